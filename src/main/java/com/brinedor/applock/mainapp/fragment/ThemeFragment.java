/*
 * Shows the theme section as tabs over a ViewPager: local, pattern, number and custom pages, plus
 * a recommend page unless the hasPurchase preference is true. onCreateView reads that flag and
 * binds the views, and onViewCreated then fills the titles and builds the tabs and the adapter,
 * whose count and titles depend on both steps. Selecting some pages posts a ThemeEvent naming the
 * page on the default EventBus. A one-time layout listener shifts a tab strip narrower than the
 * screen toward the center.
 */
package com.brinedor.applock.mainapp.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.brinedor.applock.R;
import com.brinedor.applock.features.applock.fragment.AppLockCustomBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockLocalThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockNumBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockPatternThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockRecommFramgent;
import com.brinedor.applock.features.applock.fragment.ThemeBaseFragment;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class ThemeFragment extends Fragment {

  private Context context;
  private ThemePagerAdapter pagerAdapter;
  /**
   * Guards adjustTabLayout, because its global layout listener is never removed and runs on every
   * layout pass.
   */
  private boolean tabsInitialized;
  private String[] tabTitles;
  @BindView(R.id.tabs)
  TabLayout tabs;
  @BindView(R.id.pager)
  ViewPager pager;

  private View rootView;
  /**
   * setupTabs and getCount both read this flag, so the number of tabs and the number of pages
   * agree.
   */
  private boolean isRecommendHidden;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_themes_total, container, false);
    // A true hasPurchase value hides the recommend tab and its page.
    isRecommendHidden = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title order matches the page positions in ThemePagerAdapter.getItem, and getPageTitle
    // indexes this array directly.
    tabTitles = new String[] {
            getString(R.string.local),
            getString(R.string.pattern_password_button),
            getString(R.string.number_password_button),
            getString(R.string.diy_password_button),
            getString(R.string.recommend)
    };
    setupTabs();
  }
  private void setupTabs() {
    tabs.addTab(tabs.newTab().setText(tabTitles[0]));
    tabs.addTab(tabs.newTab().setText(tabTitles[1]));
    tabs.addTab(tabs.newTab().setText(tabTitles[2]));
    tabs.addTab(tabs.newTab().setText(tabTitles[3]));
    if (!isRecommendHidden){
      tabs.addTab(tabs.newTab().setText(tabTitles[4]));
    }
    // Uses this fragment's child manager, so pages follow this fragment's lifecycle.
    pagerAdapter = new ThemePagerAdapter(getChildFragmentManager());
    pager.setAdapter(pagerAdapter);
    // Links the strip to the pager, so tab labels come from the adapter's getPageTitle and tab
    // taps change pages.
    tabs.setupWithViewPager(pager);
    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

      tabs.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustTabLayout);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
      @Override
      public void onPageSelected(int position) {
          // Positions 0 and 3 post nothing. Position 4 exists only when the recommend page is
          // shown.
          switch (position){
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

    // Centers the tab strip once if it is narrower than the screen
    final void adjustTabLayout() {
        if (!this.tabsInitialized) {
            this.tabsInitialized = true;
            int screenWidth = AppUtils.getScreenWidth(context);
            if (tabs.getWidth() < screenWidth) {
                // Example: with a 1080 px screen and an 800 px strip, the left margin becomes
                // (1080 - 800) / 2 = 140. The cast requires the strip's parent to be a
                // LinearLayout.
                int margin = (screenWidth - tabs.getWidth()) / 2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabs.getLayoutParams();
                params.leftMargin = margin;
                tabs.setLayoutParams(params);
            }
        }
    }

  private class ThemePagerAdapter extends FragmentPagerAdapter {
    public ThemePagerAdapter(FragmentManager fm) { super(fm); }
    @Override
    public Fragment getItem(int position) {
        // Pages are created only when the pager first needs them. Four of them cast the context
        // from onAttach to Activity, so the host must be an activity. Any position outside 0 to 4
        // returns null.
        ThemeBaseFragment fragment = null;
        switch (position) {
              case 0:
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
    public int getCount() {
        // Four pages without the recommend page, five with it, matching the tabs added in
        // setupTabs.
        return isRecommendHidden ? 4 : 5;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
      /**
       * Left empty, so fragments that leave the pager's offscreen range are not detached and keep
       * their views.
       */
      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
      }

  }
}
