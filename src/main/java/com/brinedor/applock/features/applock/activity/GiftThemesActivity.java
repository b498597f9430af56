/*
 * Shows the theme picker as a ViewPager with one or two tabs. The first tab holds themes for the
 * saved password type; the second, present only when the "noAd" extra is false, holds recommended
 * themes. onCreate reads noAd and the saved password type, wires the back button, builds the pager
 * through setupPager, and registers HomeKeyReceiver, which onDestroy unregisters. Changing page
 * posts a ThemeEvent on EventBus naming the tab now shown. Pressing the home key finishes the
 * activity, and the shared LockerApplication.isReady flag is raised in onResume and cleared in
 * onDestroy.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.fragment.AppLockCustomBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockNumBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockPatternThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockRecommFramgent;
import com.brinedor.applock.features.applock.fragment.ThemeBaseFragment;
import com.brinedor.applock.features.applock.view.WallpaperTabScrollView;
import com.brinedor.applock.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class GiftThemesActivity extends FullscreenActivity {
    private ImageView backButton;
    /**
     * True hides the second tab. getCount reads this flag, so it must be set before the pager is
     * built.
     */
    private boolean noAd;
    /**
     * Saved password type, defaulting to 0: 0 is number, 1 is pattern, 2 is custom, as the case
     * comments mark. It selects the first tab's fragment, its title and the event posted for it.
     */
    private int themeStyle;
    private HomeKeyReceiver homeKeyReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_themes);

        try {
            // A missing extra reads as false, which gives two tabs.
            noAd = getIntent().getBooleanExtra("noAd", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.themes);

        themeStyle = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, 0);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(view -> onBackClicked(view));
        // Must follow setContentView and the reads of noAd and themeStyle, since the adapter
        // depends on both.
        setupPager();

        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Home-key presses arrive as the system close-dialogs broadcast. This registration is
        // paired with unregisterReceiver in onDestroy.
        registerReceiver(homeKeyReceiver, iFilter);

    }

    final void onBackClicked(View backLayout) {
        onBackPressed();
    }

    private void setupPager() {
        ThemePagerAdapter adapter = new ThemePagerAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // On the first page only types 0 and 1 post an event; type 2 or any other value
                // posts nothing. The second page always posts THEME_OPEN_FEATURE.
                if (position == 0) {
                    switch (themeStyle) {
                        case 0: // number password
                            EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_NUMBER"));
                            break;
                        case 1: // pattern password
                            EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_PATTERN"));
                            break;
                    }
                } else {
                    EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_FEATURE"));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        WallpaperTabScrollView indicator = (WallpaperTabScrollView) findViewById(R.id.indicator);
        indicator.setTabAlignType(2);
        indicator.setViewPager(pager);

        // Because getItemPosition returns POSITION_NONE, this refresh makes the pager drop and
        // recreate its fragments. The tabs are populated only after that refresh.
        adapter.notifyDataSetChanged();
        indicator.populateTabs();
    }

    /**
     * Maps positions to fragments and coloured titles. Both use the same themeStyle cases, so
     * adding a type means updating each switch.
     */
    class ThemePagerAdapter extends FragmentStatePagerAdapter {

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int section) {

            // When themeStyle matches no case, or the section is beyond 1, this stays null and
            // null is returned.
            ThemeBaseFragment currentFragment = null;
            if (section == 0) {
                switch (themeStyle) {
                    case 0: // number password
                        currentFragment = AppLockNumBtnThemeFramgent.newInstance(GiftThemesActivity.this);
                        break;
                    case 1: // pattern password
                        currentFragment = AppLockPatternThemeFramgent.newInstance(GiftThemesActivity.this);
                        break;
                    case 2: // custom password
                        currentFragment = AppLockCustomBtnThemeFramgent.newInstance(GiftThemesActivity.this);
                        break;
                }
            } else if (section == 1) {
                currentFragment = AppLockRecommFramgent.newInstance(GiftThemesActivity.this);
            }

            return currentFragment;
        }

        @Override
        public int getCount() {
            // Returns 1 when noAd is set and 2 otherwise, so position 1 is only requested when the
            // recommend tab exists.
            return noAd ? 1 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is coloured over its full length with app_lock_txt_color. Position 0 uses
            // the password-type label, position 1 the recommend label, and any other position
            // returns an empty string. For position 0 with an unmatched themeStyle the builder
            // stays null.
            SpannableStringBuilder ssb = null;

            String strDiyPassword = GiftThemesActivity.this.getResources().getString(R.string.diy_password_button);
            String strNumberPassword = GiftThemesActivity.this.getResources()
                    .getString(R.string.number_password_button);
            String strPatternPassword = GiftThemesActivity.this.getResources().getString(
                    R.string.pattern_password_button);
            String strRecommend = GiftThemesActivity.this.getResources().getString(R.string.recommend);

            ForegroundColorSpan mSpan = new ForegroundColorSpan(GiftThemesActivity.this.getResources().getColor(
                    R.color.app_lock_txt_color));

            if (position == 0) {
                switch (themeStyle) {
                    case 0:
                        ssb = new SpannableStringBuilder(strNumberPassword);
                        ssb.setSpan(mSpan, 0, strNumberPassword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 1:
                        ssb = new SpannableStringBuilder(strPatternPassword);
                        ssb.setSpan(mSpan, 0, strPatternPassword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        ssb = new SpannableStringBuilder(strDiyPassword);
                        ssb.setSpan(mSpan, 0, strDiyPassword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
            } else if (position == 1) {
                ssb = new SpannableStringBuilder(strRecommend);
                ssb.setSpan(mSpan, 0, strRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                return "";
            }
            return ssb;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing fragment as stale, so notifyDataSetChanged
            // rebuilds them all instead of keeping cached ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        // The back icon also routes here, so both paths close with the same fade-out transition.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared in onDestroy.
        LockerApplication.isReady = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockerApplication.isReady = false;
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(homeKeyReceiver);
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "reason" extra tells the home key apart from the recent-apps button. A null
            // reason is ignored, "homekey" finishes the activity, and "recentapps" does nothing.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");

                if (reason != null) {
                    if (reason.equals("homekey")) {
                        GiftThemesActivity.this.finish();
                    } else if (reason.equals("recentapps")) {

                    }
                }
            }

        }
    }

}
