package com.brinedor.adcommon.fotoad;

import java.util.List;

/**
 * The promotion server's answer: its list of promoted apps.
 */
public class NativeAds {
    private List<NativeAd> data;

    public List<NativeAd> getData() {
        return data;
    }
}
