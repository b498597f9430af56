/*
 * Hosts the app's three-page home screen and its bottom tab bar, together with the remove-ads
 * purchase flow and a one-time cleanup of hidden-file records. onCreate binds the views, may show
 * a welcome overlay, starts billing setup, sizes the sliding tab indicator and fills the pager.
 * Tab clicks and page changes both end up in onClick, which recolors the tabs, switches the page
 * and animates the indicator. Billing works through callbacks: setup registers a purchase-update
 * receiver and queries owned items, and the results are written to preferences. The activity
 * stores itself in a static field, and on destroy it releases billing and starts AppLockService.
 */
package com.brinedor.applock.mainapp;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.features.applock.adapter.FragmentAdapter;
import com.brinedor.applock.features.filehide.FileInfoDao;
import com.brinedor.applock.features.filehide.FileUtils;
import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;
import com.brinedor.applock.features.purchase.IabBroadcastReceiver;
import com.brinedor.applock.features.purchase.Inventory;
import com.brinedor.applock.features.purchase.Purchase;
import com.brinedor.applock.keys.AppConstants;
import com.brinedor.applock.mainapp.fragment.MainFragment;
import com.brinedor.applock.mainapp.fragment.SetFragment;
import com.brinedor.applock.mainapp.fragment.ThemeFragment;
import com.brinedor.applock.mainapp.view.NoScrollViewPager;
import com.brinedor.applock.model.FileInfo;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.ui.dialog.Step3Dialog;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.ads.AdStatusManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main Activity for applock main app. It contains three
 * fragments: MainFragment, ThemeFragment, SetFragment.
 */
