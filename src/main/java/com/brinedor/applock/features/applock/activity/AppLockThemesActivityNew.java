/*
 * Shows the tabbed theme picker. onCreate reads the purchase flag, binds views through
 * ButterKnife, loads five tab titles and links a TabLayout to a ViewPager of theme fragments. The
 * FragmentPagerAdapter serves four or five pages, using the same limitedThemes flag and title
 * array. Selecting some pages posts a ThemeEvent on the default EventBus. After the first layout
 * pass, centerTabs moves a tab strip narrower than the screen toward the middle.
 */
package com.brinedor.applock.features.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.fragment.AppLockCustomBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockLocalThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockNumBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockPatternThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockRecommFramgent;
import com.brinedor.applock.features.applock.fragment.ThemeBaseFragment;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class AppLockThemesActivityNew extends FullscreenNeedPasswordActivity {
	@BindView(R.id.tabs)
	TabLayout tabs;
	@BindView(R.id.pager)
	ViewPager pager;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	/**
	 * Guards centerTabs so the margin is computed on the first layout pass only, even though the
	 * listener fires on every pass.
	 */
	private boolean tabsMeasured;
	private ThemePagerAdapter pagerAdapter;
	/**
	 * Always this activity, which is why getItem can cast it to Activity for most fragments.
	 */
	private Context context;
	private boolean limitedThemes;
    /**
     * The index order (local, pattern, number, DIY, recommend) matches adapter positions 0 to 4.
     */
    private String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_themes_total);

        // Must be read before setupThemePager, so the tab count and getCount agree: 4 pages when
        // true, 5 when false.
        limitedThemes = PrefUtils.getBoolean(AppConstants.hasPurchase,false);

        // Must come before any use of tabs, pager or tvTitle, which stay null until bound.
        ButterKnife.bind(this);
        context = this;
        // Built before setupThemePager, which indexes it both for the manual tabs and, through
        // getPageTitle, for the adapter.
        tabTitles = new String[]{getString(R.string.local),getString(R.string.pattern_password_button),getString(R.string.number_password_button),getString(R.string.diy_password_button),getString(R.string.recommend)};
        tvTitle.setText(getString(R.string.themes));
        setupThemePager();

    }

    private void setupThemePager() {
        tabs.addTab(tabs.newTab().setText(tabTitles[0]));
        tabs.addTab(tabs.newTab().setText(tabTitles[1]));
        tabs.addTab(tabs.newTab().setText(tabTitles[2]));
        tabs.addTab(tabs.newTab().setText(tabTitles[3]));
        if(!limitedThemes){
            tabs.addTab(tabs.newTab().setText(tabTitles[4]));
        }
        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // setupWithViewPager repopulates the tabs from the adapter's getPageTitle. That method
        // reads the same tabTitles array, so the titles and the count match the tabs added above.
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is never removed, so centerTabs relies on its own flag to act only once.
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(() -> centerTabs());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the pattern (1), number (2) and recommend (4) pages post an event.
                // Selecting the local or DIY page posts nothing.
                switch (position)
                {
                    case 0:
                        break;
                    case 1:
                        EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_PATTERN"));
                        break;
                    case 2:
                        EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_NUMBER"));
                        break;
                    case 3:
                        break;
                    case 4:
                      EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_FEATURE"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    private class ThemePagerAdapter extends FragmentPagerAdapter {

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        @Override
        public Fragment getItem(int position) {

            // Stays null only for positions past 4, which getCount never requests.
            ThemeBaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    // The local page takes a plain Context, while the other pages need the
                    // Activity cast.
                    fragment = AppLockLocalThemeFramgent.newInstance(context);
                    break;
                case 1:
                    fragment = AppLockPatternThemeFramgent.newInstance((Activity) context);
                    break;
                case 2:
                    fragment = AppLockNumBtnThemeFramgent.newInstance((Activity) context);
                    break;
                case 3:
                    fragment = AppLockCustomBtnThemeFramgent.newInstance((Activity) context);
                    break;
                case 4:
                    fragment = AppLockRecommFramgent.newInstance((Activity) context);
                    break;

            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are intentionally never destroyed.
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return limitedThemes?4:5;
        }

        public CharSequence getPageTitle(int position) {
            // Positions stay below getCount, so at most 4, which keeps the index inside the
            // five-entry array.
            return tabTitles[position];
        }

    }

    @Override
    @OnClick(R.id.ivBack)
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    final void centerTabs() {
        if (!tabsMeasured) {
            tabsMeasured = true;
            LinearLayout.LayoutParams params;
            int screenWidth = AppUtils.getScreenWidth(context);
            // Only a strip narrower than the screen is moved. For a 1080-pixel screen and an
            // 800-pixel strip, the left margin becomes (1080 - 800) / 2 = 140.
            if (tabs.getWidth() < screenWidth) {
                int margin = (screenWidth - tabs.getWidth()) / 2;
                // The cast assumes the TabLayout's parent is a LinearLayout.
                params = (LinearLayout.LayoutParams) tabs.getLayoutParams();
                params.leftMargin = margin;
                tabs.setLayoutParams(params);
            }
        }
    }


}
