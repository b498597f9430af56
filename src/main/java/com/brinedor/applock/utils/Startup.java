package com.brinedor.applock.utils;

/**
 * The main process's start-up hook, run once the lock service and the config are under way.
 * Nothing in the app needs more set-up at that point, so it does nothing.
 */
public class Startup {

    public static void init() {
    }
}
