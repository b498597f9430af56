package com.brinedor.applock.features.applock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.interstitial.AdMobInterstitialAdManager;
import com.brinedor.applock.R;
import com.brinedor.applock.config.ConfigManager;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.service.AppLockService;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The lock window's ad slots and remote config, with the bundled ad config, the Audience Network
 * stand-in (never fills) and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockViewAdTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> noFill = new ArrayList<>();

    @Before
    public void listen() {
        AdManager.instance(context).addListener(new AdListener() {
            @Override
            public void onError(AbsNativeAd ad, Object error) {
                noFill.add(ad.getId());
            }

            @Override
            public void onAdLoaded(AbsNativeAd ad) {
            }

            @Override
            public void onClickAd(AbsNativeAd ad) {
            }
        });
    }

    private ServiceController<AppLockService> service;

    @After
    public void stopServer() {
        StubServer.stop();
        service.destroy(); // its poll timer would go on into later tests
    }

    /**
     * Locks an app twice: the first lock of a fresh install shows a guide tip in place of the
     * ads, the second one (within the hour) asks for them.
     */
    private View lockTwice() {
        service = Robolectric.buildService(AppLockService.class).create();
        ReflectionHelpers.setStaticField(LockWindowManager.class, "instance", null);
        LockWindowManager.getInstance().show("com.android.settings");
        shadowOf(Looper.getMainLooper()).idle();
        LockWindowManager.getInstance().hide();
        LockWindowManager.getInstance().show("com.android.settings");
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(LockWindowManager.getInstance(), "rootView");
    }

    @Test
    public void bannerIsAskedForAndStaysHiddenWithoutFill() {
        View root = lockTwice();

        assertEquals("[applock_app_lock_fb]", noFill.toString());
        assertEquals(View.GONE, root.findViewById(R.id.adview_parent).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ad_fullscreen_parent_parent).getVisibility());
    }

    @Test
    public void twoDaysAfterInstallTheFullscreenAdAndInterstitialAreAskedFor() {
        long now = System.currentTimeMillis();
        AdCommonSharedPreferencesUitl.setUserDefaultLong(context,
                "getApplock_lock_fullscreen_current_versioncode_first_enterlock1", now - 49 * 3600_000L);
        AdCommonSharedPreferencesUitl.setUserDefaultLong(context, "after_oneday_to_zero", now - 3600_000L);
        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "unlocktimesForLocal", 24);
        ReflectionHelpers.setStaticField(AdInterstitialManagerFactory.class, "instance", null);

        View root = lockTwice();

        assertEquals("[applock_app_lock_fb, applock_fullscreen_fb]", noFill.toString());
        assertEquals(View.GONE, root.findViewById(R.id.ad_fullscreen_parent_parent).getVisibility());
        // Today's lock count and the unlock count (one unlock between the two locks).
        assertEquals(1, AdCommonSharedPreferencesUitl.getSharedPreferencesInt(context, "getApplock_fullscreen_today_show_locktimesForLocal", 0));
        assertEquals(25, AdCommonSharedPreferencesUitl.getSharedPreferencesInt(context, "unlocktimesForLocal", 0));
        AbsInterstitialAdManager interstitial = AdInterstitialManagerFactory.instance.getInterstitialAdManager();
        assertTrue(interstitial instanceof AdMobInterstitialAdManager);
        assertFalse(interstitial.isLoadedInterstitialAd());
    }

    @Test
    public void noAdIsAskedForOncePurchased() {
        PrefUtils.putBoolean(AppConstants.hasPurchase, true);

        View root = lockTwice();

        assertTrue(noFill.isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.adview_parent).getVisibility());
    }

    @Test
    public void configFromTheServerReachesTheLockWindow() throws Exception {
        File config = new File(served.getRoot(), "cdn.dl.config-global.example/applocker/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "{\"status\":1,\"data\":{\"latest_version\":\"99.0\",\"theme_number\":12}}"
                .getBytes(StandardCharsets.UTF_8));
        StubServer.start(served.getRoot());
        PrefUtils.putInt(AppConstants.SEEN_THEME_NUMBER, 5);

        // As at the app's start.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        ConfigManager manager = ConfigManager.getInstance();
        for (int i = 0; i < 300 && manager.getConfig() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PrefUtils.getString(AppConstants.configJson, "").contains("\"theme_number\":12"));

        View root = lockTwice();

        assertEquals(View.VISIBLE, root.findViewById(R.id.red_circle_theme).getVisibility());
        assertEquals("App Lock 99.0", ((TextView) root.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void aSecondLockedAppWhileTheLockIsUpReusesTheWindow() {
        service = Robolectric.buildService(AppLockService.class).create();
        ReflectionHelpers.setStaticField(LockWindowManager.class, "instance", null);
        LockWindowManager.getInstance().show("com.android.settings");
        shadowOf(Looper.getMainLooper()).idle();

        LockWindowManager.getInstance().show("com.example.chat"); // added the window again: IllegalStateException
        shadowOf(Looper.getMainLooper()).idle();

        View root = ReflectionHelpers.getField(LockWindowManager.getInstance(), "rootView");
        assertTrue(root.isAttachedToWindow());
    }
}
