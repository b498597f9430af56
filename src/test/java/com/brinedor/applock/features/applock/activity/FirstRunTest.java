package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The first run: pick apps, draw a pattern twice, grant the permissions, reach the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunLocksChosenAppsBehindThePattern() {
        installLauncherApp("com.whatsapp", "WhatsApp");
        installLauncherApp("org.example.notes", "Notes");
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

        // The overlay permission is still missing, so the permission step comes next.
        Intent permissionIntent = shadowOf(guide.get()).getNextStartedActivity();
        ActivityController<AppLockNotificationActivity> permissions =
                Robolectric.buildActivity(AppLockNotificationActivity.class, permissionIntent).setup();
        View windowRow = permissions.get().findViewById(R.id.rel_set_window);
        assertEquals(View.VISIBLE, windowRow.getVisibility());
        windowRow.performClick();
        ShadowSettings.setCanDrawOverlays(true);
        permissions.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(PrefUtils.getBoolean(AppConstants.initSet, false));
        assertTrue(PrefUtils.getBoolean(AppConstants.lockerOpenKey, false));
        assertTrue(guide.get().isFinishing());
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(permissions.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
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

    private void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        launcher.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }
}
