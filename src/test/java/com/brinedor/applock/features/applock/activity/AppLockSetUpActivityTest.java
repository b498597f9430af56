package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.service.SwipeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings rows: they change what the lock service and the lock window use. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSetUpActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsRowsChangeWhatTheLockUses() {
        // The screen binds the swipe service; the system hands over that service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SwipeService.class),
                Robolectric.buildService(SwipeService.class).create().get().onBind(null));
        ActivityController<AppLockSetUpActivity> controller = Robolectric.buildActivity(AppLockSetUpActivity.class).setup();
        Activity settings = controller.get();
        settings.findViewById(R.id.switch_layout).performClick();
        assertFalse(PrefUtils.getBoolean(AppConstants.lockerOpenKey, true));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        settings.findViewById(R.id.switch_layout).performClick();
        assertTrue(PrefUtils.getBoolean(AppConstants.lockerOpenKey, false));
        assertTrue(started(AppLockService.class));

        settings.findViewById(R.id.vibration_layout).performClick();
        settings.findViewById(R.id.rl_show_line).performClick();
        settings.findViewById(R.id.rl_random_keyboard).performClick();
        assertTrue(PrefUtils.getBoolean("ClickPasswordVibrate", false));
        assertFalse(PrefUtils.getBoolean(AppConstants.showPatternLine, true));
        assertTrue(PrefUtils.getBoolean(AppConstants.RANDOM_NUMBER_KEYBOARD, false));
        controller.pause().stop();
        assertEquals(AppConstants.usePasswordThemeDone,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        controller.start().resume();

        settings.findViewById(R.id.update_password_layout).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppLockPasswordDetailsActivity.class.getName(), change.getComponent().getClassName());
        assertFalse(change.getBooleanExtra("PASSWORD_VALIDATEMODE", true));

        settings.findViewById(R.id.app_lock_mode_layout).performClick();
        Activity lockMode = Robolectric.buildActivity(AppLockSettingLockActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        lockMode.findViewById(R.id.lock_mode_delay_1min).performClick();
        lockMode.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, PrefUtils.getInt(AppConstants.appLockMode, 0));
        assertEquals(60000L, PrefUtils.getLong(AppConstants.appLockDelay, 0));

        settings.findViewById(R.id.privacy_layout).performClick();
        assertEquals("http://www.vendor.example/privacy.html", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsTabOpensTheSwipeSettings() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.swipe_layout).performClick();
        assertEquals(SwipeSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.switch_layout).performClick();
        assertFalse(PrefUtils.getBoolean(AppConstants.lockerOpenKey, true));
    }

    private boolean started(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }
}
