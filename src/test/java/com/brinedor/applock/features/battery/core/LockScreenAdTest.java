package com.brinedor.applock.features.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The charging screen's native ad slot, with the bundled ad config and the Audience Network
 * stand-in, which never fills.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenAdTest {

    private static final String COUNTER = AdCommonConstants.FROM_FACEBOOK + "locker_battery_activity";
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

    private View showChargingScreen() {
        Activity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView().findViewById(R.id.lin_battery_ad_content);
    }

    @Test
    public void chargingAdIsAskedForAndStaysHiddenWithoutFill() {
        View slot = showChargingScreen();

        assertEquals("[locker_battery_fb]", noFill.toString());
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void noAdIsAskedForOncePurchased() {
        PrefUtils.putBoolean(AppConstants.hasPurchase, true);

        View slot = showChargingScreen();

        assertTrue(noFill.isEmpty());
        assertEquals(0, AdCommonSharedPreferencesUitl.getUserDefaultLong(context, AdCommonConstants.FROM_PLATFOM, 0));
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void dailyRequestCapHoldsUntilTheNextDay() {
        // Four Facebook loads a day on the charging screen: a counter of 5 means today's are used.
        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, COUNTER, 5);
        AdCommonSharedPreferencesUitl.setUserDefaultLong(context, AdCommonConstants.FROM_PLATFOM, System.currentTimeMillis());
        showChargingScreen();
        assertTrue(noFill.isEmpty());

        AdCommonSharedPreferencesUitl.setUserDefaultLong(context, AdCommonConstants.FROM_PLATFOM,
                System.currentTimeMillis() - AdCommonConstants.FROM_PLATFOM_TIME_ONE_DAY - 1000);
        showChargingScreen();
        assertEquals(1, AdCommonSharedPreferencesUitl.getSharedPreferencesInt(context, COUNTER, 0));
        assertEquals("[locker_battery_fb]", noFill.toString());
    }

    /** Today's four charging-screen loads used, and the shared day stamp a day old. */
    private void capUsedYesterday() {
        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, COUNTER, 5);
        AdCommonSharedPreferencesUitl.setUserDefaultLong(context, AdCommonConstants.FROM_PLATFOM,
                System.currentTimeMillis() - AdCommonConstants.FROM_PLATFOM_TIME_ONE_DAY - 1000);
    }

    @Test
    public void aNewDayFreesTheCapEvenWhenAnotherPositionNoticesItFirst() {
        capUsedYesterday();
        new AdInterstitialManagerFactory(context, "applock_a_interstitial"); // the lock's interstitial notices it
        showChargingScreen();
        assertEquals("[locker_battery_fb]", noFill.toString());

        capUsedYesterday();
        new AdView(context).requestAd(false, "applock_app_lock", false, new FrameLayout(context)); // the lock's banner notices it
        showChargingScreen();
        assertEquals("[locker_battery_fb, applock_app_lock_fb, locker_battery_fb]", noFill.toString());
    }
}
