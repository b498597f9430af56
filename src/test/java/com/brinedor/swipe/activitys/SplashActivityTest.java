package com.brinedor.swipe.activitys;

import static com.brinedor.swipe.SwipeDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;

import com.brinedor.applock.features.applock.activity.SwipeSettingActivity;
import com.brinedor.swipe.service.SwipeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashStartsServiceUnlessSwitchedOffAndSettingsAfterOneSecond() {
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(nextStarted(SwipeService.class));
        settle();
        assertNotNull(nextStarted(SwipeService.class));
        assertEquals(SwipeSettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Both onCreate and onResume saw the permission; the launch still runs once.
        assertNull(nextStarted(SwipeService.class));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        putPref("swipe_toogle", false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertNull(nextStarted(SwipeService.class));
        assertEquals(SwipeSettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionSplashAsksForItAndShowsOneDialog() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(splash.get()).getNextStartedActivity().getAction());
        // Back from the settings screen without granting it.
        splash.pause().stop().restart().resume();
        settle();
        assertNull(nextStarted(SwipeService.class));
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
    }
}
