package com.brinedor.applock.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.brinedor.swipe.service.UsageAccessChecker;

/**
 * Usage access: the device's setting that lets the app read which app is in front, which the lock
 * service needs to see an app being opened.
 */
public class AccessChecker {

    /** True when the device has a usage access setting, so the user must grant it. */
    public static boolean needsUsageAccess(Context context) {
        return UsageAccessChecker.isUsageAccessAvailable(context);
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
