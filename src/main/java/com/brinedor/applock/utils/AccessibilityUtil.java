package com.brinedor.applock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Opens MIUI's auto-start manager, where the user lets the app start after boot. */
public class AccessibilityUtil {

    public static void openAutoStartSettings(Context context) {
        context.startActivity(new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
