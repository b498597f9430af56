package com.brinedor.applock.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw over other apps (needed for the lock window). */
public class OverlayChecker {

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** The overlay permission as a word for reports: "granted" or "denied". */
    public static String getPermissionState(Context context) {
        return canDrawOverlays(context) ? "granted" : "denied";
    }
}
