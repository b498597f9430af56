package com.brinedor.applock.features.battery.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.battery.core.BatteryCoreService;
import com.brinedor.applock.features.battery.core.BatteryPrefs;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charging push: plugging in at a low level with the charging screen off offers it. */
@RunWith(RobolectricTestRunner.class)
public class ChargingPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final NotificationManager notices = app.getSystemService(NotificationManager.class);

    @Test
    public void lowLevelPlugInPostsPushOnceWhoseTapTurnsChargingScreenOn() throws Exception {
        batteryAt(40);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        Notification push = shadowOf(notices).getNotification(11);
        assertNotNull(push);

        // Swiped away, unplugged and plugged in again: not again within two days.
        notices.cancelAll();
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(notices).getNotification(11));

        shadowOf(app).clearStartedServices();
        push.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BatteryPrefs.getSettingValue(app, "showLockScreen"));
        assertEquals(BatteryCoreService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void levelAbove40PostsNothing() {
        batteryAt(41);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(0, shadowOf(notices).size());
    }

    @Test
    public void secondPushAfterTwoDaysButNoThird() {
        PrefUtils.putInt(AppConstants.chargPopupTime, 1);
        for (int push = 2; push <= 3; push++) {
            PrefUtils.putLong(AppConstants.chargeLockscreenTime, System.currentTimeMillis() - 3 * DAY);
            notices.cancelAll();
            batteryAt(20);
            broadcast(Intent.ACTION_POWER_CONNECTED);
            broadcast(Intent.ACTION_POWER_DISCONNECTED);
            assertEquals(push == 2 ? 1 : 0, shadowOf(notices).size());
        }
    }

    private void batteryAt(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level * 2).putExtra(BatteryManager.EXTRA_SCALE, 200));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
