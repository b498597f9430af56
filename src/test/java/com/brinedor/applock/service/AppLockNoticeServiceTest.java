package com.brinedor.applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.DefaultToSelectActivity;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.SwipeDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppLockNoticeServiceTest {

    private final NotificationManager notices =
            (NotificationManager) SwipeDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void noticeAfterBootWhileTheLockIsOffOpensTheAppAndCountsDismissals() throws Exception {
        // With the lock set up and on, the lock service alone runs after a boot.
        PrefUtils.putBoolean(AppConstants.initSet, true);
        SwipeDevice.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(SwipeDevice.nextStarted(AppLockNoticeService.class));

        PrefUtils.putBoolean(AppConstants.lockerOpenKey, false);
        SwipeDevice.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(AppLockNoticeService.class, SwipeDevice.nextStarted(AppLockNoticeService.class)).create();

        Notification notice = shadowOf(notices).getNotification(1);
        notice.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(SwipeDevice.app()).getNextStartedActivity();
        assertEquals(DefaultToSelectActivity.class.getName(), opened.getComponent().getClassName());

        notice.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PrefUtils.getInt(AppConstants.cancelNoticeCount, 0));
    }

    @Test
    public void screenOnRemindsOnlyEveryThreeDays() {
        PrefUtils.putLong(AppConstants.noticeShowTimeStamp, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Robolectric.buildService(AppLockNoticeService.class).create();
        SwipeDevice.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(notices).getNotification(1));

        PrefUtils.putLong(AppConstants.noticeShowTimeStamp, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        SwipeDevice.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notices).size());
    }
}
