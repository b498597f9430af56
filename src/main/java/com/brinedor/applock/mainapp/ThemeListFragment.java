/*
 * Theme browser screen. After the view is created, it binds views with ButterKnife, fills five tab
 * titles and links a tab strip to a ViewPager whose adapter builds one theme fragment per
 * position. When the stored purchase flag is true, the recommended fifth tab and page are left out
 * by both the tab setup and getCount. Page selections post ThemeEvents to EventBus. alignTabs acts
 * only once and centres a tab strip narrower than the screen.
 */
package com.brinedor.applock.mainapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.brinedor.applock.R;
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

public class ThemeListFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout     tabs;
    @BindView(R.id.pager)
    ViewPager     pager;

    /**
     * Indices match adapter positions: 0 local, 1 pattern, 2 number, 3 custom, 4 recommended;
     * getPageTitle reads straight from this array.
     */
    private String[] tabTitles = new String[5];
    private boolean  hideRecommend;
    private boolean  tabsAligned;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before setupTabs because both the tab setup and TabPagerAdapter.getCount depend on
        // it.
        hideRecommend = PrefUtils.getBoolean(AppConstants.hasPurchase, false);

        // Must run before setupTabs, which uses the bound tabs and pager fields.
        ButterKnife.bind(this, view);

        tabTitles[0] = getString(R.string.local);
        tabTitles[1] = getString(R.string.pattern_password_button);
        tabTitles[2] = getString(R.string.number_password_button);
        tabTitles[3] = getString(R.string.diy_password_button);
        tabTitles[4] = getString(R.string.recommend);

        setupTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_list, container, false);
    }

    private void setupTabs() {

        tabs.addTab(tabs.newTab().setText(tabTitles[0])); //本地
        tabs.addTab(tabs.newTab().setText(tabTitles[1])); //图形
        tabs.addTab(tabs.newTab().setText(tabTitles[2])); //数字
        tabs.addTab(tabs.newTab().setText(tabTitles[3])); //自定义
        if (!hideRecommend) {
            tabs.addTab(tabs.newTab().setText(tabTitles[4])); //推荐
        }


        // Pages are held by this fragment's child manager.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles shown come from
        // getPageTitle and the page count from getCount.
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(ThemeListLayoutListener.create(this));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the pattern, number and recommended pages post events; positions 0 and 3 do
                // nothing, and position 4 exists only when the recommended page is not hidden.
                switch (position){
                    case 1:
                        EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_PATTERN"));
                        break;
                    case 2:
                        EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_NUMBER"));
                        break;
                    case 4:
                        EventBus.getDefault().post(new ThemeEvent("THEME_OPEN_FEATURE"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener is registered before this call, so the initial move from page 0 to the
        // pattern page also goes through onPageSelected.
        pager.setCurrentItem(1);
    }

    final void alignTabs() {
        if (!tabsAligned) {
            // The flag is set before the width check, so alignment is tried once even when the
            // strip is already as wide as the screen.
            tabsAligned = true;

            int screenWidth = AppUtils.getScreenWidth(getContext());
            if (tabs.getWidth() < screenWidth) {
                // Example: screen 1080 px and strip 800 px give overlap 280 and a left margin of
                // 140, centring the strip. The cast assumes the parent is a LinearLayout.
                int overlap = screenWidth - tabs.getWidth();
                int pos = overlap / 2;

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabs.getLayoutParams();
                params.leftMargin = pos;
                tabs.setLayoutParams(params);
            }

        }

    }

    @OnClick(R.id.iv_open_menu)
    public void onViewClicked() {
        EventBus.getDefault().post(new ThemeEvent("OpenDrawerLayout"));
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 4 return null; getCount keeps the pager to 4 or 5 positions.
            ThemeBaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = AppLockLocalThemeFramgent.newInstance(getContext());
                    break;
                case 1:
                    fragment = AppLockPatternThemeFramgent.newInstance(getActivity());
                    break;
                case 2:
                    fragment = AppLockNumBtnThemeFramgent.newInstance(getActivity());
                    break;
                case 3:
                    fragment = AppLockCustomBtnThemeFramgent.newInstance(getActivity());
                    break;
                case 4:
                    fragment = AppLockRecommFramgent.newInstance(getActivity());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 4 when the purchase flag hides the recommended page, matching the tab setup,
            // so tabs and pages stay in step.
            return hideRecommend ? 4 : 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 设置不销毁ViewPager已经加载的Fragment
        }
    }
}
