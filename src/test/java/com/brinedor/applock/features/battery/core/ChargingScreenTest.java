package com.brinedor.applock.features.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brinedor.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The charging screen: plug-in opens it through the receiver and the service; unplug, swipe and its switch close it. */
@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BatteryCoreService> service;

    @Before
    public void chargingAt35Percent() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 35).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        BatteryPrefs.setSettingValue(app, "showLockScreen", true);
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void plugInOpensScreenThatSwipeAndUnplugClose() {
        ActivityController<LockScreenActivity> screen = plugIn();
        View page = screen.get().findViewById(R.id.layout_bg);
        assertEquals("35%", ((TextView) page.findViewById(R.id.lblCurrentPower)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.textview_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // 35 % is the continuous stage.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pb_charge_continuous).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.pb_charge_speed).getVisibility());

        ((ViewPager) screen.get().findViewById(R.id.view_pager)).setCurrentItem(0);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), again.getComponent().getClassName());
        screen = Robolectric.buildActivity(LockScreenActivity.class, again).setup();

        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(screen.get().isFinishing());
        assertEquals(BatteryCoreService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchTurnedOffClosesScreenAndNextPlugInOpensNothing() {
        ActivityController<LockScreenActivity> screen = plugIn();
        screen.get().findViewById(R.id.btn_setting).performClick();
        screen.get().findViewById(R.id.ly_second_setup).performClick();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.battersettingview).getVisibility());

        screen.get().findViewById(R.id.btn_switch).performClick();
        assertTrue(screen.get().isFinishing());
        assertFalse(BatteryPrefs.getSettingValue(app, "showLockScreen"));

        screen.pause().stop().destroy();
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        service.destroy();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Plugs the power in, then plays the device: runs the service started and opens the screen it starts. */
    private ActivityController<LockScreenActivity> plugIn() {
        broadcast(Intent.ACTION_POWER_CONNECTED);
        service = Robolectric.buildService(BatteryCoreService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenActivity.class, screen).setup();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
