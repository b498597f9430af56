package com.brinedor.swipe.activitys;

import static com.brinedor.swipe.SwipeDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.brinedor.applock.features.applock.activity.SwipeSettingActivity;
import com.brinedor.swipe.service.SwipeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashStartsServiceUnlessSwitchedOffAndSettingsAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(nextStarted(SwipeService.class));
        settle();
        assertNotNull(nextStarted(SwipeService.class));
        assertEquals(SwipeSettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        putPref("swipe_toogle", false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertNull(nextStarted(SwipeService.class));
        assertEquals(SwipeSettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
