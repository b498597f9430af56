/*
 * Reports whether usage access can be used by checking that some activity handles the usage access
 * settings screen. SwipeService calls it to choose between UsageStatsManager and ActivityManager
 * when finding the foreground app.
 */
package com.brinedor.swipe.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class UsageAccessChecker {
    @SuppressLint("NewApi")
    public static boolean isUsageAccessAvailable(Context context) {
        // Before Lollipop, or when the query throws, the result is false; a non-empty resolve list
        // gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos.size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ignore) {
                return false;
            }
        } else {
            return false;
        }
    }

}
