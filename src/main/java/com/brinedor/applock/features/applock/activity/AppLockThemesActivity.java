/*
 * Hosts the theme picker screen. onCreate reads the purchase preference into limitedThemes, wires
 * the back arrow, and builds a swipeable pager whose adapter serves three or four theme pages with
 * coloured titles. getCount reads limitedThemes, so it must be set before setupThemePager runs.
 * Back navigation, from the arrow or the system key, finishes with a slide animation. When the
 * launching intent carried isFromAppLocker, it also starts MainNewActivity in a new task.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.fragment.AppLockCustomBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockNumBtnThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockPatternThemeFramgent;
import com.brinedor.applock.features.applock.fragment.AppLockRecommFramgent;
import com.brinedor.applock.features.applock.fragment.ThemeBaseFragment;
import com.brinedor.applock.features.applock.view.WallpaperTabScrollView;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.utils.PrefUtils;

public class AppLockThemesActivity extends FullscreenNeedPasswordActivity {

    private ImageView backButton;
    /**
     * Set from the "isFromAppLocker" intent extra. When true, leaving this screen also launches
     * MainNewActivity, and onBackPressed clears it so that launch happens once.
     */
    private boolean fromAppLocker = false;
    /**
     * Holds the hasPurchase preference. When true, the pager drops to three pages and the
     * recommend page at position 3 is left out.
     */
    private boolean limitedThemes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_themes);
        // Read before setupThemePager so that getCount sees the final value when the adapter is
        // attached.
        limitedThemes = PrefUtils.getBoolean(AppConstants.hasPurchase,false);
        TextView textViewHeader = (TextView) findViewById(R.id.tvTitle);
        textViewHeader.setText(R.string.themes);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupThemePager();
        try {
            Intent intent = getIntent();
            if(intent!=null){
                // A missing extra yields false, so an ordinary launch goes back without opening
                // the main screen.
                fromAppLocker = intent.getBooleanExtra("isFromAppLocker",false);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(!limitedThemes){
        }

    }

    /**
     * A state-saving adapter: only fragments near the current page stay alive, and the others are
     * saved and recreated through getItem when revisited.
     */
    class ThemeStatePagerAdapter extends FragmentStatePagerAdapter {
        public ThemeStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged drop all current
            // pages and rebuild them through getItem, instead of keeping existing fragments.
            return POSITION_NONE;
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
        public CharSequence getPageTitle(int position) {
            // All four titles are loaded on each call, though only the one for the requested
            // position is used.
            String diyTitle = AppLockThemesActivity.this.getResources().getString(R.string.diy_password_button);
            String numberTitle = AppLockThemesActivity.this.getResources().getString(R.string.number_password_button);
            String patternTitle = AppLockThemesActivity.this.getResources().getString(R.string.pattern_password_button);
            String recommend = AppLockThemesActivity.this.getResources().getString(R.string.recommend);
            // One span covers the whole chosen title. For example, position 1 gives the
            // number-button title fully in app_lock_txt_color, and positions outside 0..3 get an
            // empty string.
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_lock_txt_color));
            SpannableStringBuilder spannableStringBuilder;
            if (position==0){
                spannableStringBuilder = new SpannableStringBuilder(patternTitle);
                spannableStringBuilder.setSpan(span, 0, patternTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if (position==1){
                spannableStringBuilder = new SpannableStringBuilder(numberTitle);
                spannableStringBuilder.setSpan(span, 0, numberTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if (position==2){
                spannableStringBuilder = new SpannableStringBuilder(diyTitle);
                spannableStringBuilder.setSpan(span, 0, diyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (position==3){
                spannableStringBuilder = new SpannableStringBuilder(recommend);
                spannableStringBuilder.setSpan(span, 0, recommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else
                return "";
            return spannableStringBuilder;
        }

        @Override
        public int getCount() {
            // Gives three pages (pattern, number, DIY) when limitedThemes is true and four, adding
            // recommend, otherwise. This caps the positions passed to getItem and getPageTitle.
            return limitedThemes?3:4;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only for positions above 3, which getCount never requests. Each fragment
            // receives this activity through newInstance.
            ThemeBaseFragment fragment = null;
            if (position==0)
                fragment = AppLockPatternThemeFramgent.newInstance(AppLockThemesActivity.this);
            else if (position==1)
                fragment = AppLockNumBtnThemeFramgent.newInstance(AppLockThemesActivity.this);
            else if (position==2)
                fragment = AppLockCustomBtnThemeFramgent.newInstance(AppLockThemesActivity.this);
            else if (position==3)
                fragment = AppLockRecommFramgent.newInstance(AppLockThemesActivity.this);

            return fragment;
        }
    }
    private void setupThemePager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        ThemeStatePagerAdapter adapter = new ThemeStatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        WallpaperTabScrollView indicator = (WallpaperTabScrollView) findViewById(R.id.indicator);
        indicator.setTabAlignType(2);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Triggers a data change, which getItemPosition turns into recreating every fragment,
        // before populateTabs is called on the indicator.
        adapter.notifyDataSetChanged();
        indicator.populateTabs();
    }

    @Override
    public void onBackPressed() {
        // finish comes first, and overridePendingTransition then replaces the exit animation with
        // slide_left_in and slide_right_out.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        if (fromAppLocker) {

            try {
                // Cleared before the launch so that a repeated back press cannot start
                // MainNewActivity twice.
                fromAppLocker = false;
                Intent intent = new Intent(this, MainNewActivity.class);
                // The start goes through the application object rather than this finishing
                // activity. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                // from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LockerApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