public class MainActivity extends FullscreenNeedPasswordActivity
        implements View.OnClickListener, IabBroadcastReceiver.Listener {
    @BindView(R.id.bt_Home) LinearLayout mBtHome;
    @BindView(R.id.bt_themes) LinearLayout mBtThemes;
    @BindView(R.id.bt_set) LinearLayout mBtSet;
    @BindView(R.id.Home_bt_slide) Button mHomeBtSlide;
    @BindView(R.id.view_pager) NoScrollViewPager mViewPager;
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.iv_Home_bar) ImageView mIvHomeBar;
    @BindView(R.id.tv_Home_bar) TextView mTvHomeBar;
    @BindView(R.id.iv_themes_bar) ImageView mIvThemesBar;
    @BindView(R.id.tv_themes_bar) TextView mTvThemesBar;
    @BindView(R.id.iv_settings_bar) ImageView mIvSettingsBar;
    @BindView(R.id.iv_remov_ad) ImageView mIvRemovAd;
    @BindView(R.id.tv_settings_bar) TextView mTvSettingsBar;
    @BindView(R.id.welcome) public RelativeLayout rlWelcome;

    private BillingHelper billingHelper;
    private BillingHelper.InventoryListener inventoryListener;

    private Step3Dialog step3Dialog;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares it against a
     * 2000 ms window.
     */
    private long lastBackPressTime;

    private FragmentAdapter fragmentAdapter;
    private MainFragment mainFragment;
    private ThemeFragment themeFragment;
    private SetFragment setFragment;
    private DisplayMetrics displayMetrics;

    /**
     * Indicator geometry in pixels, derived from the screen width in initSlideLayout; slideStartX
     * and slideEndX hold the latest animation endpoints chosen by onClick and reused by the page
     * listener.
     */
    private int slideWidth;
    private int slideMargin;
    private int slideStartX;
    private int slideEndX;
    private int screenWidth;
    /**
     * False only while onClick runs; the page listener checks it so that a page change caused by
     * onClick does not call onClick again.
     */
    private boolean clickEnabled = true;
    /**
     * In-memory flags set by onPurchaseFinished, written together with the persisted
     * PREMIUM_PURCHASED preference.
     */
    boolean premiumPurchased = false; // premium purchased?
    boolean autoRenewing = false; // is the purchase auto renewing?
    private IabBroadcastReceiver purchaseReceiver; // the receiver that listen to broadcast
    private BillingHelper.PurchaseFinishedListener purchaseFinishedListener;
    public static MainActivity instance;
    public FragmentManager fragmentManager;

    /**
     * Time the welcome overlay appeared; scheduleWelcomeHide overwrites it with the remaining
     * delay.
     */
    public long welcomeShowTime;
    /**
     * The order of additions fixes pager positions 0, 1 and 2, which onClick and onPageSelected
     * rely on.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this);

        MainActivity.instance = this;

        LockerApplication.getInstance().init();

        Analytics.logEvent("ZS2-HomePage-Show");

        // The overlay shows only while WELCOME_SHOWN is false, and this post fades it out after
        // 3500 ms whether or not scheduleWelcomeHide is called.
        if (!PrefUtils.getBoolean(AppConstants.WELCOME_SHOWN, false)) {
            rlWelcome.setVisibility(View.VISIBLE);

            welcomeShowTime = System.currentTimeMillis();

            Handler handler = new Handler();

            handler.postDelayed(this::hideWelcome, 3500);
        }
        // initSlideLayout sizes the bound views and creates the fragments through setupViewPager,
        // so it needs the binding above.
        initRemoveAdButton();
        initSlideLayout();
        syncFilesIfNeeded();
    }

    /**
     * Hides the overlay no sooner than 1500 ms after it appeared: with 400 ms elapsed the delay is
     * 1100 ms, and with 2000 ms elapsed the value is -500, so the hide is posted with 0 delay.
     */
    public void scheduleWelcomeHide(){
        long delay = 0;

        if (!PrefUtils.getBoolean(AppConstants.WELCOME_SHOWN, false)) {
            // keep the welcome screen for at least 1.5 seconds
            welcomeShowTime = 1500 - (System.currentTimeMillis() - welcomeShowTime);
            Handler handler = new Handler();

            handler.postDelayed(this::hideWelcome, welcomeShowTime > 0 ? welcomeShowTime : delay);
        }
    }

    /**
     * Fades the overlay to transparent over 500 ms and then removes it from layout; once it is
     * gone, later calls do nothing, so both the 3500 ms post and scheduleWelcomeHide can call
     * this.
     */
    final void hideWelcome() {
        if (rlWelcome.getVisibility() == View.VISIBLE) {
            ObjectAnimator o = ObjectAnimator.ofFloat(rlWelcome, "alpha", 1, 0);
            o.setDuration(500).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    rlWelcome.setVisibility(View.INVISIBLE);
                    rlWelcome.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            o.start();
        }
    }

    /**
     * initial the slide bar on the bottom, and calculate the size of the bar.
     */
    private void initSlideLayout() {
        // Stored here because setupViewPager, called at the end, passes it to the adapter.
        fragmentManager = getSupportFragmentManager();
        displayMetrics = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // The indicator is a quarter of the screen wide and is centred in a tab one third wide: on
        // a 1080-pixel screen slideWidth is 270 and slideMargin is (360 - 270) / 2 = 45.
        slideWidth = screenWidth / 4;
        slideMargin = (screenWidth / 3 - slideWidth) / 2;
        // A 10 ms animation places the indicator under the first tab at slideMargin.
        animateSlide(10, 0, slideMargin);

        mHomeBtSlide.getLayoutParams().width = slideWidth;
        mTvHomeBar.setTextColor(getResources().getColor(R.color.text_color));

        mIvHomeBar.setImageDrawable(getResources().getDrawable(R.drawable.applock_));

        setupViewPager();
    }

    /**
     * Animates translationX, so the positions are offsets from the indicator's laid-out position.
     */
    public void animateSlide(long duration, int fromX, int toX) {
        ObjectAnimator o = ObjectAnimator
                .ofFloat(mHomeBtSlide, "translationX", fromX, toX);
        o.setDuration(duration);
        o.start();
    }

    /**
     * Initialize Iab billing helper and related remove ad button
     */
    private void initRemoveAdButton() {
        // Initialize the helper object
        try {
            // An exception here only gets printed and skips recording LAST_LAUNCH_TIME; the
            // remove-ad button is still wired below.
            initBillingHelper();
            PrefUtils.putLong(AppConstants.LAST_LAUNCH_TIME, System.currentTimeMillis());
        }
        catch (Exception ignored) {
            ignored.printStackTrace();
        }
        mIvRemovAd.setOnClickListener(this::onRemoveAdClick);
    }

    private void onRemoveAdClick(View view) {
        startRemoveAdPurchase();
        Analytics.logEvent("ZS2-RemoveAd-Click");
    }

    /**
     * Initialize fragments into viewpager, and add listener to viewpager to sync with menu bar.
     */
    private void setupViewPager() {
        mainFragment = new MainFragment();
        themeFragment = new ThemeFragment();
        setFragment = new SetFragment();


        fragments.add(mainFragment);
        fragments.add(themeFragment);
        fragments.add(setFragment);
        fragmentAdapter = new FragmentAdapter(fragmentManager, fragments);
        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(2);

        addPageChangeListener(mViewPager);
        // Home starts selected, so its tab is not clickable; onClick keeps the selected tab as the
        // only non-clickable one.
        mBtHome.setClickable(false);
        mBtThemes.setClickable(true);
        mBtSet.setClickable(true);
    }

    /**
     * Callback for the button on click
     */
    @OnClick({R.id.bt_Home, R.id.bt_themes, R.id.bt_set, R.id.Home_bt_slide})
    @Override
    public void onClick(View v) {
        // Filled by getLocationOnScreen with the indicator's current screen x, which becomes the
        // animation start.
        int location[] = new int[2];
        // While a click is processed clickEnabled is false, so if setCurrentItem reports the page
        // change right away, the page listener skips calling back into onClick.
        if (clickEnabled) {
            clickEnabled = false;
            switch (v.getId()) {
                case R.id.bt_Home:
                    mTvHomeBar
                            .setTextColor(getResources().getColor(R.color.text_color));
                    mTvThemesBar.setTextColor(getResources().getColor(
                            R.color.tv_title_bar));
                    mTvSettingsBar.setTextColor(getResources().getColor(
                            R.color.tv_title_bar));
                    mIvHomeBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.applock_));
                    mIvThemesBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.themes_default));
                    mIvSettingsBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.settings_default));
                    mBtHome.setClickable(false);
                    mBtThemes.setClickable(true);
                    mBtSet.setClickable(true);
                    mViewPager.setCurrentItem(0);
                    mHomeBtSlide.getLocationOnScreen(location);
                    mTextTitle.setText(getString(R.string.app_lock));

                    slideStartX = location[0];
                    // Targets are one tab width apart: on a 1080-pixel screen the three tabs use
                    // 45, 405 (45 + 360) and 765 (720 + 45).
                    slideEndX = slideMargin;
                    break;
                case R.id.bt_themes:

                    Analytics.logEvent("ZS2-Themes-Show");
                    mTvHomeBar.setTextColor(getResources().getColor(
                            R.color.tv_title_bar));
                    mTvThemesBar
                            .setTextColor(getResources().getColor(R.color.text_color));
                    mTvSettingsBar.setTextColor(getResources().getColor(
                            R.color.tv_title_bar));
                    mIvHomeBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.applock_default));
                    mIvThemesBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.themes_icon));
                    mIvSettingsBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.settings_default));
                    mTextTitle.setText(getString(R.string.themes));

                    mBtHome.setClickable(true);
                    mBtThemes.setClickable(false);
                    mBtSet.setClickable(true);
                    mViewPager.setCurrentItem(1);

                    mHomeBtSlide.getLocationOnScreen(location);

                    slideStartX = location[0];

                    slideEndX = slideMargin + screenWidth / 3;

                    break;
                case R.id.bt_set:
                    Analytics.logEvent("ZS2-Settings-Show");
                    mTvHomeBar.setTextColor(getResources().getColor(
                            R.color.tv_title_bar));
                    mTvThemesBar.setTextColor(getResources().getColor(
                            R.color.tv_title_bar));
                    mTvSettingsBar.setTextColor(getResources().getColor(
                            R.color.text_color));
                    mIvHomeBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.applock_default));
                    mIvThemesBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.themes_default));
                    mIvSettingsBar.setImageDrawable(getResources().getDrawable(
                            R.drawable.settings_));
                    mTextTitle.setText(getString(R.string.set_up));

                    mBtHome.setClickable(true);
                    mBtThemes.setClickable(true);
                    mBtSet.setClickable(false);
                    mViewPager.setCurrentItem(2);
                    mHomeBtSlide.getLocationOnScreen(location);

                    slideStartX = location[0];
                    slideEndX = (screenWidth * 2 / 3) + slideMargin;

                    break;
                default:
                    break;
            }
            // A click on the indicator itself reaches the default branch, so it reuses the
            // endpoints left by the previous click.
            animateSlide(300, slideStartX, slideEndX);
        }
        // Re-enabled unconditionally so the next click or page change is processed.
        clickEnabled = true;
    }

    /**
     * Keeps the tab bar in step with page changes that did not come from onClick by simulating a
     * click on the matching tab.
     */
    public void addPageChangeListener(ViewPager viewPager) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (clickEnabled) {

                    switch (position) {
                        case 0:
                            // callOnClick goes through the listener installed by the view binder,
                            // which calls onClick; that call recolors the tabs and stores new
                            // indicator endpoints.
                            mBtHome.callOnClick();
                            break;
                        case 1:
                            mBtThemes.callOnClick();
                            break;
                        case 2:
                            mBtSet.callOnClick();
                            break;
                        default:
                            break;
                    }
                    // A second animation using the endpoints onClick just stored, so the indicator
                    // ends at the same target.
                    ObjectAnimator o = ObjectAnimator.ofFloat(mHomeBtSlide,
                            "translationX", slideStartX, slideEndX);
                    o.setDuration(300);
                    o.start();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is first checked for the unlock request, then offered to the billing helper,
        // which receives the purchase flow launched with request code 10001.
        handleRequestResult(requestCode);

        // Pass on the activity result to the helper for handling
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper; already passed to super above
        }
    }

    /**
     * respond to activity result of different request
     *
     * @param requestCode request code
     */
    public void handleRequestResult(int requestCode) {
        // Only 1001 triggers an action here; every other code is ignored.
        switch (requestCode) {
            case 1001:
                onUnlockSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Count the unlock and show popup dialog if needed
     */
    private void onUnlockSuccess() {
        Analytics.logEvent("ZS-MainApp-UnlockSuccess");
        // Defaults to 1 when unset, so the first stored count is 2; each later unlock adds one.
        int mUnlockCount = PrefUtils.getInt(AppConstants.UNLOCK_COUNT, 1);
        PrefUtils.putInt(AppConstants.UNLOCK_COUNT, ++mUnlockCount);

        // Relies on mainFragment having been created by setupViewPager during onCreate.
        mainFragment.showPopupIfNeeded();
    }

    /**
     * Open AllAppActivity
     */
    public void openAllApps() {
        // Uses the static instance for the intent and transition; the new screen slides in from
        // the right.
        Intent it = new Intent(instance, AllAppActivity.class);
    	startActivity(it);
        instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onBackPressed() {
        // Leaving takes two presses within 2000 ms: a press at 0 ms shows the toast, a second
        // press at 1500 ms finishes, while one at 2500 ms shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.exit_app),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver exists only if billing setup reached its registration step, hence the null
        // check.
        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
        }

        if (billingHelper != null) {
            billingHelper.dispose();
            // With the helper nulled, billing callbacks that arrive later return early.
            billingHelper = null;
        }

        // AppLockService is started each time this activity is destroyed.
        Intent i = new Intent(this, AppLockService.class);
        startService(i);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is not saved
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses a Step3Dialog that is still showing when the activity returns to the
        // foreground.
        if (step3Dialog != null && step3Dialog.isShowing()) {
            step3Dialog.dismiss();
        }
    }

    /**
     * Whether to show Ad
     *
     * @return if shows ad
     */
    public boolean shouldShowAds() {
        // True when AdStatusManager reports ads disabled, or when a network is available and it is
        // not Wi-Fi; for example, ads enabled on mobile data gives true, and ads enabled on Wi-Fi
        // gives false.
        return !AdStatusManager.getInstance().isAdEnabled(this)
                || (AppUtils.isNetworkAvailable(this) && !AppUtils.isWifiConnected(this));
    }

    /**
     * Launch app removal purchase
     */
    public void startRemoveAdPurchase() {
        Analytics.logEvent("ZS2-HomePage-BottomGuide-RemoveAd");
        // A purchase can start only after initBillingHelper created the helper and its setup
        // finished; otherwise the user sees an error alert.
        if (billingHelper != null && billingHelper.isSetupDone()) {
            Log.d("Purchase",
                    "Launching purchase flow for SKU_premium_year subscription.");
            billingHelper.launchPurchaseFlow(this, "remove_ads",
                    "inapp", 10001, purchaseFinishedListener, "");
        }
        else {
            // handle the case that not support purchase
            showAlert(getString(R.string.google_rror));
            // GOOGLE_PLAY_SUPPORTED defaults to true, so the flag is cleared and its event logged
            // only on the first failed attempt; the log and event below run on every failure.
            if (PrefUtils.getBoolean(AppConstants.GOOGLE_PLAY_SUPPORTED, true)) {
                PrefUtils.putBoolean(AppConstants.GOOGLE_PLAY_SUPPORTED, false);
                Analytics.logEvent("PurchaseActivity_不支持GooglePlayServices");
            }
            Log.i("Purchase", "Subscriptions not supported on your device yet. Sorry!");
            Analytics.logEvent("PurchaseActivity_订阅年费", "Annual_Subscription", "not_supported");
        }
    }

    /**
     * Initialize Google Billing helper and related listeners
     */
    private void initBillingHelper() {
        // check whether purchase is supported or not
        boolean supported = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
                == ConnectionResult.SUCCESS;

        // Without Google Play services no helper is created, and billingHelper stays null, which
        // the billing paths check before use.
        if (supported) {
            billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            // Assigned before setup starts because the setup callback passes it to
            // queryInventoryAsync.
            inventoryListener = this::checkOwnedPurchases;

            billingHelper.startSetup(this::setupBillingListener);
            purchaseFinishedListener = this::onPurchaseFinished;
        }
    }

    /**
     * Check owned purchases and update preferences for whether premium purchased
     */
    private void checkOwnedPurchases(BillingResult result, Inventory inv) {
        // Returns if the activity was destroyed before the query answered.
        if (billingHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            // A failed query leaves PREMIUM_PURCHASED as it was.
            return;
        }

        // Do we have the premiums?
        Purchase purchased_monthly = inv.getPurchase("monthly_premium");
        Purchase purchased_year = inv.getPurchase("year_premium");
        Purchase purchased_ad_remove = inv.getPurchase("remove_ads");

        // update purchase status
        boolean purchased = purchased_monthly != null || purchased_year != null
                || purchased_ad_remove != null;

        if (purchased) {
            PrefUtils.putBoolean(AppConstants.PREMIUM_PURCHASED, true);
        }
        else {
            PrefUtils.putBoolean(AppConstants.PREMIUM_PURCHASED, false);
        }
    }

    private void setupBillingListener(BillingResult r) {

        // A failed setup clears PREMIUM_PURCHASED but does not stop the steps below, so the
        // receiver is still registered.
        if (!r.isSuccess()) {
            PrefUtils.putBoolean(AppConstants.PREMIUM_PURCHASED, false);
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (billingHelper == null) return;

        // Register for broadcast messages about updated purchases.
        purchaseReceiver = new IabBroadcastReceiver(this);
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Unregistered in onDestroy; when it fires, receivedBroadcast re-queries the inventory.
        registerReceiver(purchaseReceiver, broadcastFilter);

        // Now query the inventory of owned items.
        try {
            boolean supported = billingHelper.isSubscriptionSupported();
            // Inventory is queried only when subscriptions are supported and no other async
            // operation is running; any exception from these calls is swallowed.
            if (supported && !billingHelper.isAsyncInProgress())
                billingHelper.queryInventoryAsync(inventoryListener);
        }
        catch (Exception e) {
            // Play billing service not supported by this device
        }
    }

    /**
     * handle purchase result
     */
    private void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.i("Purchase", "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (billingHelper == null) return;

        // Only successful results change state; a failed result only gets the log line above.
        if (!result.isFailure()) {
            String sku = purchase.getSku();
            // An empty SKU ends handling, and an SKU matching none of the branches below is also
            // ignored.
            if (TextUtils.isEmpty(sku)) return; // purchase info invalid
            // Each known SKU sets both in-memory flags and PREMIUM_PURCHASED; the branches differ
            // in their analytics event, and remove_ads also sends a broadcast.
            if (sku.equals("monthly_premium")) {
                // premium monthly purchased!
                premiumPurchased = true;
                autoRenewing = purchase.isAutoRenewing();
                PrefUtils.putBoolean(AppConstants.PREMIUM_PURCHASED, true);
                try {
                    Analytics.logEvent("PurchaseActivity_订阅月费", "Monthly_Subscription", "subscription");
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
            else if (sku.equals("year_premium")) {
                // premium for one year is purchased!!
                premiumPurchased = true;
                autoRenewing = purchase.isAutoRenewing();
                PrefUtils.putBoolean(AppConstants.PREMIUM_PURCHASED, true);
                Analytics.logEvent("PurchaseActivity_订阅年费", "Annual_Subscription", "subscription");
            }
            else if (sku.equals("remove_ads")) {
                // remove ads is purchased!
                premiumPurchased = true;
                autoRenewing = purchase.isAutoRenewing();
                PrefUtils.putBoolean(AppConstants.PREMIUM_PURCHASED, true);
                Analytics.logEvent("ZS-Ads-Payment");

                // broadcast ads removed
                Intent i = new Intent();
                i.setAction(AppConstants.ACTION_ADS_REMOVED);
                // Sent for receivers listening for ACTION_ADS_REMOVED.
                sendBroadcast(i);
            }
        }
    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d("Purchase", "Received broadcast notification. Querying inventory.");
        // Any exception is swallowed, including the one from a null helper after destroy, so a
        // missed refresh waits for the next broadcast or launch.
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        }
        catch (Exception e) {

        }
    }

    /**
     * Show alert for buy ads remove
     *
     * @param message String to show in dialog
     */
    private void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // The single OK button only dismisses the dialog.
        bld.setNeutralButton(getString(R.string.OK), (dialog, which) -> dialog.dismiss());
        Log.d("Purchase", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Clean up hidden file records once, on a background thread.
     */
    private void syncFilesIfNeeded() {
        // Starts the cleanup on a plain background thread only while HIDDEN_FILES_CLEANED is
        // false.
        boolean synced = PrefUtils.getBoolean(AppConstants.HIDDEN_FILES_CLEANED, false);
        if (!synced) {
            new Thread(this::cleanupHiddenFiles).start();
        }
    }

    /**
     * Restores each recorded hidden file and deletes its record when that works, holding the
     * activity's lock so two cleanup threads cannot run at once; the cleaned flag is set after the
     * loop even if some files failed, so later launches skip this.
     */
    final void cleanupHiddenFiles() {
        synchronized (this) {
            List<FileInfo> infoList = new ArrayList<>();
            FileInfoDao dao = new FileInfoDao(this);
            infoList.addAll(dao.queryFiles());
            if (infoList.size() > 0) {
                // Walking from the end means removing the current element does not shift entries
                // not yet visited.
                for (int i = infoList.size() - 1; i >= 0; i--) {
                    FileInfo info = infoList.get(i);
                    // An empty or null result from unhideFile counts as a failure: that file's
                    // record is kept and the loop moves on.
                    if (TextUtils.isEmpty(FileUtils.unhideFile(info))) continue;
                    infoList.remove(info);
                    dao.deleteFile(String.valueOf(info.timeId));
                    // Records of type 2 or 3 also get a media scan after being restored.
                    if (info.type == 2 || info.type == 3) {
                        FileUtils.scanMedia(this, info);
                    }
                }
            }
            // update prefs for files cleared
            PrefUtils.putBoolean(AppConstants.HIDDEN_FILES_CLEANED, true);
        }
    }
}
