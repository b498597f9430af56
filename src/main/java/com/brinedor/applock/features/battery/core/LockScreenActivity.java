/*
 * Shows a full-screen charging screen over the keyguard, with a clock, a battery-level bar,
 * settings panels and a native ad. onCreate records the gap since the previous showing, builds a
 * two-page ViewPager (a transparent page, then the content), sets window flags and immersive mode,
 * registers BatteryReceiver and subscribes to ThemeEvent on RxBus. BatteryReceiver feeds
 * updateBatteryLevel and BatteryView01 while charging and hides the battery view on power
 * disconnect. It also finishes the screen a second after system dialogs close, unless a screen
 * on/off arrives first. onStart/onStop run the clock, blink and analytics session, and onDestroy
 * releases the receiver and subscription and clears BatteryCoreService.isLockScreenShowing.
 */
package com.brinedor.applock.features.battery.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.adbuttonlib.AdButtonConstants;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.battery.view.BatterySettingView;
import com.brinedor.applock.features.battery.view.BatteryView01;
import com.brinedor.applock.features.battery.view.CustomClock;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class LockScreenActivity extends Activity implements ViewPager.OnPageChangeListener, BatterySettingView.OnBackListener {

    private TextView powerLabel;
    private FrameLayout batteryViewContainer;

    private ImageView unlockIcon;
    private FrameLayout secondSetupLayout;

    private BatterySettingView settingView;

    private BatteryView01 batteryView;
    private FrameLayout batteryLevelBar;
    private BatteryConfig lockHelper;

    RelativeLayout bgLayout;

    private BatteryReceiver batteryReceiver;

    private AlphaAnimation blinkAnimation;

    /**
     * Set by updateBatteryLevel; the only caller passes true, so it stays false until the first
     * charging broadcast, and it decides whether getBatteryColor can pick red.
     */
    private boolean charging;

    /**
     * Pixel width of a 100% battery bar, computed in initSettingViews from barWidthDp; until then
     * it is 0 and every derived width is 0.
     */
    private float batteryBarMaxWidth = 0f;
    int barWidthDp = 107;


    private TextView logoText;
    private ImageView logoIcon;
    private LinearLayout logoLayout;

    private boolean purchased;

    /**
     * True while BatterySettingView is open; onKeyDown uses it to send the back key to
     * onBackClicked instead of the default handling.
     */
    private boolean settingsShown = false;

    /**
     * When false, BatteryReceiver.scheduleFinish finishes at once instead of after the delay.
     */
    private boolean finishEnabled = true;

    private View contentView;

    private ViewPager viewPager;

    /**
     * Index 0 is a transparent placeholder and index 1 the inflated content; onPageSelected and
     * setCurrentItem(1) depend on this order.
     */
    private List<View> pageViews;

    /**
     * Stays 0 until the global layout listener captures the first non-zero measured height of
     * adContentLayout.
     */
    private int adHeight = 0;
    private LinearLayout adContentLayout;

    /**
     * Set by the power-disconnect broadcast so that onStart shows batteryView again the next time
     * the activity starts.
     */
    private boolean powerDisconnected = false;

    private boolean secondaryFlag = false;

    /**
     * Serves the fixed pageViews list; instantiateItem adds the prebuilt view and returns that
     * same view as the page key, which is why isViewFromObject compares by identity.
     */
    private class ViewListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

    }

    private AdView chargingAdView;

    private CustomClock customClock;

    boolean pendingFlag = false;

    private Subscription themeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        purchased = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
        // Reads the previous showing time before overwriting it with now, so the gap between two
        // consecutive showings can be measured; a stored 0 means no earlier showing and no event
        // is sent.
        long enterTime = BatteryPrefs.getTempLong("EnterTime", 0, LockScreenActivity.this);
        long nowTime = new Date().getTime();
        BatteryPrefs.putTempLong("EnterTime", nowTime, LockScreenActivity.this);

        // Buckets the gap into nested ranges: over 3 h, over 30 min, over 3 min, or else a minute
        // count rounded up by adding one. For example a gap of 150000 ms gives 150000/60000 = 2,
        // plus 1, so "3min"; exactly 180000 ms is not over 3 min and gives "4min".
        if (0 != enterTime) {
            long c = nowTime - enterTime;
            HashMap<String, String> map = new HashMap<>();
            if (c > 3 * 60 * 60 * 1000) {
                map.put("time_3H", "out");

            } else {
                map.put("time_3H", "in");
                if (c > 30 * 60 * 1000) {
                    map.put("time_30Min", "out");
                } else {
                    map.put("time_30Min", "in");
                    if (c > 3 * 1000 * 60) {
                        map.put("time_3Min", "out");
                    } else {
                        int minuts = (int) (c / (60 * 1000)) + 1;
                        map.put("time_3Min", minuts + "min");
                    }
                }
            }
            Analytics.logEvent("ShowChargeScreen", map);
        }
        long elapsedTime = nowTime - enterTime;


        // The layout must be set before initViews, and initViews must run before initSettingViews,
        // which searches the contentView that initViews inflates.
        setContentView(R.layout.activity_lock_screen_main);
        initViews();
        initSettingViews();

        setWindowFlags();
        setImmersiveMode();

        lockHelper = BatteryConfig.getInstance(getApplicationContext());
        // Registered only after the views exist, because the receiver writes to batteryLevelBar,
        // powerLabel and batteryView, and a sticky battery broadcast can be delivered as soon as
        // registration happens.
        registerBatteryReceiver();
        Log.i("LockScreenActivity", "onCreate" + this);
        // A ThemeEvent of type "BatteryClose" (any case) finishes this screen; onDestroy
        // unsubscribes.
        themeSubscription = RxBus.getInstance().toObservable(ThemeEvent.class).subscribe(new Subscriber<ThemeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ThemeEvent event) {
                if ("BatteryClose".equalsIgnoreCase(event.type)) {
                    finish();
                }
            }
        });
    }


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageViews = new ArrayList<View>();
        View empty = new View(this);
        empty.setBackgroundResource(R.color.transparent);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_lock_screen, null);
        pageViews.add(empty);
        pageViews.add(contentView);

        ViewListAdapter viewListAdapter = new ViewListAdapter();
        viewPager.setAdapter(viewListAdapter);
        // Starting on the content page means the transparent page 0 is reached only by swiping,
        // which finishes the activity.
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(this);

    }


    /**
     * The flags are toggled with XOR rather than set. If the decor already holds hide-navigation
     * and immersive-sticky, this call clears them, so two calls restore the original state. From
     * onCreate on a fresh window it turns both on.
     */
    public void setImmersiveMode() {

        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();

        boolean isImmersiveModeEnabled =
                ((newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == newUiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("LockScreenActivity", "Turning immersive mode mode off. ");
        } else {
            Log.i("LockScreenActivity", "Turning immersive mode mode on.");
        }

// Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

// Sticky immersive mode, toggled together with the navigation bar flag.
        if (Build.VERSION.SDK_INT >= 18) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }


    /**
     * Both callbacks are empty; plug and unplug effects are handled by BatteryReceiver instead.
     */
    private void initBatteryListener() {
        batteryView.setBatteryListener(new BatteryView01.BatteryListener() {
            @Override
            public void onPlugged() {
            }

            @Override
            public void onUnplugged() {
            }
        });
    }

    /**
     * Screen on/off broadcasts reach only receivers registered at runtime like this one; it is
     * unregistered in onDestroy.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, filter);
    }

    private void initSettingViews() {
        customClock = (CustomClock) contentView.findViewById(R.id.custom_clock);
        try {
            logoIcon = (ImageView) contentView.findViewById(R.id.logo_icon);
            logoText = (TextView) contentView.findViewById(R.id.logo_text);
            logoLayout = (LinearLayout) contentView.findViewById(R.id.logo);

            // The logo row is made visible only when "showLogo" is true in the temp prefs.
            if (BatteryPrefs.getTempBoolean("showLogo", false, LockScreenActivity.this)) {
                logoLayout.setVisibility(View.VISIBLE);
            }

            if (getPackageName().equalsIgnoreCase(AdButtonConstants.PACKAGE_LOCKER)) {
                logoIcon.setBackgroundResource(R.drawable.icon_locker);
            }
            logoText.setText(R.string.my_app_name);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        bgLayout = (RelativeLayout) contentView.findViewById(R.id.layout_bg);

        settingView = (BatterySettingView) contentView.findViewById(R.id.battersettingview);
        settingView.setLisener(this);


        // If the background drawable cannot be set, a solid color on bgLayout is used instead.
        try {
            ImageView imgBg = (ImageView) contentView.findViewById(R.id.img_bg);
            imgBg.setBackgroundResource(R.drawable.charge_default);
        } catch (Throwable e) {
            bgLayout.setBackgroundColor(0xffd0e85d);
        }

        unlockIcon = (ImageView) contentView.findViewById(R.id.iv_unlock);
        // Fades between 80% and 20% alpha over 1.5 s, reversing indefinitely; started in onStart
        // and cleared in onStop.
        blinkAnimation = new AlphaAnimation(0.8f, 0.2f);
        blinkAnimation.setDuration(1500);
        blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);


        FrameLayout settingViewLayout = (FrameLayout) contentView.findViewById(R.id.btn_setting);

        // The first click shows secondSetupLayout with a scale animation and the next hides it;
        // the null check covers clicks before secondSetupLayout is assigned just below.
        settingViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("LockScreenActivity", "LockScreenActivity Setting Clicked");
                if (null != secondSetupLayout) {
                    if (secondSetupLayout.getVisibility() != View.VISIBLE) {
                        animateShow(secondSetupLayout, R.anim.ani_scale_big, true);
                    } else {
                        secondSetupLayout.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        secondSetupLayout = (FrameLayout) contentView.findViewById(R.id.ly_second_setup);
        secondSetupLayout.setVisibility(View.INVISIBLE);
        // Tapping the small panel opens the full settings view, sets settingsShown for the back
        // key and hides the panel.
        secondSetupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != settingView) {
                    settingsShown = true;
                    settingView.setVisibility(View.VISIBLE);
                }
                if (null != secondSetupLayout) {
                    secondSetupLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        BatteryPrefs.setFirstUseLockScreen(LockScreenActivity.this, false);
        batteryLevelBar = (FrameLayout) contentView.findViewById(R.id.batteryProcessView);
        powerLabel = (TextView) contentView.findViewById(R.id.lblCurrentPower);
        batteryBarMaxWidth = AppUtils.dpToPx(this, barWidthDp);

        // Sizes the bar from the last stored level so something shows before the first battery
        // broadcast. For example, if dpToPx gives 214 px and 50 was stored, the width is 107 px.
        int level = BatteryPrefs.getTempInt("battery_remain", 0, LockScreenActivity.this);
        float width = level * batteryBarMaxWidth / 100;
        ViewGroup.LayoutParams params = batteryLevelBar.getLayoutParams();
        params.width = (int) width;
        batteryLevelBar.setLayoutParams(params);

        batteryViewContainer = (FrameLayout) contentView.findViewById(R.id.ly_batteryview);
        batteryView = (BatteryView01) contentView.findViewById(R.id.bv_batteryView01);
        initBatteryListener();


        chargingAdView = (AdView) contentView.findViewById(R.id.charing_ad);
        adContentLayout = (LinearLayout) contentView.findViewById(R.id.lin_battery_ad_content);

        // The listener stays attached and fires on every layout pass, but adHeight keeps only the
        // first non-zero measurement.
        adContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adHeight == 0) {
                    adHeight = adContentLayout.getMeasuredHeight();
                }
            }
        });

        // The ad container is made visible only once an ad has loaded; errors and clicks are
        // ignored.
        chargingAdView.setOnAdListener(new com.brinedor.adcommon.AdListener() {
            @Override
            public void onAdLoaded(AbsNativeAd absNativeAd) {
                try {
                    adContentLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(AbsNativeAd absNativeAd, Object o) {

            }

            @Override
            public void onClickAd(AbsNativeAd absNativeAd) {

            }
        });

        boolean isPurchased = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
        chargingAdView.requestAd(false, getResources().getString(R.string.ad_position_applocker_locker_battery), isPurchased, adContentLayout);
    }

    /**
     * The view is set VISIBLE only when the animation ends and only if show is true; during the
     * animation it keeps its current visibility.
     */
    private void animateShow(final View v, final int animationId, boolean show) {
        if (null != v) {
            Animation animation = AnimationUtils.loadAnimation(this, animationId);
            animation.setAnimationListener(new AlphaAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != v && show) {
                        v.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            v.startAnimation(animation);
        }
    }

    /**
     * Reads the old "battery_remain" before storing the new level, so the animation runs from the
     * last drawn width to the new one, and a first-ever call starts from 0. With a 214 px maximum,
     * going from 40 to 60 animates from 85.6 to 128.4, truncated to 85 and 128 px, over 500 ms.
     */
    private void updateBatteryLevel(boolean pluged, int level, boolean animate) {
        this.charging = pluged;
        int remainBefore = BatteryPrefs.getTempInt("battery_remain", 0, LockScreenActivity.this);
        int currentBattery = level;
        BatteryPrefs.putTempInt("battery_remain", currentBattery, LockScreenActivity.this);

        float widthTo = currentBattery * batteryBarMaxWidth / 100;
        float widthFrom = remainBefore * batteryBarMaxWidth / 100;
        if (animate) {
            batteryLevelBar.setVisibility(View.VISIBLE);
            Animation animation = new WidthAnimation((int) widthFrom, (int) widthTo);
            animation.setDuration(500);
            batteryLevelBar.startAnimation(animation);
        } else {
            ViewGroup.LayoutParams params = batteryLevelBar.getLayoutParams();
            params.width = (int) widthTo;
            batteryLevelBar.setLayoutParams(params);
        }
        int batteryColor = getBatteryColor(currentBattery);
        batteryLevelBar.setBackgroundColor(batteryColor);
        powerLabel.setText(String.format("%d", Integer.valueOf(currentBattery)) + "%");
    }

    /**
     * Red is chosen only while charging and below 20 percent; every other case gives the same
     * translucent green. For example, charging at 15 gives red and charging at 20 gives green.
     */
    private int getBatteryColor(int percent) {
        int batteryColor = Color.argb(166, 117, 233, 94);

        if (this.charging) {
            batteryColor = Color.argb(166, 117, 233, 94);

            if (percent < 20) {
                batteryColor = Color.argb(166, 255, 33, 33);
            }
        }
        return batteryColor;

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("ZS-ChargingProtection-Show");
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Stays true while this screen is started and is set back to false in finish.
        ChargeFlagManager.debugOverride = true;

        // The clock and unlock blink run only between onStart and onStop.
        customClock.startTicking();

        unlockIcon.startAnimation(blinkAnimation);

        try {
            // Restores the battery view that a power-disconnect broadcast hid, and clears the flag
            // so this happens once per disconnect.
            if (powerDisconnected) {
                powerDisconnected = false;
                batteryView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();

        customClock.stopTicking();

        Log.i("LockScreenActivity", "onStop" + this);
        unlockIcon.clearAnimation();
        FlurryAgent.onEndSession(this);

    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so broadcasts no longer reach these
        // views after destruction.
        super.onDestroy();
        if (null != batteryReceiver) {
            unregisterReceiver(batteryReceiver);
        }
        if (null != themeSubscription) {
            themeSubscription.unsubscribe();
        }
        // The service's showing flag is reset whenever this activity is destroyed.
        BatteryCoreService.isLockScreenShowing = false;
        if (null != chargingAdView) {
            chargingAdView.pause();
        }
    }

    public void setWindowFlags() {
        // TYPE_KEYGUARD_DIALOG with show-when-locked and dismiss-keyguard places the window over
        // the lock screen, and fullscreen hides the status bar.
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    /**
     * 剩余电量展示bar的动画
     */
    private class WidthAnimation extends Animation {
        /**
         * The width at interpolatedTime 0; applyTransformation adds widthDelta scaled by progress.
         * For example, from 107 to 171 px, halfway gives 107 + 64 * 0.5 = 139 px.
         */
        private final int startWidth;
        private final int widthDelta;

        public WidthAnimation(int startWidth, int endWidth) {
            this.startWidth = startWidth;
            this.widthDelta = endWidth - startWidth;
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams params = batteryLevelBar.getLayoutParams();
            params.width = (int) (startWidth + widthDelta * interpolatedTime);
            batteryLevelBar.setLayoutParams(params);
        }

        /**
         * Returns true because the animation changes the layout width, not just a drawing
         * transform.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Slides the settings view from x 0 to the screen width and then hides it; settingsShown is
     * cleared at once, not when the slide ends.
     */
    @Override
    public void onBackClicked() {
        if (settingView != null) {
            slideView(settingView, 0, AppUtils.getScreenWidth(this), 300, false);
            settingsShown = false;
        }
    }

    /**
     * Animates only a view that is currently VISIBLE, and otherwise does nothing. At the end, show
     * true leaves it VISIBLE and false makes it INVISIBLE. Any exception is swallowed.
     */
    private void slideView(final View v, int fromX, int toX, long duration, final boolean show) {
        try {
            if (null != v && v.getVisibility() == View.VISIBLE) {

                Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
                animation.setDuration(duration);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (show && null != v) {
                            v.setVisibility(View.VISIBLE);
                        } else {
                            v.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                v.startAnimation(animation);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true for every context, so scheduleFinish's branch depends only on finishEnabled.
     */
    public static boolean canShowLockScreen(Context context) {
        return true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The first page is an empty transparent view; swiping to it closes the screen.
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * active and lastLevel persist across broadcasts for this activity's single receiver instance.
     */
    class BatteryReceiver extends BroadcastReceiver {
        private boolean active = true;
        private int lastLevel;

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Views update only for charging or full status; discharging readings are ignored.
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                    handleBatteryIntent(intent);
                }

            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                try {
                    powerDisconnected = true;
                    batteryView.setVisibility(View.GONE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                Log.e("LockScreenActivity", "onReceive: " + action);
                scheduleFinish();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON)) {
                Log.e("LockScreenActivity", "onReceive: " + action);
                cancelFinish();
            }
        }

        private void finishIfNeeded() {

            try {
                if (active) {
                    finishSafely();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets active and posts finishIfNeeded 1000 ms later. A screen on or off within that
         * second sets active false, so the delayed run does nothing. A later close-dialogs
         * broadcast arms it again.
         */
        private void scheduleFinish() {

            if (finishEnabled && canShowLockScreen(getApplicationContext())) {
                active = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishIfNeeded();
                    }
                }, 1000);
            } else {
                finishSafely();
            }
        }

        private void cancelFinish() {
            active = false;
        }

        /**
         * lastLevel starts at 0, so a first reading of 0 changes nothing and any other level
         * updates. A level of 100 updates even when repeated. Both the bar and BatteryView01 are
         * told the device is plugged in.
         */
        public void handleBatteryIntent(Intent i) {
            int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            i.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            if (level >= 100 || lastLevel != level) {
                lastLevel = level;
                updateBatteryLevel(true, level, true);
                batteryView.onBatteryChanged(true, level, true, i);
            }
        }
    }


    private void finishSafely() {
        try {
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the settings view is open, the back key only slides it away, and returning false skips
     * the default back handling that would end the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && settingsShown) {
            onBackClicked();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Clears the flag set in onStart, and calling overridePendingTransition(0, 0) right after
     * super.finish removes the exit animation.
     */
    @Override
    public void finish() {

        super.finish();

        ChargeFlagManager.debugOverride = false;

        overridePendingTransition(0, 0);
    }

}
