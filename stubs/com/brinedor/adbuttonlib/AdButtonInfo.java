package com.brinedor.adbuttonlib;

/**
 * Stand-in for the maker's ad-button library: what a filled ad button shows. No button fills here.
 */
public class AdButtonInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
