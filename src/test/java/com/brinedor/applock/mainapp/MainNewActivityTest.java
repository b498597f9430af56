package com.brinedor.applock.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.AppLockSetUpActivity;
import com.brinedor.applock.features.applock.activity.AppLockedActivity;
import com.brinedor.applock.features.callrecorder.CallRecorderActivity;
import com.brinedor.applock.features.intruder.IntruderMainActivity;
import com.brinedor.applock.features.notepad.NotePadActivity;
import com.brinedor.applock.features.picturehide.PrivateAlbumActivity;
import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its tabs, its drawer rows, and the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    @After
    public void storeOwnsNothing() {
        BillingHelper.ownForTest();
    }

    @Test
    public void tabsSwitchPagesAndDrawerRowsOpenTheirScreens() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tl_2);
        ViewPager pages = main.findViewById(R.id.view_pager);
        assertEquals("Themes", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Apps", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Settings", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());

        int[] rows = {R.id.rl_meun_intruder, R.id.rl_menu_setting, R.id.rl_menu_photos,
                R.id.rl_menu_call_recorder, R.id.rl_menu_privacy_notes, R.id.ll_main_lockapp};
        Class<?>[] screens = {IntruderMainActivity.class, AppLockSetUpActivity.class, PrivateAlbumActivity.class,
                CallRecorderActivity.class, NotePadActivity.class, AppLockedActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        installPackage("com.android.vending");
        main.findViewById(R.id.rl_menu_best).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.brinedor.applock", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.rl_menu_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.brinedor.applock",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsStaysUnpaidUnlessTheStoreOwnsIt() {
        installPackage("com.google.android.gms");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.rl_menu_purchase).performClick();
        assertFalse(PrefUtils.getBoolean(AppConstants.hasPurchase, false));
        assertEquals(5, themeTabs(main).getTabCount());

        BillingHelper.ownForTest("remove_ads");
        MainNewActivity premium = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(PrefUtils.getBoolean(AppConstants.hasPurchase, false));
        assertEquals(4, themeTabs(premium).getTabCount());
    }

    private static TabLayout themeTabs(MainNewActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThemeListFragment) {
                return fragment.getView().findViewById(R.id.tabs);
            }
        }
        throw new AssertionError("no themes tab");
    }

    private static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
