package com.brinedor.applock.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.ApplockRootView;
import com.brinedor.applock.features.applock.view.PasswordInput;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.SwipeDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a phone after the first run (pattern 0-1-2-3, theme 4) with CHAT locked and usage
 * access granted, running the lock service as the app starts it.
 */
public final class LockedPhone {

    public static final String CHAT = "com.example.chat";
    public static final String NOTES = "com.example.notes";
    public static final String PATTERN = "0123";

    public final ServiceController<AppLockService> service;

    public LockedPhone() {
        ReflectionHelpers.setStaticField(LockWindowManager.class, "instance", null);
        ThemeManager.resetInstance();
        SwipeDevice.installApp(CHAT, "Chat");
        SwipeDevice.installApp(NOTES, "Notes");
        shadowOf(SwipeDevice.app().getPackageManager()).setApplicationIcon(CHAT, new ColorDrawable(Color.GREEN));
        PrefUtils.putBoolean(AppConstants.initSet, true);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 4);
        PrefUtils.putString(AppConstants.appLockCurrentPassword, PATTERN);
        PrefUtils.putString(AppConstants.selectedToLocked, ";" + CHAT + ";");
        Context app = SwipeDevice.app();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        AppLockService.launch(app);
        service = Robolectric.buildService(AppLockService.class, SwipeDevice.nextStarted(AppLockService.class))
                .create().startCommand(0, 1);
    }

    private int opened;

    /** The app comes to the foreground and the service's next poll sees it. */
    public void open(String pkg) {
        shadowOf((UsageStatsManager) SwipeDevice.app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis() - 1000 + opened++, UsageEvents.Event.MOVE_TO_FOREGROUND);
        service.get().pollHandler.sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
    }

    public void broadcast(String action) {
        SwipeDevice.app().sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The lock window on screen, or null. */
    public ApplockRootView lockWindow() {
        List<ApplockRootView> windows = SwipeDevice.overlays(ApplockRootView.class);
        return windows.isEmpty() ? null : windows.get(0);
    }

    /** Draws on the lock window's grid with a finger: the window gets the touches. */
    public void draw(int... cells) {
        ApplockRootView window = lockWindow();
        PasswordInput.draw(window, PasswordInput.gridOf(find(window, AppLockPatternTotalView.class)), cells);
        ShadowLooper.idleMainLooper();
    }

    public void unlock() {
        draw(0, 1, 2, 3);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void stop() {
        service.destroy();
    }
}
