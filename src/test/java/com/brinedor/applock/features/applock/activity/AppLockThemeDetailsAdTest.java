package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.interstitial.FbInterstitialAdManager;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The theme details' interstitial, with the bundled ad config and the Audience Network stand-in,
 * which never fills. (Its native slot is never asked for by the screen, and stays hidden.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockThemeDetailsAdTest {

    @Before
    public void freshState() {
        ThemeManager.resetInstance();
        ThemeManager.getInstance().getNumThemeCache().addAll(ThemeManager.getInstance().getNumThemes());
        ReflectionHelpers.setStaticField(AdInterstitialManagerFactory.class, "instance", null);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1); // a pattern password now
    }

    /** Uses number theme 1: through the number password screen, which answers OK. */
    private Activity useTheme() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockThemeDetailsActivity.class)
                .putExtra("type", 0).putExtra("themeId", 1).putExtra("themePosition", 1);
        ActivityController<AppLockThemeDetailsActivity> controller =
                Robolectric.buildActivity(AppLockThemeDetailsActivity.class, intent).setup();
        Activity screen = controller.get();
        screen.findViewById(R.id.btn_down_or_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent password = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppLockPasswordDetailsActivity.class.getName(), password.getComponent().getClassName());
        shadowOf(screen).receiveResult(password, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void interstitialIsAskedForAndNothingShowsWithoutFill() {
        Activity screen = useTheme();

        AbsInterstitialAdManager interstitial = AdInterstitialManagerFactory.instance.getInterstitialAdManager();
        assertTrue(interstitial instanceof FbInterstitialAdManager);
        assertFalse(interstitial.isLoadedInterstitialAd());
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.fra_ad_parent).getVisibility());
    }

    @Test
    public void noInterstitialIsAskedForOncePurchased() {
        PrefUtils.putBoolean(AppConstants.hasPurchase, true);

        useTheme();

        assertNull(AdInterstitialManagerFactory.instance);
    }
}
