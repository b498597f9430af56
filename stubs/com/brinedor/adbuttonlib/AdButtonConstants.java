package com.brinedor.adbuttonlib;

/**
 * Stand-in for the maker's ad-button library constants: the package name of the locker app.
 */
public class AdButtonConstants {
    public static final String PACKAGE_LOCKER = "com.brinedor.applock";
}
