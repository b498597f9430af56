package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.applock.R;
import com.brinedor.applock.StartApp;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.view.AccessUsageView;
import com.brinedor.applock.features.applock.view.PasswordInput;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

/** The first run: pick apps, draw a pattern twice, grant the permissions, reach the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunLocksChosenAppsBehindThePattern() {
        // Usage access exists on this device and is not granted yet.
        ResolveInfo usageSettings = new ResolveInfo();
        usageSettings.activityInfo = new ActivityInfo();
        usageSettings.activityInfo.packageName = "com.android.settings";
        usageSettings.activityInfo.name = "UsageAccess";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), usageSettings);
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        StartApp.installLauncherApp("WhatsApp", "com.whatsapp");
        StartApp.installLauncherApp("Notes", "org.example.notes");
        Activity select = Robolectric.buildActivity(DefaultToSelectActivity.class).setup().get();
        ListView list = select.findViewById(R.id.lv_select);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // The social app is offered, already ticked; the other launcher app is not offered.
        assertEquals(1, list.getAdapter().getCount());
        select.findViewById(R.id.btn_down).performClick();
        assertEquals(";com.whatsapp;", PrefUtils.getString(AppConstants.selectedToLocked, ""));

        Intent guideIntent = shadowOf(select).getNextStartedActivity();
        ActivityController<GuideSetupPasswordActivity> guide =
                Robolectric.buildActivity(GuideSetupPasswordActivity.class, guideIntent).setup();
        ViewGroup panel = guide.get().findViewById(R.id.patternTotalView);
        PasswordInput.draw(PasswordInput.gridOf(panel), 0, 1, 2, 5);
        PasswordInput.draw(PasswordInput.gridOf(panel), 0, 1, 2, 5);
        assertEquals("0125", PrefUtils.getString(AppConstants.appLockCurrentPassword, ""));
        assertEquals(1, PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1));

        // Both permissions are still missing, so the permission step comes next.
        Intent permissionIntent = shadowOf(guide.get()).getNextStartedActivity();
        ActivityController<AppLockNotificationActivity> permissions =
                Robolectric.buildActivity(AppLockNotificationActivity.class, permissionIntent).setup();
        ShadowActivity step = shadowOf(permissions.get());
        permissions.get().findViewById(R.id.rel_set_notification).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, step.getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("openUsageAccess", step.getNextStartedActivity().getStringExtra("operationType"));
        permissions.get().findViewById(R.id.rel_set_window).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, step.getNextStartedActivity().getAction());

        // With the overlay allowed, the usage row draws its hint over the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        permissions.get().findViewById(R.id.rel_set_notification).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().get(windows.getViews().size() - 1) instanceof AccessUsageView);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        permissions.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(PrefUtils.getBoolean(AppConstants.initSet, false));
        assertTrue(PrefUtils.getBoolean(AppConstants.lockerOpenKey, false));
        assertTrue(guide.get().isFinishing());
        assertEquals(MainNewActivity.class.getName(), step.getNextStartedActivity().getComponent().getClassName());
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!AppLockService.class.getName().equals(service.getComponent().getClassName()));
    }

    @Test
    public void laterStartsShowWelcomeThenMainScreen() {
        PrefUtils.putBoolean(AppConstants.initSet, true);
        Activity welcome = Robolectric.buildActivity(DefaultToSelectActivity.class).setup().get();
        assertTrue(welcome.findViewById(R.id.img_welcome_logo).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
