/*
 * Builds the lock screen shown over a protected app. It inflates the layout, adds the password
 * panel that matches the stored lock type and theme, and reacts to check results by notifying an
 * AppLockerViewListener, counting wrong attempts for the intruder camera, or opening the
 * interstitial ad screen. A host is expected to call applyTheme to add the panel, showForPackage
 * each time the screen appears, and stopTipSubscription when it goes away; release tears the
 * layout down. Between those calls the view pulls ads, an update banner and guide tips, which
 * arrive as ThemeEvent objects over an RxBus subscription. It also swaps the header between the
 * locker's own logo and the locked app's icon.
 */
package com.brinedor.applock.features.applock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.config.ConfigManager;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.guide.GuideManager;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.activity.GiftThemesActivity;
import com.brinedor.applock.features.applock.theme.manager.ComposeInfoRepository;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCusotmViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.intruder.IntruderShowActivity;
import com.brinedor.applock.features.intruder.view.AppCameraWindow;
import com.brinedor.applock.model.AppLockConfigInfo;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.NotificationUtils;
import com.brinedor.applock.utils.PrefUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AppLockView extends FrameLayout {

    /**
     * Outer wrapper of the full-screen ad. It starts hidden, is shown only from the full-screen
     * ad's load callback, and is hidden again by the close button.
     */
    LinearLayout fullscreenAdParent;
    private Context appContext;
    AppLockPatternTotalView patternView;
    AppLockNumberTotalView numberView;
    AppLockCustomTotalView customView;
    FrameLayout passwordContainer;
    AppLockCustomThemeInfo customThemeInfo;
    AppLockNumThemeInfo numberThemeInfo;
    AppLockPatternThemeInfo patternThemeInfo;
    ImageView appIconView;
    ImageView logoView;
    ImageView fullscreenAdAppIcon;
    TextView appNameView;
    Drawable appIcon;
    String appName;
    String packageName;
    AppLockerViewListener listener;
    RelativeLayout adLayout;
    Drawable lockBackground;
    /**
     * Public so the host can tell whether the unlocked-apps list covers the lock screen. It is set
     * when that list is added and cleared on its close event.
     */
    public boolean tipListShowing;
    AdView weatherAdView;
    AdView fullscreenAdView;
    FrameLayout adViewParent;
    FrameLayout fullscreenAdViewParent;
    ImageView closeFullscreenButton;
    private FrameLayout tipContainer;
    private TipUnlockedView tipUnlockedView;

    /**
     * Copied from the colorbg field of whichever theme applyTheme finds; 0 until then.
     */
    int backgroundColor = 0;
    boolean pendingTip = false;

    /**
     * Read once when the layout is built. It picks which header stub is inflated and whether
     * showForPackage asks for ads; the ad paths further down read the stored flag again instead of
     * using this field.
     */
    private boolean hasPurchased;

    /**
     * Latest version named by the remote config, kept so the update banner's buttons can store it
     * as the skipped version. It stays empty until checkAppUpdate sees a non-empty value.
     */
    String latestVersion = "";
    /**
     * Wrong attempts since the screen was last shown; stopTipSubscription resets it to zero.
     */
    private int breakInCount = 0;
    /**
     * Distinct what-codes for intruderHandler messages; only the third leads to any work.
     */
    private int msgTipGuide = 100;
    private int msgTipAlbum = 101;
    private int msgIntruderAlert = 102;

    /**
     * Built without an explicit Looper, so it posts to the thread that constructs the view.
     * Sending the alert through it lets the unlock callback return before the intruder activity
     * starts.
     */
    @SuppressLint("HandlerLeak")
    private Handler intruderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgTipGuide) {

            } else if (msg.what == msgTipAlbum) {

            } else if (msg.what == msgIntruderAlert) {
                // NEW_TASK is required when starting an activity from a context that is not an
                // activity. Setting the service's paused flag and clearing the new-intruder flag
                // mean the alert is launched once per recorded intruder.
                Intent toIntruderAlert = new Intent(getContext(), IntruderShowActivity.class);
                toIntruderAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                toIntruderAlert.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(toIntruderAlert);
                AppLockService.paused = true;
                PrefUtils.putBoolean(AppConstants.isNewIntruder, false);
            }
        }
    };

    private boolean adRequested = false;

    /**
     * Created by showForPackage. stopTipSubscription must end it before the next showForPackage,
     * which overwrites this field.
     */
    private Subscription subscription;

    /**
     * Created on each showing while the intruder camera setting is on. showBreakInWarning takes
     * its picture through it, so with no window no photo is taken.
     */
    private AppCameraWindow cameraWindow;

    public void setAppLockerViewListener(AppLockerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Passes null attributes and style 0, so all setup comes from code.
     */
    public AppLockView(Context context) {
        this(context, null, 0);
    }

    /**
     * The layout is inflated before returning, so every looked-up view field is ready once
     * construction ends. The analytics helper is initialised first with the same context.
     */
    public AppLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;
        Analytics.init(context);
        initViews();
    }

    /**
     * Inflates view_app_lock into this view, then looks up the pieces later code touches.
     * Purchased users get a header stub whose theme button opens the gift themes without ads, and
     * the default header is shown at once. Others get the stub whose theme button carries a red
     * dot for unseen themes.
     */
    private void initViews() {

        hasPurchased = PrefUtils.getBoolean(AppConstants.HAS_PURCHASED, false);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_app_lock, this, true);
        weatherAdView = (AdView) findViewById(R.id.ad_weather);
        fullscreenAdView = (AdView) findViewById(R.id.ad_fullscreen_ad);

        adViewParent = (FrameLayout) findViewById(R.id.adview_parent);
        fullscreenAdViewParent = (FrameLayout) findViewById(R.id.adview_parent_fullscreen_ad);
        fullscreenAdParent = (LinearLayout) findViewById(R.id.ad_fullscreen_parent_parent);
        // The full-screen ad stays hidden until its own ad loads.
        fullscreenAdParent.setVisibility(GONE);
        ButterKnife.bind(this);
        appIconView = (ImageView) findViewById(R.id.img_app_icon);
        passwordContainer = (FrameLayout) findViewById(R.id.fra_password);
        logoView = (ImageView) findViewById(R.id.img_logo);
        fullscreenAdAppIcon = (ImageView) findViewById(R.id.iv_fullscreenad_app);
        appNameView = (TextView) findViewById(R.id.txt_app_name);
        adLayout = (RelativeLayout) findViewById(R.id.fra_ad);
        tipContainer = (FrameLayout) findViewById(R.id.flTipContainer);
        closeFullscreenButton = (ImageView) findViewById(R.id.iv_close_fullscreen_ad);
        if (hasPurchased) {
            ViewStub stub = (ViewStub) findViewById(R.id.viewstub_haspurchase);
            stub.inflate();
            findViewById(R.id.tvThemeNew)
                    .setOnClickListener(v -> openGiftThemes(v));
            showDefaultLogo();
        } else {
            ViewStub stub = (ViewStub) findViewById(R.id.viewstub_nopurchase);
            stub.inflate();
            setupThemeButton();
        }

    }

    /**
     * Launches the gift theme screen in a new cleared task with the noAd extra, and hides the lock
     * window so that screen is visible. Any failure is printed and swallowed. Both analytics
     * events are logged whether or not the launch worked.
     */
    void openGiftThemes(View v) {
        try {
            Intent toGiftThemesIntent = new Intent(getContext(), GiftThemesActivity.class);
            toGiftThemesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            toGiftThemesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            toGiftThemesIntent.putExtra("noAd", true);
            getContext().startActivity(toGiftThemesIntent);
            LockWindowManager.getInstance().hide();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        Analytics.logEvent("ClickTheme");
        Analytics.logEvent("ZS-UnlockPage-Themes");
    }

    /**
     * Reads the lock type and theme id, then looks up the matching theme: type 2 is custom, 0 is
     * number and 1 is pattern. When the theme is found, it records the background colour and adds
     * the panel. A missing theme reports onThemeResult(false) and adds nothing. Any other stored
     * type, including the default -1 when nothing is saved, returns without a panel or a listener
     * call. Each successful call adds another panel to the container without removing an earlier
     * one.
     */
    public void applyTheme() {
        int appTheme = PrefUtils.getInt(AppConstants.LOCK_TYPE, -1);
        int themeId = PrefUtils.getInt(AppConstants.LOCK_THEME_ID, -1);
        if (appTheme == 2) {
            customThemeInfo = ThemeManager.getInstance().getCustomThemeById(themeId);
            if (customThemeInfo == null) {

                if (listener != null) {
                    listener.onThemeResult(false);
                }
                return;

            } else {

                backgroundColor = customThemeInfo.colorbg;
            }
            addThemeView();
        } else if (appTheme == 0) {
            numberThemeInfo = ThemeManager.getInstance().getNumThemeById(themeId);
            if (numberThemeInfo == null) {

                if (listener != null) {
                    listener.onThemeResult(false);
                }
                return;

            } else {

                backgroundColor = numberThemeInfo.colorbg;
            }
            addThemeView();
        } else if (appTheme == 1) {
            patternThemeInfo = ThemeManager.getInstance().getPatternThemeById(themeId);
            if (patternThemeInfo == null) {

                if (listener != null) {
                    listener.onThemeResult(false);
                }
                return;

            } else {

                backgroundColor = patternThemeInfo.colorbg;
            }
            addThemeView();
        }
    }

    /**
     * Does nothing when no window is open; otherwise it dismisses the window and clears the field.
     */
    private void releaseCameraWindow() {
        if (cameraWindow != null) {
            cameraWindow.dismiss();
            cameraWindow = null;
        }
    }

    /**
     * Overwrites the field, so the earlier window must already have been released by
     * stopTipSubscription.
     */
    private void openCameraWindow() {
        cameraWindow = new AppCameraWindow(getContext());
        cameraWindow.show();
    }

    /**
     * Goes through intruderHandler instead of starting the activity inline.
     */
    private void sendIntruderAlert() {
        intruderHandler.sendEmptyMessage(msgIntruderAlert);
    }

    /**
     * Acts only when the wrong-attempt count equals the configured trigger exactly, which gives
     * one photo per showing. With a trigger of 3, the third wrong entry takes the picture; the
     * fourth, with breakInCount at 4, does nothing. It also needs the camera setting on and a
     * window opened by showForPackage. The photo is tagged with the locked package, and the stored
     * alert count grows by one.
     */
    private void showBreakInWarning() {
        if (breakInCount == PrefUtils.getInt(AppConstants.INTRUDER_TRIGGER_TIMES,
                AppConstants.DEFAULT_INTRUDER_TRIGGER_TIMES)) {
            boolean camOpen = PrefUtils.getBoolean(AppConstants.INTRUDER_CAMERA_ENABLED, true);
            if (camOpen && cameraWindow != null) {
                cameraWindow.setPackageName(packageName);
                cameraWindow.takePicture();
                int alertCount = PrefUtils.getInt(AppConstants.INTRUDER_ALERT_COUNT, 0);
                PrefUtils.putInt(AppConstants.INTRUDER_ALERT_COUNT, alertCount + 1);
                Analytics.logEvent("ZS-BreakInAlert-Warning");
            }
        }
    }

    /**
     * Shows update prompts only when the network is up, the local version name is known and the
     * remote config names a newer version. A system notification goes out unless the last one
     * falls within the interval that AppUtils checks. The in-screen banner is inflated unless that
     * exact version was already skipped.
     */
    private void checkAppUpdate() {
        String localVersion = AppUtils.getVersionName(getContext());
        boolean networkEnabled = AppUtils.isNetworkAvailable(getContext());
        if (networkEnabled && !TextUtils.isEmpty(localVersion)) {
            String skipVersion = PrefUtils.getString(
                    AppConstants.IGNORED_UPDATE_VERSION, "");
            AppLockConfigInfo config = ConfigManager
                    .getInstance().getConfig();
            if (config != null) {
                if (!TextUtils.isEmpty(config.getLatestVersion())) {
                    String remoteVersion = config.getLatestVersion();
                    // Stored before the up-to-date test, so the banner buttons record exactly the
                    // version they announced.
                    latestVersion = remoteVersion;
                    if (!AppUtils.isUpToDate(config.getLatestVersion(), localVersion)) {

                        //弹出通知
                        if (!AppUtils.isWithinInterval(AppConstants.UPDATE_NOTIFICATION_TIME, 4320, null)) {
                            NotificationUtils.showNotification(LockerApplication.getInstance(), R.drawable.icon_locker,
                                    getResources().getString(R.string.update_btn), getResources().getString(R.string.update_instructions));

                        }

                        // The banner appears unless the user already confirmed or dismissed this
                        // exact version. The comparison ignores case. Once inflated on an earlier
                        // show, the stub is gone and the banner is already there.
                        ViewStub updateViewStub = (ViewStub) this
                                .findViewById(R.id.viewstub_update);
                        if (updateViewStub != null && (TextUtils.isEmpty(skipVersion)
                                || !skipVersion.equalsIgnoreCase(config
                                .getLatestVersion()))) {
                            // setVisibility on a ViewStub that has already been inflated is
                            // forwarded to the inflated view. That is how the buttons below hide
                            // the banner through the stub.
                            updateViewStub.inflate();
                            updateViewStub.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.txt_title))
                                    .setText(getResources().getString(
                                            R.string.my_app_name)
                                            + " "
                                            + config.getLatestVersion());

                            Analytics.logEvent("ShowUpdateVersionView");

                            // Both buttons receive the stub itself, because it can no longer be
                            // found by id once inflated.
                            findViewById(R.id.btn_go_set).setOnClickListener(
                                    v -> onUpdateConfirm(updateViewStub, v));
                            findViewById(R.id.txt_next_tip).setOnClickListener(
                                    v -> onUpdateDismiss(updateViewStub, v));
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the store page only when the com.android.vending package is installed. With or without
     * it, the banner is hidden and latestVersion is saved as skipped, so the banner does not
     * return for that version.
     */
    final void onUpdateConfirm(ViewStub stubOwner, View item) {
        String market_url = AppUtils.getMarketUrl(getContext());
        if (AppUtils.isAppInstalled(getContext(), "com.android.vending")) {
            AppUtils.openMarket(market_url, getContext());
        }
        stubOwner.setVisibility(View.GONE);
        PrefUtils.putString(AppConstants.IGNORED_UPDATE_VERSION,
                latestVersion);
        Analytics.logEvent("CLickUpdateVersion");
    }

    /**
     * Same outcome as confirming, minus opening the store: the version is recorded as skipped and
     * the banner is hidden.
     */
    void onUpdateDismiss(ViewStub stubOwner, View item) {
        PrefUtils.putString(AppConstants.IGNORED_UPDATE_VERSION,
                latestVersion);
        stubOwner.setVisibility(View.GONE);
        Analytics.logEvent("CancelUpdateVersion");
    }

    /**
     * Shows the red dot when the config's theme count exceeds the last count the user saw. The
     * defaults make an empty state show it: with no config the count is -1, with nothing seen the
     * stored value is -2, and -1 > -2. Both values are captured into the click handler as they
     * were at setup.
     */
    private void setupThemeButton() {
        AppLockConfigInfo config = ConfigManager.getInstance().getConfig();
        int themeNum = config == null ? -1
                : config.getaThemeNumber();
        int curNum = PrefUtils.getInt(AppConstants.SEEN_THEME_NUMBER, -2);
        View tip = findViewById(R.id.red_circle_theme);
        if (themeNum > curNum) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.tvTheme).setOnClickListener(v -> onThemeButtonClick(
                themeNum, curNum, tip, v));
    }

    /**
     * Clears the dot and records themeNum as seen only when the launch succeeded and the dot was
     * showing. If startActivity throws, neither the preference nor the analytics event is touched.
     */
    final void onThemeButtonClick(int themeNum, int curNum, View tip, View v) {
        try {
            Intent toGiftThemesIntent = new Intent(getContext(),
                    GiftThemesActivity.class);
            toGiftThemesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            toGiftThemesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(toGiftThemesIntent);
            LockWindowManager.getInstance().hide();
            if (themeNum > curNum) {
                tip.setVisibility(View.INVISIBLE);
                PrefUtils.putInt(AppConstants.SEEN_THEME_NUMBER, themeNum);
            }
            Analytics.logEvent("ZS-UnlockPage-Themes");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Ignores the whole call unless both an icon and a non-empty name are given. In that case
     * packageName, which tags intruder photos, also keeps its earlier value.
     */
    public void setLockInfo(Drawable appIcon, String appName, String packageName) {
        if (appIcon != null && !TextUtils.isEmpty(appName)) {
            this.appName = appName;
            this.appIcon = appIcon;
            this.packageName = packageName;
            showDefaultLogo();

        }
    }

    /**
     * Default header: the locked app's icon sits in its own image view, while the logo slot shows
     * the locker icon and name, and the banner ad parent is hidden. Each view is null-checked, so
     * views absent from the inflated layout are skipped.
     */
    private void showDefaultLogo() {
        if (adViewParent != null)
            adViewParent.setVisibility(GONE);

        if (appIconView != null && appIcon != null) {
            appIconView.setVisibility(VISIBLE);
            appIconView.setImageDrawable(appIcon);
        }

        if (logoView != null && appNameView != null) {
            logoView.setImageResource(R.drawable.icon_locker);
            appNameView.setText(R.string.my_app_name);
        }
        if (fullscreenAdAppIcon != null) {
            fullscreenAdAppIcon.setImageResource(R.drawable.icon_locker);
        }
    }

    /**
     * Header used once an ad or a tip takes the screen. The separate icon is hidden, and the logo
     * slot shows the locked app's icon and name instead; the name is set only when both icon and
     * name are known.
     */
    private void showPackageIcon() {
        if (appIconView != null)
            appIconView.setVisibility(GONE);

        if (logoView != null && appNameView != null && appIcon != null && !TextUtils.isEmpty(appName)) {
            logoView.setImageDrawable(appIcon);
            appNameView.setText(appName);
        }
        if (fullscreenAdAppIcon != null && appIcon != null) {
            fullscreenAdAppIcon.setImageDrawable(appIcon);
        }
    }

    /**
     * Builds the panel for the stored lock type, re-read with default 0, and wires its listener.
     * It relies on applyTheme having just filled the theme field for that same type; called on its
     * own, the info field it dereferences may still be null.
     */
    private void addThemeView() {
        int theme = PrefUtils.getInt(AppConstants.LOCK_TYPE, 0);
        switch (theme) {
            case 0:
                numberView = new AppLockNumberTotalView(getContext());
                AppLockNumberViewInfo info = numberThemeInfo.numberInfo;
                numberView.setThemeNumberInfo(info);
                setupNumberListener(numberView);
                passwordContainer.addView(numberView);
                break;
            case 1:
                patternView = new AppLockPatternTotalView(getContext());
                patternView.setStyleByThemeId(patternThemeInfo.themeId);
                patternView.setTipsColorByThemeId(patternThemeInfo.themeId);
                setupPatternListener(patternView);
                passwordContainer.addView(patternView);
                break;
            case 2:
                customView = new AppLockCustomTotalView(getContext());
                // The custom panel's layout comes from the compose repository, keyed by theme id,
                // not from the theme object itself.
                AppLockCusotmViewInfo infoc = ComposeInfoRepository.getInstance()
                        .getViewInfo(customThemeInfo.themeId);
                customView.setThemeNumberInfo(infoc);
                setupCustomListener(customView);
                passwordContainer.addView(customView);
                break;
        }
    }

    /**
     * Every panel checks entries against the same stored LOCK_PASSWORD, which is empty when none
     * is saved. For the custom panel, a correct entry notifies the listener if one is set, while
     * the intruder alert and interstitial run even without a listener. A wrong entry is counted
     * only when a listener exists.
     */
    private void setupCustomListener(AppLockCustomTotalView custom) {
        custom.setValidatePassWord(PrefUtils.getString(AppConstants.LOCK_PASSWORD, ""));
        custom.setListener(new PasswordCheckListener() {
            @Override
            public void onTyped(String pwd) {

            }

            @Override
            public void onDeleted(String pwd) {

            }

            @Override
            public void onCheck(boolean valided) {
                if (valided) {

                    if (listener != null) {
                        listener.onUnlockResult(true);
                        listener.onThemeResult(true);
                    }
                    if (PrefUtils.getBoolean(AppConstants.isNewIntruder, false)) {
                        sendIntruderAlert();
                    }

                    //解锁成功弹出插屏广告
                    showInterstitialAd();

                } else {
                    if (listener != null) {
                        breakInCount++;
                        showBreakInWarning();
                    }
                }
            }
        });
    }

    /**
     * A correct entry notifies the listener. Only when a listener is set does it go on to the
     * intruder alert and the interstitial.
     */
    private void setupNumberListener(AppLockNumberTotalView number) {
        number.setValidatePassWord(PrefUtils.getString(AppConstants.LOCK_PASSWORD, ""));
        number.setListener(new PasswordCheckListener() {
            @Override
            public void onTyped(String pwd) {

            }

            // The number pad has no tip line of its own; the pattern panel shows its tips itself.
            @Override
            public void onTipChanged(String tip) {
                Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleted(String pwd) {

            }

            @Override
            public void onCheck(boolean valided) {
                if (valided) {

                    if (listener != null) {
                        listener.onUnlockResult(true);
                        listener.onThemeResult(true);

                        if (PrefUtils.getBoolean(AppConstants.isNewIntruder, false)) {
                            sendIntruderAlert();
                        }

                        //解锁成功弹出插屏广告
                        showInterstitialAd();
                    }
                } else {
                    if (listener != null) {
                        breakInCount++;
                        showBreakInWarning();
                    }
                }
            }
        });
    }

    /**
     * Same handling as the number panel, without the toast for tips.
     */
    private void setupPatternListener(AppLockPatternTotalView pattern) {
        pattern.setValidatePassWord(PrefUtils.getString(AppConstants.LOCK_PASSWORD, ""));
        pattern.setListener(new PasswordCheckListener() {
            @Override
            public void onTyped(String pwd) {

            }

            @Override
            public void onDeleted(String pwd) {

            }

            @Override
            public void onCheck(boolean valided) {
                if (valided) {

                    if (listener != null) {
                        listener.onUnlockResult(true);
                        listener.onThemeResult(true);

                        if (PrefUtils.getBoolean(AppConstants.isNewIntruder, false)) {
                            sendIntruderAlert();
                        }

                        //解锁成功弹出插屏广告
                        showInterstitialAd();
                    }
                } else {
                    if (listener != null) {
                        breakInCount++;
                        showBreakInWarning();
                    }
                }
            }
        });

    }

    /**
     * The HOME key code kills this process outright before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the number panel, drops the other panels and theme objects, and detaches the
     * background drawable's callback. It then removes every child, which takes the inflated layout
     * itself out of this view. Exceptions are printed and swallowed.
     */
    public void release() {
        try {
            if (numberView != null) {
                numberView.release();
                numberView = null;
            }
            if (patternView != null) {
                patternView = null;
            }
            if (customView != null) {
                customView = null;
            }
            if (lockBackground != null) {
                lockBackground.setCallback(null);
            }
            removeAllViews();
            numberThemeInfo = null;
            customThemeInfo = null;
            patternThemeInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each time the window gains focus, the current tipType is applied through showTipView.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            showTipView(adLayout.getMeasuredHeight(), tipType);
        }
    }

    /**
     * Set to 3 by the first lock-view tip event. It is 0 until then, which leaves the container's
     * visibility alone.
     */
    private int tipType;

    /**
     * Only type 3 changes anything, making the tip container visible; other types leave it as it
     * is.
     */
    private void showTipView(int height, int type) {

        switch (type) {
            case 3:
                tipContainer.setVisibility(VISIBLE);
                break;

        }

    }

    /**
     * Runs every time the lock screen is shown. It fills the header from the package and posts a
     * CmAdNoLoad event, then subscribes for tip events. Next it either lets the guide manager show
     * a guide, or hides the tips and asks for ads. It then shuffles the number keys when enabled,
     * checks for updates and opens the intruder camera. App name and icon are fetched with the
     * context kept at construction.
     */
    public void showForPackage(String packageName) {

        if (!TextUtils.isEmpty(packageName)) {
            String appname = AppUtils.getAppName(appContext, packageName);
            Drawable drawable = AppUtils.getAppIcon(appContext, packageName);
            if (drawable != null && !TextUtils.isEmpty(appname)) {
                this.setLockInfo(drawable, appname, packageName);
            }
        }
        ThemeEvent tipChangeEvent = new ThemeEvent();
        tipChangeEvent.tag = "CmAdNoLoad";
        RxBus.getInstance().post(tipChangeEvent);


        // Delivery moves to the main thread because the handler adds and removes views. onError is
        // empty, so an error ends the subscription without any sign.
        subscription = RxBus.getInstance().toObservable(ThemeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThemeEvent>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ThemeEvent event) {
                        AppLockView.this.handleTipEvent(event);
                    }
                });

        // The guide manager decides whether a guide takes over. When it does, the tip container is
        // left as it is and no ads are requested for this showing.
        if (!GuideManager.getInstance().showGuide(AppLockService.instance, packageName)) {
            tipContainer.setVisibility(GONE);
            if (!hasPurchased) {   //未购买 显示广告
                requestAds();
            }
        }

        // Reshuffles the keypad only for the number lock type with the random keyboard setting on,
        // and only after applyTheme has created the panel.
        if (PrefUtils.getInt(AppConstants.LOCK_TYPE, -1) == 0) {
            if (PrefUtils.getBoolean(AppConstants.RANDOM_NUMBER_KEYBOARD, false)) {
                if (numberView != null) {
                    numberView.shuffleKeys();
                }
            }
        }
        Analytics.logEvent("UsingThemeNew_使用主题",
                "themeId",
                String.valueOf(PrefUtils.getInt(AppConstants.LOCK_THEME_ID, -1)));
        Analytics.logEvent("ZS-UnlockPage-Show", "packName", packageName);

        checkAppUpdate();

        //弹出监控窗口
        if (PrefUtils.getBoolean(AppConstants.INTRUDER_CAMERA_ENABLED, true)) {
            // Opened last. Its window has to exist before a wrong entry reaches the trigger count
            // in showBreakInWarning.
            openCameraWindow();
        }


    }

    /**
     * Requests the banner ad first. Once the configured hours (48 by default) have passed since
     * this code was first reached under the current version code, it updates today's lock count.
     * It may then request the full-screen ad and preload the interstitial. Thresholds come from
     * shared preferences under server and local keys, with defaults at each read. Everything runs
     * inside one try, so a failure stops the later steps and is only printed. Nothing happens when
     * the banner view is missing.
     */
    public void requestAds() {
        System.out.println("广告测试1 --requestAd");
        AdView weatherAdView = this.weatherAdView;
        try {
            if (null != weatherAdView) {
                adRequested = true;
                this.weatherAdView.requestAd(false, LockerApplication.getInstance().getResources().getString(R.string.ad_position_applock_app_lock), hasPurchased, adViewParent);
                this.weatherAdView.setOnAdListener(new AdListener() {

                    @Override
                    public void onError(AbsNativeAd nativeAd, Object adInfo) {

                    }

                    @Override
                    public void onAdLoaded(AbsNativeAd nativeAd) {

                        // A loaded banner shows its area and switches the header to the locked
                        // app's icon.
                        if (adLayout != null)
                            adLayout.setVisibility(View.VISIBLE);

                        adViewParent.setVisibility(VISIBLE);
                        AppLockView.this.weatherAdView.setVisibility(VISIBLE);


                        showPackageIcon();
                    }

                    @Override
                    public void onClickAd(AbsNativeAd nativeAd) {

                    }
                });

                //全屏广告
                String AppLock_fullscreen_SwitchKey = "getApplock_fullscreen_hoursForServer";
                String AppLock_fullscreenlocktimesKey = "getApplock_fullscreen_after_showlock_timesForServer";
                String AppLock_fullscreen_lastShowTimeKey = "getApplock_fullscreen_last_showtimeForLocal";
                String AppLock_lock_fullscreen_interstitial_effective_time = "getApplock_lock_fullscreen_interstitial_effective_time"; //应用锁 解锁 全屏广告 安装后 开始生效

                //安装后 开始生效
                String getApplock_lock_fullscreen_current_versioncode_first_enterlock_time = "getApplock_lock_fullscreen_current_versioncode_first_enterlock" + AdCommonUtils.getVersionCode(appContext);
                // The first visit under each version code stamps the current time, so the waiting
                // period starts again after an update.
                long appFullscreenLockFirstenterTime = AdCommonSharedPreferencesUitl.getUserDefaultLong(appContext, getApplock_lock_fullscreen_current_versioncode_first_enterlock_time, 0);
                if (appFullscreenLockFirstenterTime <= 0) {
                    AdCommonSharedPreferencesUitl.setUserDefaultLong(appContext, getApplock_lock_fullscreen_current_versioncode_first_enterlock_time, System.currentTimeMillis());
                    appFullscreenLockFirstenterTime = System.currentTimeMillis();
                }
                int appFullscreenLockEffectiveTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, AppLock_lock_fullscreen_interstitial_effective_time, 48);
                // Example with the default 48: if the first visit was at hour 0, nothing below
                // runs until 48 hours later.
                if (System.currentTimeMillis() - appFullscreenLockFirstenterTime >= 60 * 60 * 1000 * appFullscreenLockEffectiveTime) {

                    String AppLock_fullscreen_todayLocktimeKey = "getApplock_fullscreen_today_show_locktimesForLocal"; //今日锁屏次数 保存到本地

                    // Start of the current daily window. It is 0 before the first reset, which
                    // makes the very first check reset at once.
                    long lastZeroTime = AdCommonSharedPreferencesUitl.getUserDefaultLong(appContext, "after_oneday_to_zero", 0);

                    int lockTodayTimes = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, AppLock_fullscreen_todayLocktimeKey, 0);
                    // More than 24 hours since the window opened starts a new window and zeroes
                    // both the lock count and the unlock count. Otherwise this showing adds one to
                    // the lock count.
                    if ((System.currentTimeMillis() - lastZeroTime) > 24 * 60 * 60 * 1000) { //超过一天日期 清零 重新计算
                        AdCommonSharedPreferencesUitl.setUserDefaultLong(appContext, "after_oneday_to_zero", System.currentTimeMillis());
                        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(appContext, AppLock_fullscreen_todayLocktimeKey, 0);

                        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(appContext, "unlocktimesForLocal", 0); //解锁次数 清零
                    } else {
                        if (lockTodayTimes == 0) {
                            lockTodayTimes = 1;
                        } else {
                            lockTodayTimes++;
                        }
                        AdCommonSharedPreferencesUitl.setSharedPreferencesInt(appContext, AppLock_fullscreen_todayLocktimeKey, lockTodayTimes);
                    }

                    // The full-screen ad needs more than fullScreenTime hours (default 24) since
                    // its last request, and today's lock count above fullScreenLockTimes (default
                    // 0). The time is stamped before the request, so a failed load still waits out
                    // the full interval.
                    if (fullscreenAdView != null && fullscreenAdViewParent != null) {
                        int fullScreenTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, AppLock_fullscreen_SwitchKey, 24);

                        int fullScreenLockTimes = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, AppLock_fullscreenlocktimesKey, 0);

                        long lastShowFullScreenTime = AdCommonSharedPreferencesUitl.getUserDefaultLong(appContext, AppLock_fullscreen_lastShowTimeKey, 0);
                        if ((System.currentTimeMillis() - lastShowFullScreenTime) > 60 * 60 * 1000 * fullScreenTime) { //超过多少时间间隔显示
                            if (lockTodayTimes > fullScreenLockTimes) { //今日锁屏次数超过设定的值
                                AdCommonSharedPreferencesUitl.setUserDefaultLong(appContext, AppLock_fullscreen_lastShowTimeKey, System.currentTimeMillis());

                                fullscreenAdView.requestAd(false, LockerApplication.getInstance().getResources().getString(R.string.ad_position_applock_a_unlockpage_fullscreen_ad), hasPurchased, fullscreenAdViewParent);
                                fullscreenAdView.setOnAdListener(new AdListener() {

                                    @Override
                                    public void onError(AbsNativeAd nativeAd, Object adInfo) {

                                    }

                                    @Override
                                    public void onAdLoaded(AbsNativeAd nativeAd) {

                                        fullscreenAdViewParent.setVisibility(VISIBLE);
                                        fullscreenAdView.setVisibility(VISIBLE);
                                        fullscreenAdParent.setVisibility(VISIBLE);


                                    }

                                    @Override
                                    public void onClickAd(AbsNativeAd nativeAd) {

                                    }
                                });


                                // The close button hides all three full-screen ad views. It is
                                // wired only on showings where a request was made.
                                closeFullscreenButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fullscreenAdViewParent.setVisibility(GONE);
                                        fullscreenAdView.setVisibility(GONE);
                                        fullscreenAdParent.setVisibility(GONE);

                                    }
                                });

                            }
                        }
                    }


                    String AppLock_interstitial_switchKey = "getApplock_interstitial_after_unlocksuccess_timesForServer";
                    String AppLock_interstitial_loopTimeKey = "getApplock_interstitial_hoursForServer";

                    //解锁次数循环 保存到本地
                    String LastShowADTimeKey = "last_showtimeForLocal";
                    // The interstitial is preloaded only when more than unlockLoopTime hours
                    // (default 24) have passed since the last preload and the stored unlock count
                    // exceeds unlockSwitch (default 24). The unlock count is zeroed with each new
                    // daily window above. Showing the ad is left to showInterstitialAd after a
                    // correct entry.
                    int unlockSwitch = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, AppLock_interstitial_switchKey, 24);
                    int unlockLoopTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, AppLock_interstitial_loopTimeKey, 24);
                    long lastShowADTime = AdCommonSharedPreferencesUitl.getUserDefaultLong(appContext, LastShowADTimeKey, 0);
                    int unlockTimes = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(appContext, "unlocktimesForLocal", 0);

                    if (System.currentTimeMillis() - lastShowADTime > 60 * 60 * 1000 * unlockLoopTime && unlockTimes > unlockSwitch) {
                        // Stamped before loading, so a failed load still counts as the last
                        // preload.
                        AdCommonSharedPreferencesUitl.setUserDefaultLong(appContext, LastShowADTimeKey, System.currentTimeMillis());

                        try {   //防止闪退
                            // Re-reads the stored purchase flag instead of using the field
                            // captured at construction.
                            boolean hasPurchased = PrefUtils.getBoolean(
                                    AppConstants.HAS_PURCHASED, false);
                            if (!hasPurchased) {
                                String id = appContext.getString(R.string.ad_position_applock_a_interstitial);
                                AdInterstitialManagerFactory.instance(appContext, id).getInterstitialAdManager().createInterstitialAd().loadInterstitial();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart to showForPackage when the screen goes away. It ends the tip subscription,
     * clears the tip container, dismisses the camera window and resets the wrong-attempt count, so
     * the next showing starts again at zero.
     */
    public void stopTipSubscription() {
        try {

            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
            tipContainer.removeAllViews();
            releaseCameraWindow();
            breakInCount = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the event tag, compared ignoring case. LockView_Tip switches the header, sets
     * tipType to 3 and adds one guide view chosen by status, recording its show time under its own
     * key. All statuses except 13 also record a shared any-guide time; statuses outside 13 to 18
     * add nothing but still reveal the container. TipUnlockedView_Go covers the screen with the
     * unlocked-apps list, and TipUnlockedListView_close clears tipListShowing.
     */
    private void handleTipEvent(ThemeEvent event) {

        if ("LockView_Tip".equalsIgnoreCase(event.tag)) {
            showPackageIcon();
            tipType = 3;
            long now = System.currentTimeMillis();
            if (event.status == 13) {
                // One unlocked-tip view is kept and reused. It is detached from its old parent
                // first, because a view that already has a parent cannot be added to another.
                if (tipUnlockedView == null) {
                    tipUnlockedView = new TipUnlockedView(getContext());
                } else {
                    if (tipUnlockedView.getParent() != null) {
                        ((ViewGroup) tipUnlockedView.getParent()).removeView(tipUnlockedView);
                    }
                }
                tipContainer.addView(tipUnlockedView);
                PrefUtils.putLong("LAST_SHOW_TIME_UNLOCKED_GUIDE", now);

                Analytics.logEvent("ZS-UnlockPage-Guide-Show", "type", "applock");


            } else if (event.status == 14) {
                TipGuideView tipGuide = new TipGuideView(getContext());
                tipGuide.setType(0);
                tipContainer.addView(tipGuide);
                PrefUtils.putLong("LAST_SHOW_TIME_ALBUM_GUIDE", now);
                PrefUtils.putLong("LAST_SHOW_TIME_ANY_GUIDE", now);

                Analytics.logEvent("ZS-UnlockPage-Guide-Show", "type", "privacy\u00a0album");
            } else if (event.status == 15) {
                TipGuideView tipGuide = new TipGuideView(getContext());
                tipGuide.setType(1);
                tipContainer.addView(tipGuide);
                PrefUtils.putLong("LAST_SHOW_TIME_FILED_GUIDE", now);
                PrefUtils.putLong("LAST_SHOW_TIME_ANY_GUIDE", now);

                Analytics.logEvent("ZS-UnlockPage-Guide-Show", "type", "privacy\u00a0files");
            } else if (event.status == 16) {
                TipGuideView tipGuide = new TipGuideView(getContext());
                tipGuide.setType(3);
                tipContainer.addView(tipGuide);
                PrefUtils.putLong("LAST_SHOW_TIME_NOTE_GUIDE", now);
                PrefUtils.putLong("LAST_SHOW_TIME_ANY_GUIDE", now);

                Analytics.logEvent("ZS-UnlockPage-Guide-Show", "type", "privacy notes");
            } else if (event.status == 17) {
                TipGuideView tipGuide = new TipGuideView(getContext());
                tipGuide.setType(4);
                tipContainer.addView(tipGuide);
                PrefUtils.putLong("LAST_SHOW_TIME_RECORD_GUIDE", now);
                PrefUtils.putLong("LAST_SHOW_TIME_ANY_GUIDE", now);

                Analytics.logEvent("ZS-UnlockPage-Guide-Show", "type", "call recorder");
            } else if (event.status == 18) {
                TipGuideViewMusic tipGuide = new TipGuideViewMusic(getContext());
                // Only the music guide is added at match-parent size; the others use the
                // container's default layout params.
                tipContainer.addView(tipGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                PrefUtils.putLong("LAST_SHOW_TIME_VPN_GUIDE", now);
                PrefUtils.putLong("LAST_SHOW_TIME_ANY_GUIDE", now);

                Analytics.logEvent("ZS-UnlockPage-FreeMusic-Show");
            }
            tipContainer.setVisibility(VISIBLE);
        } else if ("TipUnlockedView_Go".equalsIgnoreCase(event.tag)) {
            // The list is added to this view itself, above the lock layout, not into the tip
            // container. The unlocked tip is removed 350 ms later, after the list is in place.
            final TipUnlockedListView view = new TipUnlockedListView(getContext());
            if (tipUnlockedView != null) {
                tipUnlockedView.getAppinfoList();
            }
            view.setData(tipUnlockedView.getAppinfoList());
            addView(view);
            tipListShowing = true;
            // Purchased users get the default header back while the list is showing.
            if (hasPurchased) {
                showDefaultLogo();
            }
            new Handler()
                    .postDelayed(() -> hideTipUnlocked(), 350);
            System.out.println("TY22 --- TipUnlockedListView");
        } else if ("TipUnlockedListView_close"
                .equalsIgnoreCase(event.tag)) {

            tipListShowing = false;
            if (pendingTip) {

            }
        }
    }

    /**
     * Hides and detaches the reused unlocked tip. It expects an earlier status 13 event to have
     * created it.
     */
    final void hideTipUnlocked() {
        tipUnlockedView.setVisibility(View.GONE);
        tipContainer.removeView(tipUnlockedView);
    }

    /**
     * Callbacks for the host. This view calls onUnlockResult only with true. onThemeResult reports
     * false when applyTheme cannot find the theme, and true after a correct entry.
     */
    public interface AppLockerViewListener {
        void onUnlockResult(boolean unlocked);

        void onThemeResult(boolean applied);
    }

    /**
     * 展示插屏广告
     */
    private void showInterstitialAd() {

        // Does not display the ad itself. When the user has not purchased and the interstitial for
        // this position is already loaded, it starts AppLockViewActivity by class name in a new
        // task with the MAIN action. If the ad is not loaded yet, nothing is shown for this
        // unlock. Exceptions are printed and swallowed.
        try {
            boolean hasPurchased = PrefUtils.getBoolean(AppConstants.HAS_PURCHASED, false);
            if (!hasPurchased) {
                String id = appContext.getString(R.string.ad_position_applock_a_interstitial);
                AbsInterstitialAdManager interstitialAdManager = AdInterstitialManagerFactory.instance(appContext, id).getInterstitialAdManager();
                if (interstitialAdManager != null && interstitialAdManager.isLoadedInterstitialAd()) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.brinedor.applock", "com.brinedor.applock.features.applock.activity.AppLockViewActivity");
                    appContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
