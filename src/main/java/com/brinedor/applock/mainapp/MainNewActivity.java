/*
 * Runs the app's main screen: a three-tab pager with a side drawer whose entries open the feature
 * screens, share the app, or start a remove-ads purchase. On creation it builds the views, sets up
 * Google Play billing, scans launcher apps on a background thread into shared lists, and sends any
 * pending ad-install report. An integer kept in preferences under popupWindowControl is set on
 * launch and advanced after each unlock result, and it decides whether a rate dialog or a fetched
 * promotion ad is offered. The ad path downloads an image and then goes through a main-thread
 * Handler to show a dialog fragment. After an unlock result it also checks usage-access and
 * overlay permission and prompts for whichever is missing.
 */
package com.brinedor.applock.mainapp;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.entity.config.AdIdPositionIdBean;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PlatformDataBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.entity.config.ReportBean;
import com.brinedor.adcommon.fotoad.NativeAd;
import com.brinedor.adcommon.fotoad.NativeAds;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity2;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.activity.AccessTipActivity;
import com.brinedor.applock.features.applock.activity.AppLockSetUpActivity;
import com.brinedor.applock.features.applock.activity.AppLockedActivity;
import com.brinedor.applock.features.applock.theme.model.TabEntity;
import com.brinedor.applock.features.callrecorder.AdTipDialogFragment;
import com.brinedor.applock.features.callrecorder.CallRecorderActivity;
import com.brinedor.applock.features.intruder.IntruderMainActivity;
import com.brinedor.applock.features.notepad.NotePadActivity;
import com.brinedor.applock.features.picturehide.PrivateAlbumActivity;
import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;
import com.brinedor.applock.features.purchase.IabBroadcastReceiver;
import com.brinedor.applock.features.purchase.Inventory;
import com.brinedor.applock.features.purchase.Purchase;
import com.brinedor.applock.mainapp.adapter.MainAdapter;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.dialog.FiveRateDialog;
import com.brinedor.applock.ui.dialog.Step3Dialog;
import com.brinedor.applock.ui.views.NoScrollViewPager;
import com.brinedor.applock.utils.AccessChecker;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.LogUtils;
import com.brinedor.applock.utils.OverlayChecker;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.permission.PermissionHelper;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.swipe.service.SwipeService;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements IabBroadcastReceiver.Listener so that a purchases-updated broadcast from the store
 * reaches receivedBroadcast, which queries the inventory again.
 */
