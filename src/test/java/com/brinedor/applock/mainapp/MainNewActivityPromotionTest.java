package com.brinedor.applock.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.callrecorder.AdTipDialogFragment;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The promotion dialog and the install report of the main screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityPromotionTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start(served.getRoot());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private void serve(String path, byte[] body) throws Exception {
        File file = new File(served.getRoot(), "api.fotoad.example" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Also moves the clock, which Picasso's batching (a delayed message) waits for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void tenthUnlockShowsThePromotionWhoseButtonOpensTheStore() throws Exception {
        serve("/promotion", ("{\"data\":[{\"adId\":\"p1\",\"adPositionId\":\"applock_alert_dialog\",\"name\":\"Photo Editor\","
                + "\"body\":\"Edit your photos\",\"action\":\"Get it\",\"imageUrl\":\"http://api.fotoad.example/p1.png\","
                + "\"downloadPackageName\":\"com.example.photo\"}]}").getBytes(StandardCharsets.UTF_8));
        serve("/p1.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/ad_left.png")));
        PrefUtils.putBoolean(AppConstants.initSet, true);
        PrefUtils.putString(AppConstants.needShowCharingTip, "1"); // this version already seen
        PrefUtils.putInt(AppConstants.popupWindowControl, 9);
        LockerApplication.isReady = false;

        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Intent verify = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(verify, Activity.RESULT_OK, new Intent());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("test") != null);

        AdTipDialogFragment dialog = (AdTipDialogFragment) main.getSupportFragmentManager().findFragmentByTag("test");
        assertEquals("Photo Editor", ((TextView) dialog.getView().findViewById(R.id.ad_tv_title)).getText().toString());
        assertTrue(PrefUtils.getBoolean(context, "show_Promotion_dialog", false));
        dialog.getView().findViewById(R.id.ad_btn).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.example.photo&referrer=utm_source%3DAppLockPro_applock_alert_dialog",
                store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void installsOfPromotedAppsAreReportedToTheStatisticsServer() throws Exception {
        AdCommonSharedPreferencesUitl.setUserDefaultString(context, "fotoad_installed_app_adid",
                "[{\"adId\":\"p1\",\"adPositionId\":\"applock_alert_dialog\"}]");

        Robolectric.buildActivity(MainNewActivity.class).setup();
        waitFor(() -> AdCommonSharedPreferencesUitl.getUserDefaultString(context, "fotoad_installed_app_adid", "").isEmpty());

        File reports = new File(served.getRoot(), "api.fotoad.example/statistics.log");
        String report = new String(Files.readAllBytes(reports.toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("\"package\":\"com.brinedor.applock\""));
        assertTrue(report, report.contains("\\\"action\\\":\\\"install\\\""));
        assertTrue(report, report.contains("\\\"adId\\\":\\\"p1\\\""));
        assertEquals("", AdCommonSharedPreferencesUitl.getUserDefaultString(context, "fotoad_installed_app_adid", null));
    }
}
