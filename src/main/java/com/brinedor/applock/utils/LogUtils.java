package com.brinedor.applock.utils;

import android.util.Log;

/** The app's log lines, at debug, info and error level. */
public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