public class MainNewActivity
        extends FullscreenNeedPasswordActivity2
        implements View.OnClickListener, IabBroadcastReceiver.Listener {

    /**
     * One listener instance is used both by the query made after billing setup and by
     * receivedBroadcast, so both results go through onInventoryLoaded.
     */
    private BillingHelper.InventoryListener inventoryListener;
    /**
     * Created only when Play services report success, and set back to null in onDestroy; the
     * billing callbacks check it for null before acting.
     */
    private BillingHelper billingHelper;
    private BillingHelper.PurchaseFinishedListener purchaseListener;
    /**
     * Registered inside the billing setup callback and unregistered in onDestroy when it is
     * non-null.
     */
    private IabBroadcastReceiver broadcastReceiver;

    boolean purchased = false;
    boolean autoRenewing = false;


    /**
     * Assigned only in initActivity from the hasPurchase preference. A purchase made later in the
     * same instance does not change it, so the ad button and promotion checks use the value read
     * at startup.
     */
    private boolean isPremium;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares against it to
     * detect a second press within 2000 ms.
     */
    private long lastBackPressTime;
    private Step3Dialog accessDialog;
    private FiveRateDialog.Builder rateDialogBuilder;
    private FiveRateDialog rateDialog;

    private DrawerLayout drawerLayout;
    private RelativeLayout intruderLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout bestLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout purchaseLayout;
    private RelativeLayout photosLayout;
    private RelativeLayout callRecorderLayout;
    private RelativeLayout notesLayout;

    /**
     * Static so other screens can tell that the scan thread is rebuilding launchableApps: true
     * from the start of the scan until both lists are filled.
     */
    public static boolean isLoadingApps;
    /**
     * Shared static list, cleared and refilled on the scan thread. It holds every launcher app
     * except this app's own package.
     */
    public static ArrayList<AppInfo> launchableApps = new ArrayList<>();
    private ArrayList<AppInfo> lockedApps = new ArrayList<>();
    /**
     * Semicolon-delimited string read from the selectedToLocked preference; each package is
     * matched as ";name;".
     */
    String lockedPackages;

    // Fragments
    private NoScrollViewPager viewPager;

    private CommonTabLayout tabLayout;
    private String[] tabTitles;
    private ArrayList<Fragment> fragments;

    /**
     * Parallel to selectedIcons and tabTitles by index, so all three must keep the same length and
     * order (themes, apps, setup).
     */
    private int[] unselectedIcons = { R.drawable.icon_themes_uncheck, R.drawable.icon_applock_uncheck, R.drawable.icon_settings_uncheck };
    private int[] selectedIcons = { R.drawable.icon_themes_selected, R.drawable.icon_lock_selecte, R.drawable.icon_settings_selected };

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and billing are set up before the app scan starts. The ad config fetch and install
        // report are wrapped together so a failure in either does not stop creation.
        super.onCreate(savedInstanceState);
        initActivity();
        loadInstalledApps();
        try {
            AdManager.instance(this).fetchAdConfigInfo();
            reportInstalledAds();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Analytics.logEvent("version_" + AppUtils.getVersionName(this));
    }
    /**
     * Lets onResume skip its dialog cleanup on the first resume after creation and run it only
     * when the user comes back to this screen.
     */
    private boolean isFirstResume = true;

    private void initActivity() {
        // The layout must be set before bindViews and setupViewPager look up their views.
        setContentView(R.layout.activity_main_drawer_new_layout);
        bindViews();
        setupViewPager();
        try {
            // The lastCheckPurchase timestamp is written only if initPurchase returns without
            // throwing.
            initPurchase();
            PrefUtils.putLong(AppConstants.lastCheckPurchase, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        isPremium = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
        // Flips the stored flag on every launch: the first launch reads the default true and
        // stores false, the next reads false and stores true, and so on.
        boolean hasShow = PrefUtils.getBoolean(AppConstants.hasShowFiveRate, true);
        PrefUtils.putBoolean(AppConstants.hasShowFiveRate, !hasShow);

        // A value of 0 means a fresh cycle. It becomes 1 here, and showPromotionIfNeeded then
        // returns at its "below 10" check.
        if (PrefUtils.getInt(AppConstants.popupWindowControl, 0) == 0) {
            PrefUtils.putInt(AppConstants.popupWindowControl, 1);
            showPromotionIfNeeded();
        }


        // Runs after the popup check above, so a version-change reset to 0 made here affects only
        // the next launch or unlock.
        recordActivation();
        try {
            // Registration lets onMessageEvent receive ThemeEvent posts on the main thread;
            // onDestroy unregisters it. Any failure here is ignored.
            EventBus.getDefault().register(this);
        } catch (Throwable t) {

        }

    }

    /**
     * Builds three tabs from parallel arrays and keeps the bottom tab bar and the pager in step in
     * both directions.
     */
    private void setupViewPager() {
        // 设置标题
        tabTitles = new String[] {
                getResources().getString(R.string.themes),
                getResources().getString(R.string.apps),
                getResources().getString(R.string.set_up) };

        // 设置Fragment
        fragments = new ArrayList<>();
        fragments.add(new ThemeListFragment());
        fragments.add(new AppLockedFragment());
        fragments.add(new SetUpFragment());

        //设置底部Tab
        for (int i = 0; i < tabTitles.length; i++) {
            // Index i picks the title with its selected and unselected icons; the loop is bounded
            // by tabTitles, which has three entries like the icon arrays.
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and onPageSelected below moves the tab indicator back
                // in step.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        MainAdapter mMainAdapter = new MainAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(mMainAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay in
        // memory.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Looks up the drawer entries and routes their clicks to onClick; the version label shows "v"
     * followed by the version string.
     */
    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        intruderLayout = (RelativeLayout) findViewById(R.id.rl_meun_intruder);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_menu_setting);
        bestLayout = (RelativeLayout) findViewById(R.id.rl_menu_best);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_menu_share);
        purchaseLayout = (RelativeLayout) findViewById(R.id.rl_menu_purchase);
        photosLayout = (RelativeLayout) findViewById(R.id.rl_menu_photos);
        callRecorderLayout = (RelativeLayout) findViewById(R.id.rl_menu_call_recorder);
        notesLayout = (RelativeLayout) findViewById(R.id.rl_menu_privacy_notes);

        TextView tv_version = (TextView) findViewById(R.id.version_number);
        tv_version.setText("v" + TCommUtil.getVersion(this));

        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_2);

        intruderLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        bestLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        purchaseLayout.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        callRecorderLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
    }

    /**
     * Scans the launcher apps on a new thread so the package manager query stays off the UI
     * thread. It fills lockedApps and the static launchableApps, then posts message 1 to handler.
     */
    public void loadInstalledApps() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                isLoadingApps = true;
                // Both lists are cleared before the refill, so a scan started again replaces the
                // earlier results instead of adding to them.
                lockedApps.clear();

                launchableApps.clear();

                lockedPackages = PrefUtils.getString(AppConstants.selectedToLocked, "");

                PackageManager packageManager = getPackageManager();
                // A MAIN/LAUNCHER intent returns one ResolveInfo per launchable activity, so a
                // package with two launcher activities appears twice.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);

                for (ResolveInfo resolveInfo : apps) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    String label = resolveInfo.loadLabel(packageManager).toString();

                    // Entries without a package name or label are skipped and go into neither
                    // list.
                    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label)) {
                        continue;
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(packageName);
                    appInfo.setAppName(label);


                    // A substring match on the package name; when several packages match, the last
                    // one in the loop order is the one that stays stored.
                    if (packageName.contains("calendar")) {
                        PrefUtils.putString("CALENDAR_PACK_NAME", packageName);
                    }
                    if (packageName.contains("calculator")) {
                        PrefUtils.putString("CALCULATOR_PACK_NAME", packageName);
                    }
                    if (packageName.contains("clock")) {
                        PrefUtils.putString("ALARM_PACK_NAME", packageName);
                    }

                    // The delimiters stop partial matches: with ";com.a.b;com.c;" stored, "com.c"
                    // matches, but "com.a" does not match inside "com.a.b".
                    if (lockedPackages.contains(";" + packageName + ";")) {
                        lockedApps.add(appInfo);
                    }
                    // Checked per app, so this app never shows up in launchableApps, though it can
                    // still be added to lockedApps.
                    if (!packageName.equalsIgnoreCase(TCommUtil.getAppPackageNames(getApplicationContext())))
                        launchableApps.add(appInfo);

                }
                isLoadingApps = false;

                // Sent after isLoadingApps is cleared, so it reaches the main-thread handler only
                // after both lists are complete.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }.start();

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each drawer entry opens its screen or action.
        switch (view.getId()) {
            case R.id.ll_main_lockapp:
               openAppLock();
                break;
            case R.id.iv_menu_back:
                drawerLayout.closeDrawers();
                break;
            case R.id.rl_meun_intruder:
                openIntruder();
                break;
            case R.id.rl_menu_setting:
                openSettings();
                break;
            case R.id.rl_menu_photos:
                openPrivateAlbum();
                break;
            case R.id.rl_menu_call_recorder:
                openCallRecorder();
                break;
            case R.id.rl_menu_privacy_notes:
                openPrivacyNotes();
                break;
            case R.id.rl_menu_best:
                onRateUsClicked();
                break;
            case R.id.rl_menu_share:
                shareApp();
                break;
            case R.id.rl_menu_purchase:
                purchaseRemoveAds();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 runs the unlock follow-up. The billing helper then gets every result
        // so it can finish the purchase flow started with code 10001.
        switch (requestCode) {
            case 1001:
                onUnlockSuccess();
                break;
        }
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each unlock result advances the popup counter by one before the promotion check. For
     * example, a stored 3 becomes 4 and shows the rate dialog, and a stored 1 becomes 2 and shows
     * nothing.
     */
    private void onUnlockSuccess() {
        Analytics.logEvent("ZS-MainApp-UnlockSuccess");


        int popup = PrefUtils.getInt(AppConstants.popupWindowControl, 0);
        PrefUtils.putInt(AppConstants.popupWindowControl, popup + 1);
        showPromotionIfNeeded();
        // The permission check runs 3000 ms later on a Handler bound to this thread.
        new Handler().postDelayed(this::checkAccessOnStart, 3000);
    }

    final void checkAccessOnStart() {
        if (this != null) {
            checkAccessPermission();
        }
    }

    public void openPrivacyNotes() {
        Intent notesIntent = new Intent(this, NotePadActivity.class);
        startActivityForResult(notesIntent,7);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS-HomePage-PrivacyNotes");
    }

    public void openCallRecorder() {
        Intent removeIntent = new Intent(this, CallRecorderActivity.class);;
        startActivityForResult(removeIntent,6);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS-HomePage-CallRecorder");
    }

    private void openIntruder() {
        PrefUtils.putInt(AppConstants.newIntruder, 0);
        Intent intruderIntent = new Intent(this, IntruderMainActivity.class);
        startActivityForResult(intruderIntent,4);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS-Sidebar-BreakInAlert");
    }

    private void openPrivateAlbum() {
        Intent privateIntent = new Intent(this, PrivateAlbumActivity.class);
        startActivityForResult(privateIntent,2);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS-HomePage-PrivacyAlbum");
    }

    private void openAppLock() {
        Intent lockedIntent = new Intent(this, AppLockedActivity.class);
        startActivityForResult(lockedIntent,1);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS-HomePage-AppLock");
    }

    /**
     * Decides what to show from popupWindowControl: 2, 3 and 8 show nothing, 4 shows the rate
     * dialog, and any other value below 10 also shows nothing. At 10 or more it fetches a
     * promotion ad once, and only for non-premium users.
     */
    private void showPromotionIfNeeded() {
        if (PrefUtils.getInt(AppConstants.popupWindowControl, 0) == 2) {
            return;
        }
        if (PrefUtils.getInt(AppConstants.popupWindowControl, 0) == 3
                || PrefUtils.getInt(AppConstants.popupWindowControl, 0) == 8) {
            System.out.println("POPUP_WINDOW_CONTROL" + PrefUtils.getInt(AppConstants.popupWindowControl, 0));
            return;
        }
        if (PrefUtils.getInt(AppConstants.popupWindowControl, 0) == 4) {
            showRateDialog();
            return;
        }
        // Reached only for values other than 2, 3, 4 and 8; the default of 1 here differs from the
        // 0 used in the earlier reads.
        int appOpen = PrefUtils.getInt(AppConstants.popupWindowControl, 1);
        if (appOpen < 10) {
            return;
        }
        // Set to true by handler once the promotion dialog has been shown, so the ad is fetched at
        // most once until that preference is cleared.
        boolean show = PrefUtils.getBoolean(this, "show_Promotion_dialog", false);
        if (show) {
            return;
        }
        if (!isPremium) {
            try {
                ConfigBean configBean = loadAdConfig(this);
                // The ad position is looked up by a key taken from a string resource. A missing
                // config or an empty list throws, and the catch below swallows it.
                PostionAdBean adBean = (PostionAdBean) configBean.getList().get(getString(R.string.ad_position_applock_alert_dialog));
                if (adBean != null) {
                    List<PlatformBean> platform = adBean.getPlatform();
                    String adId = null;
                    // Only the first platform entry is examined, and only when its source is the
                    // promotion type; the ad id comes from its first data entry.
                    if (platform.get(0).getFrom().equalsIgnoreCase(AdCommonConstants.FROM_PROMOTION)) {
                        List<PlatformDataBean> pAdList = platform.get(0).getData();
                        adId = pAdList.get(0).getAdid();
                    }
                    if (adId != null) {
                        loadPromotionAd(adId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts main-screen opens. It also resets the popup counter to 0 once per app version by
     * comparing against the version code stored under needShowCharingTip.
     */
    public void recordActivation() {
        int openCount = PrefUtils.getInt(AppConstants.openMainActivityNumber, 0);
        PrefUtils.putInt(AppConstants.openMainActivityNumber, openCount + 1);
        Analytics.logEvent("ZS-MainApp-Activate");
        // When the stored code equals the current version code, nothing is reset. When they differ
        // (first run or an update), the counter goes to 0 and the current code is stored.
        if (PrefUtils.getString(AppConstants.needShowCharingTip, "").equalsIgnoreCase(AppUtils.getVersionCode(this))) {
            return;
        } else {
            PrefUtils.putInt(AppConstants.popupWindowControl, 0);
            PrefUtils.putString(AppConstants.needShowCharingTip, AppUtils.getVersionCode(this));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The ad button group is stopped and loses its listener only for users who were not
        // premium at startup. Failures are logged to Crashlytics.
        if (!isPremium) {
            try {
                TAdButtonGroup.getInstance(LockerApplication.getInstance()).setListener((TAdButtonGroup.Listener) null);
                TAdButtonGroup.getInstance(LockerApplication.getInstance()).stop();
            } catch (Throwable th) {
                th.printStackTrace();
                Crashlytics.logException(th);
            }
        }

        // Closing the drawer here means the screen comes back with the drawer shut.
        drawerLayout.closeDrawers();

        try {
            // unbindService throws when the connection is not bound; the catch absorbs that.
            unbindService(swipeConnection);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. For example, with a press at 10000 ms, one at 11500
        // (a gap of 1500) finishes, while one at 12500 (a gap of 2500) only shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this,getResources().getString(R.string.exit_app),Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus unregistration and the rate dialog dismissal share one catch that swallows
        // everything; the billing teardown below runs outside it.
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (rateDialog != null) {
                rateDialog.dismiss();
            }
        } catch (Throwable th) {

        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        // Setting the field to null makes any billing callbacks still in flight return early
        // through their null checks.
        billingHelper = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void openSettings() {
        startActivity(new Intent(this, AppLockSetUpActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("MainActivitySettingClick_点击设置");
    }


    private void onRateUsClicked() {
        Analytics.logEvent("ZS-Sidebar-RateUs");
        showRateDialog();
    }


    /**
     * Shares the app's store listing link, built from the package name, through a plain-text
     * chooser.
     */
    private void shareApp() {
        String appPackageName = AppUtils.getPackageName(this);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
        startActivity(Intent.createChooser(i, getTitle()));
        Analytics.logEvent("Main_share_主页_分享");
    }

    /**
     * Detects the store app by its package name; showRateDialog uses it to decide whether to show
     * anything.
     */
    private boolean isPlayStoreInstalled() {
        return AppUtils.isAppInstalled(this, "com.android.vending");
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main thread. That lets the download callback show the dialog fragment through message 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    try {
                        // A finishing activity must not show the fragment; the catch also covers
                        // state errors from FragmentManager.
                        if (!isFinishing()) {
                            AdTipDialogFragment customDialogFragment = new AdTipDialogFragment();
                            customDialogFragment.setNativeAd(promotionAd);
                            customDialogFragment.show(getSupportFragmentManager(), "test");
                            // Marks the promotion as shown, so later showPromotionIfNeeded calls
                            // return before fetching again.
                            PrefUtils.putBoolean(MainNewActivity.this, "show_Promotion_dialog", true);
                        }
                    } catch (Exception q) {
                        q.printStackTrace();
                    }

                    break;
            }
        }

    };
    /**
     * Assigned when swipeConnection binds; the connection callback uses it once to close the swipe
     * menu.
     */
    SwipeService swipeService;

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes dismiss a still-open access dialog, as when the user returns from a
        // settings screen the dialog opened.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            try {
                if (accessDialog != null && accessDialog.isShowing()) {
                    accessDialog.dismiss();
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Crashlytics.logException(th);
            }
        }

    }


    /**
     * Usage access is checked first and overlay permission second, so at most one dialog is shown.
     * Devices that do not need usage access go straight to the overlay check.
     */
    private void checkAccessPermission() {
        boolean granted;
        if (AccessChecker.needsUsageAccess(getApplicationContext())) {
            granted = AccessChecker.hasUsageAccess(getApplicationContext());
        } else {
            granted = true;
        }

        if (granted) {
            // initSet is recorded as soon as usage access is granted, even if the overlay dialog
            // is shown next.
            PrefUtils.putBoolean(AppConstants.initSet, true);
            granted = OverlayChecker.canDrawOverlays(getApplicationContext());
            if (!granted) {
                showAccessDialog(true);
            }
        } else {
            showAccessDialog(false);
        }
    }

    /**
     * The isOverlay flag picks both the message (the overlay text is set only when true) and which
     * handler the positive button runs.
     */
    private void showAccessDialog(final boolean isOverlay) {
        if (this != null) {
            // Built on this activity, whose window the dialog needs; it is kept in accessDialog so
            // onResume can dismiss it.
            Step3Dialog.Builder builder = new Step3Dialog.Builder(this);
            builder.setPositiveButton(getResources().getString(R.string.set_now),
                    (dialog, which) -> onAccessDialogPositive(isOverlay, dialog, which));
            builder.setNegativeButton("", (dialog, which) -> onAccessDialogNegative(isOverlay, dialog, which));
            if (isOverlay) {
                String message = getResources().getString(R.string.dialog_open_window_access);
                builder.setMessage(message);
            }
            accessDialog = builder.create();
            accessDialog.setCancelable(true);
            Window dialogWindow = accessDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The dialog is 85% of the screen width; a 1080 px screen gives (int)(1080 * 0.85)
                // = 918 px, and the height wraps its content.
                lp.width = (int) ((double) AppUtils.getScreenWidth(getApplicationContext()) * 0.85);
                dialogWindow.setAttributes(lp);
            } else {
                Analytics.logEvent("Test--Step3Dialog dialogWindow!=null");
            }
            if (this != null) {
                accessDialog.show();
            } else {
                Analytics.logEvent("Test--Step3Dialog dialogWindow!=null");
            }
        }
    }


    /**
     * The overlay case asks for the overlay permission. The other case opens the usage-access
     * settings screen and, 500 ms later, a guidance screen above it. Both dismiss the dialog, and
     * exceptions are only printed.
     */
    final void onAccessDialogPositive(boolean isOverlay, DialogInterface dialog, int which) {
        try {
            if (isOverlay) {
                requestFloatWindowPermission();
                Analytics.logEvent("MainDialog_悬浮窗权限打开点击", "button", "open");
            } else {
                startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                new Handler().postDelayed(this::showUsageAccessTip, 500);
                Analytics.logEvent("MainDialog_查看使用情况权限打开点击", "button", "open");
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showUsageAccessTip() {
        AccessTipActivity.startTip(this, "openUsageAccess");
    }

    /**
     * Static because it needs only its arguments: it logs which dialog was declined and dismisses
     * it.
     */
    static void onAccessDialogNegative(boolean isOverlay, DialogInterface dialog, int which) {
        if (isOverlay) {
            Analytics.logEvent("MainDialog_悬浮窗权限关闭点击", "button", "open");
        } else {
            Analytics.logEvent("MainDialog_查看使用情况权限关闭点击", "button", "open");
        }
        dialog.dismiss();
    }

    private void requestFloatWindowPermission() {
        // For the device brand named in this check, a guidance screen is posted to open 500 ms
        // after the overlay permission request is issued.
        if (Build.BRAND.toLowerCase().contains("xiaomi")) {
            try {
                Handler handler = new Handler();
                handler.postDelayed(this::showOpenWindowTip, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PermissionHelper.getInstance().requestOverlayPermission(getApplicationContext());
    }

    final void showOpenWindowTip() {
        if (this != null) {
            AccessTipActivity.startTip(this, "openWindowAccess");
        }
    }


    /**
     * Once bound, the service's local binder gives direct access to it, and the menu is closed
     * right away.
     */
    ServiceConnection swipeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SwipeService.LocalBinder localBinder = (SwipeService.LocalBinder) service;
            swipeService = localBinder.getService();
            swipeService.closeSwipeMenu();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Nothing is shown when the store app is absent. Otherwise the dialog is kept in rateDialog so
     * onDestroy can dismiss it.
     */
    private void showRateDialog() {
        if (isPlayStoreInstalled()) {
            rateDialogBuilder = new FiveRateDialog.Builder(this);
            rateDialogBuilder.setCloseListener(0, MainNewActivity::onRateDialogCancel);
            rateDialogBuilder.setRateListener(1, this::onRateDialogConfirm);
            rateDialog = rateDialogBuilder.show();
            Analytics.logEvent("ZS-PopBox-Show", "Show", "rate us");
        }
    }

    /**
     * Closing the rate dialog takes no action.
     */
    static void onRateDialogCancel(DialogInterface dialog, int which) {
    }


    /**
     * Logs the click and opens this app's store page through AppUtils.openMarket.
     */
    final void onRateDialogConfirm(DialogInterface dialog, int which) {
        Analytics.logEvent("ZS-PopBox-Click", "Click", "rate us");
        AppUtils.openMarket(AppUtils.getPackageName(this), this);
    }

    /**
     * Runs only when Play services report available. Setup is asynchronous: the receiver
     * registration and inventory query happen in the setup callback, while the purchase listener
     * is ready for purchaseRemoveAds.
     */
    private void initPurchase() {
        // Zero is ConnectionResult.SUCCESS; any other status leaves billingHelper null, so
        // purchaseRemoveAds shows the error dialog.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0) {
            String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";
            billingHelper = new BillingHelper(this, base64EncodedPublicKey);
            inventoryListener = this::onInventoryLoaded;
            billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess()) {
                        // A failed setup clears the premium flag. The receiver is still registered
                        // below because the helper is non-null.
                        PrefUtils.putBoolean(AppConstants.hasPurchase, false);
                    }
                    if (billingHelper != null) {
                        broadcastReceiver = new IabBroadcastReceiver(MainNewActivity.this);
                        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        registerReceiver(broadcastReceiver, broadcastFilter);
                        try {
                            // The query is skipped when subscriptions are unsupported or another
                            // async billing operation is running; exceptions are ignored.
                            if (billingHelper.isSubscriptionSupported() && !billingHelper.isAsyncInProgress()) {
                                billingHelper.queryInventoryAsync(inventoryListener);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
            // Each of the three known product ids sets the premium flag; remove_ads also
            // broadcasts usePasswordThemeDone. An unknown or empty id changes nothing.
            purchaseListener = new BillingHelper.PurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
                    Log.i("Purchase", "Purchase finished: " + result + ", purchase: " + purchase);

                    // A failed or cancelled flow, or a helper already disposed, returns before
                    // purchase is read.
                    if (billingHelper == null || result.isFailure()) {
                        return;
                    }

                    String sku = purchase.getSku();

                    if (!TextUtils.isEmpty(sku)) {
                        if (sku.equals("monthly_premium")) {
                            purchased = true;
                            autoRenewing = purchase.isAutoRenewing();
                            PrefUtils.putBoolean(AppConstants.hasPurchase, true);
                            try {
                                Analytics.logEvent("PurchaseActivity_订阅月费", "Monthly_Subscription", "subscription");
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        } else if (sku.equals("year_premium")) {
                            purchased = true;
                            autoRenewing = purchase.isAutoRenewing();
                            PrefUtils.putBoolean(AppConstants.hasPurchase, true);
                            Analytics.logEvent("PurchaseActivity_订阅年费", "Annual_Subscription", "subscription");
                        } else if (sku.equals("remove_ads")) {
                            purchased = true;
                            autoRenewing = purchase.isAutoRenewing();
                            PrefUtils.putBoolean(AppConstants.hasPurchase, true);
                            Analytics.logEvent("ZS-Ads-Payment");
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(AppConstants.usePasswordThemeDone);
                            sendBroadcast(broadcastIntent);
                        }
                    }

                }
            };
        }
    }

    /**
     * Rewrites the premium flag from what the store reports. Owning any one of the monthly, yearly
     * or remove-ads products sets it to true, for example only the yearly one. Owning none sets it
     * to false, and a failed query leaves it unchanged.
     */
    final void onInventoryLoaded(BillingResult result, Inventory inventory) {
        if (billingHelper == null || result.isFailure()) {
            return;
        }
        Purchase gasMonthly = inventory.getPurchase("monthly_premium");
        Purchase gasYearly = inventory.getPurchase("year_premium");
        Purchase purchaseRemoveAds = inventory.getPurchase("remove_ads");
        boolean hasPurchase = (gasMonthly != null || gasYearly != null || purchaseRemoveAds != null);
        if (hasPurchase) {
            PrefUtils.putBoolean(AppConstants.hasPurchase, true);
        }else{
            PrefUtils.putBoolean(AppConstants.hasPurchase, false);
        }

    }

    private void purchaseRemoveAds() {
        Analytics.logEvent("ZS-Sidebar-RemoveAds");
        // The remove_ads in-app flow starts only after setup finishes; 10001 is the request code
        // onActivityResult hands back to the helper.
        if (billingHelper != null && billingHelper.isSetupDone()) {
            Log.d("Purchase", "Launching purchase flow for SKU_premium_year subscription.");
            billingHelper.launchPurchaseFlow(this, "remove_ads", "inapp", 10001, purchaseListener, "");
        } else {
            showAlertDialog(getString(R.string.google_rror));
            // googleService starts true and becomes false on the first failure, so that analytics
            // event is logged only once; the error dialog shows every time.
            if (PrefUtils.getBoolean(AppConstants.googleService, true)) {
                PrefUtils.putBoolean(AppConstants.googleService, false);
                Analytics.logEvent("PurchaseActivity_不支持GooglePlayServices");
            }
            Log.i("Purchase", "Subscriptions not supported on your device yet. Sorry!");
            Analytics.logEvent("PurchaseActivity_订阅年费", "Annual_Subscription", "not_supported");
        }
    }

    /**
     * Called by the registered receiver; an exception, including one from an unset helper, is
     * swallowed.
     */
    @Override
    public void receivedBroadcast() {
        Log.d("Purchase", "Received broadcast notification. Querying inventory.");
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {

        }
    }

    /**
     * A neutral OK button only dismisses the dialog.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Log.d("Purchase", "Showing alert dialog: " + message);
        AlertDialog alertDialog = bld.create();
        alertDialog.show();
    }


    /**
     * Set by the promotion response and read by handler when it shows the dialog, so the dialog
     * displays the last ad picked.
     */
    NativeAd promotionAd = null;


    /**
     * Sends queued ad-install records as one POST and clears the queue only on success. A failure
     * leaves the records stored for the next onCreate to send again.
     */
    private void reportInstalledAds() {
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String adIds = AdCommonSharedPreferencesUitl.getUserDefaultString(this, "fotoad_installed_app_adid", "");

            // An empty or missing queue sends nothing; malformed JSON throws inside the outer try
            // and is only printed.
            if (adIds == null || adIds.length() <= 0) {
                return;
            }
            Gson gson = new Gson();
            java.lang.reflect.Type collectionType = new TypeToken<ArrayList<AdIdPositionIdBean>>() {
            }.getType();
            List<AdIdPositionIdBean> ar = gson.fromJson(adIds.toString(), collectionType);

            List<ReportBean> clientListUp = new ArrayList<ReportBean>();

            String packageName = AdCommonUtils.getPackageName(this);
            String version = "" + AdCommonUtils.getVersionCode(this);
            String versionName = "" + AdCommonUtils.getVersionName(this);


            final String installationId = AdCommonSharedPreferencesUitl.getUserDefaultStringForUUID(this, "installationId", null);
            final String universalId = AdCommonSharedPreferencesUitl.getUserDefaultStringForUUID(this, "universalId", null);

            // Builds one install record per queued entry with the same app identifiers; each
            // record takes its own current-time timestamp.
            for (int i = 0; i < ar.size(); i++) {
                ReportBean rb = new ReportBean();
                rb.setAction("install");
                rb.setAdId(ar.get(i).getAdId());
                rb.setAdPositionId(ar.get(i).getAdPositionId());
                rb.setFrom(AdCommonConstants.FROM_PROMOTION);
                rb.setInstallationId(installationId);
                rb.setTimestamp(System.currentTimeMillis() + "");
                rb.setUniversalId(universalId);
                rb.setVersionCode(version);
                rb.setVersionName(versionName);
                clientListUp.add(rb);
            }

            Map<String, String> clientNameMap = new HashMap<String, String>();
            clientNameMap.put("package", packageName);

            // The list is serialized to a JSON string and put under "body", so the server gets a
            // string field that holds JSON rather than a nested array.
            String m = gson.toJson(clientListUp);

            clientNameMap.put("body", m);
            LogUtils.d("reportadevent", "response -> " + m);

            JSONObject jsonBody = new JSONObject(clientNameMap);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, AdCommonConstants.HTTP_URL_GET_STATISTICS, jsonBody, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtils.d("reportadevent", "response -> " + response.toString());

                            // On success both the preference keyed by the statistics URL and the
                            // queued ad id list are cleared, which stops the same records being
                            // sent twice.
                            PrefUtils.putString(MainNewActivity.this, AdCommonConstants.HTTP_URL_GET_STATISTICS, "");
                            AdCommonSharedPreferencesUitl.setUserDefaultString(MainNewActivity.this, "fotoad_installed_app_adid", "");
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.d("reportadevent", error.getMessage() + error);
                        }
                    }) {

                // Both requests send explicit JSON Accept and Content-Type headers.
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };


            requestQueue.add(jsonObjectRequest);
            Analytics.logEvent("推广上报安装不一定是推广带来的安装");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the cached config string but falls back to the bundled configad.json asset, caching
     * it, when the cache is empty or was written for another app version.
     */
    private ConfigBean loadAdConfig(Context context) {
        String config = AdCommonSharedPreferencesUitl.getSharedPreferencesString(context, "ad_config_str", "");
        ConfigBean configBean = null;
        if (config == null || config.trim().length() <= 0) {
            String configStr = AdCommonUtils.getStringFromAsset(context, "configad.json");
            AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", configStr);
            configBean = new Gson().fromJson(configStr, ConfigBean.class);
        } else {
            configBean = new Gson().fromJson(config, ConfigBean.class);
            // The config's version string is compared case-insensitively to the current version
            // code: a cached "41" with code 42 reloads from the asset, while "42" keeps the cache.
            if (!configBean.getVersion().equalsIgnoreCase("" + AdCommonUtils.getVersionCode(context))) {
                String configStr = AdCommonUtils.getStringFromAsset(context, "configad.json");
                AdCommonSharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", configStr);
                configBean = new Gson().fromJson(configStr, ConfigBean.class);
            }
        }
        return configBean;
    }

    /**
     * Requests up to 10 promotion ads for the given ad id, picks one at random, and hands it to
     * the image download, which ends by showing the dialog.
     */
    private void loadPromotionAd(String adid) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            Map<String, String> clientNameMap = new HashMap<String, String>();
            String packageName = AdCommonUtils.getPackageName(this);
            String version = "" + AdCommonUtils.getVersionCode(this);
            String versionName = "" + AdCommonUtils.getVersionName(this);
            final String installationId = AdCommonSharedPreferencesUitl.getUserDefaultStringForUUID(this, "installationId", null);
            clientNameMap.put("package", packageName);
            clientNameMap.put("version", version);
            clientNameMap.put("installationId", installationId);
            clientNameMap.put("adId", adid);
            clientNameMap.put("size", "10");

            JSONObject jsonBody = new JSONObject(clientNameMap);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, AdCommonConstants.HTTP_URL_GET_PROMOTION, jsonBody, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                LogUtils.d("FotoNativeAdLog", "JSON:" + response.toString());
                                Gson gson = new Gson();
                                java.lang.reflect.Type collectionType = new TypeToken<NativeAds>() {
                                }.getType();
                                NativeAds resp = gson.fromJson(response.toString(), collectionType);

                                if (resp != null && resp.getData() != null) {
                                    List<NativeAd> data = resp.getData();
                                    if (data != null && data != null && data.size() > 0) {
                                        int max = data.size();
                                        Random r = new Random();
                                        // nextInt(max) returns 0 to max-1, so with 3 ads the index
                                        // is 0, 1 or 2 and always within the list.
                                        int i1 = r.nextInt(max);
                                        promotionAd = data.get(i1);
                                    }

                                    // An empty ad list leaves promotionAd as it was, so an ad
                                    // picked earlier in this instance would be shown again.
                                    if (promotionAd != null) {
                                        showPromotionAdImage(promotionAd);
                                    }
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.d("ddd", error.getMessage());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the ad image, saves it as a PNG under a fotoad folder, then sends message 2 so the
     * main thread shows the dialog.
     */
    private void showPromotionAdImage(NativeAd promotionAd) {
        final String iconUrl = promotionAd.getImageUrl();
        Target downloadTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The file name comes from hashKeyForDisk of the image URL, so the same URL always
                // maps to the same file and overwrites it.
                String filename = AdCommonUtils.hashKeyForDisk(iconUrl);
                String fn = filename + ".png";
                File f = AdCommonUtils.getDCIMFile(MainNewActivity.this, "/fotoad/", fn);
                FileOutputStream out;
                try {
                    out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even if saving the file failed, because the catch above only prints; the
                // dialog is shown either way.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(this).load(iconUrl).into(downloadTarget);
    }

    /**
     * Opens the side drawer when a ThemeEvent arrives with the action "OpenDrawerLayout" in any
     * letter case; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent action) {
        if (!TextUtils.isEmpty(action.action) && action.action.equalsIgnoreCase("OpenDrawerLayout")) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);

            }
        }
    }


}
