/*
 * Runs as a sticky background service that polls the foreground app every 200 ms and raises a lock
 * screen through LockWindowManager when an app from the stored locked list comes to the front. A
 * Timer posts to pollHandler on the main thread, and the handler resolves the foreground package,
 * updates a recent-apps preference and applies one of three lock modes. The unlock lists and
 * timestamps those modes read are filled by onMessageEvent after a successful validation and
 * cleared by the screen receiver on screen-off, which also stops polling and reports daily stats.
 * A phone state listener tracks calls, holds back the lock during calls from numbers in a saved
 * list, and shows a recording guide overlay after a call ends.
 */
package com.brinedor.applock.service;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.flurry.android.FlurryAgent;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.view.ApplockRecommendedView;
import com.brinedor.applock.features.callrecorder.CallSuspendWindowService;
import com.brinedor.applock.features.callrecorder.ContactHelper;
import com.brinedor.applock.features.callrecorder.RecordGuideView;
import com.brinedor.applock.features.message.MessageManager;
import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;
import com.brinedor.applock.features.purchase.Inventory;
import com.brinedor.applock.features.purchase.Purchase;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.utils.AccessChecker;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.OverlayChecker;
import com.brinedor.applock.utils.PrefUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppLockService extends Service {

    /**
     * When true, the poll handler returns before reading the foreground app, so the timer keeps
     * running but no lock decisions are made. No code in this class sets it.
     */
    public static boolean paused = false;
    /**
     * Set in onCreate and cleared in onDestroy. startEcmoService does nothing while it is null,
     * and it is the context used for the launcher lookup and the overlay checks.
     */
    public static AppLockService instance = null;
    public static long lastCheckTime = 0;
    private String lastPackage = ""; // 上次运行的应用
    private String currentPackage = ""; // 将要运行的应用
    private ArrayList<String> lockedPackages = null; // 存在锁列表的应用
    private ArrayList<String> unlockedPackages = null; // 记录一次可以用的应用
    /**
     * An entry is added on each successful validation in mode 2 and removed whenever the lock is
     * shown for that package, so its presence means the last lock for the package was passed.
     */
    private ArrayList<String> sessionPackages = null; // 本次可以用的应用
    private HashMap<String, Long> validatedTimes = null; // 应用有效时间
    /**
     * Read from preferences on every switch into a locked app. onMessageEvent uses the last value
     * read, so a validation is credited under the mode that was in force when the lock appeared.
     */
    private int lockMode;
    @SuppressLint("HandlerLeak")
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Paused ticks also skip the lastPackage update, so the first tick after resuming
            // compares against the app seen before the pause.
            if (paused) {
                return;
            }
            try {
                // Acts only when the foreground package changes. Staying in one app therefore
                // produces one lock decision, and an empty currentPackage (foreground unknown) is
                // ignored.
                updateCurrentPackage();
                if (lastPackage != null && !TextUtils.isEmpty(currentPackage)
                && !lastPackage.equalsIgnoreCase(currentPackage)) {
                    // 如果打开了仿收
                    if (PrefUtils.getBoolean("swipe_toogle", false)) {
                        // onCreate starts with an empty list, so the launcher packages are loaded
                        // lazily on the first tick that needs them, and again whenever the lookup
                        // returned nothing.
                        if (launcherPackages == null || launcherPackages.isEmpty()) {
                            loadLauncherPackages(instance);
                        }
                        // Home screens are kept out of the recent list.
                        if (!launcherPackages.contains(currentPackage)) {
                            // RECENT_APPS is a ';'-separated list with the most recent app first.
                            // For example, with "b;a;" stored and "a" in front, ";b;a;" loses
                            // ";a;" and becomes ";b;", substring(1) gives "b;", and "a;b;" is
                            // saved, so an app already in the list moves to the head instead of
                            // appearing twice.
                            String originalRecentPkgs = PrefUtils.getString(
                                    "RECENT_APPS", ";");
                            String nextRecentPkgs = (";" + originalRecentPkgs)
                                    .replace(";" + currentPackage + ";", ";").substring(1);
                            PrefUtils.putString("RECENT_APPS",
                                    currentPackage + ";" + nextRecentPkgs);
                        }
                    }
                    // Mode 0 locks on every entry. Mode 1 locks until the app has been validated
                    // once in this screen session. Mode 2 also honours a validity delay. The
                    // screen-off branch of ScreenReceiver clears all three records.
                    if (lockedPackages != null
                            && lockedPackages.contains(currentPackage)) {
                        lockMode = PrefUtils.getInt(AppConstants.appLockMode, 0);
                        if (lockMode == 0) {
                            showLockFor(currentPackage);
                        } else if (lockMode == 1) {
                            if (unlockedPackages == null) {
                                unlockedPackages = new ArrayList<String>();
                            }
                            if (!unlockedPackages.contains(currentPackage)) {
                                showLockFor(currentPackage);
                            }
                        } else if (lockMode == 2) {
                            // Worked case with the 30000 ms default: validated at t=100000, a
                            // return at t=120000 gives 100000 < 90000, which is false, so no lock
                            // if the app is in sessionPackages. A return at t=140000 gives 100000
                            // < 110000, which is true, so it locks.
                            long delay = PrefUtils.getLong(AppConstants.appLockDelay, 30000L);
                            if (validatedTimes == null) {
                                validatedTimes = new HashMap<String, Long>();
                            }
                            Long lastValidatedTime = validatedTimes.get(currentPackage);
                            // No timestamp means the app was never validated since the last
                            // screen-off, because validatedTimes is cleared there.
                            if (lastValidatedTime == null) {
                                showLockFor(currentPackage);
                            } else if (lastValidatedTime < System.currentTimeMillis()
                                    - delay) {
                                showLockFor(currentPackage);
                            } else {
                                if (sessionPackages == null) {
                                    sessionPackages = new ArrayList<String>();
                                }
                                if (!sessionPackages.contains(currentPackage)) {
                                    showLockFor(currentPackage);
                                }
                            }
                        }
                    } else {
                        // Leaving a locked app for one that is not locked removes any lock overlay
                        // still on screen. The same switch may also offer to add the new app to
                        // the lock list.
                        showRecommendedView();
                        LockWindowManager.getInstance().hide();
                    }
                    if (lockedPackages != null
                            && lockedPackages.contains(lastPackage)) {
                    }
                }
                // Updated on every tick that is not paused, including when currentPackage is
                // empty. For example A, then unknown, then A again counts as a fresh entry into A.
                lastPackage = currentPackage;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };
    /**
     * Cached purchase flag. It is loaded in onCreate, refreshed from preferences in showLockFor
     * and rewritten by the inventory query, and it decides whether screen-on triggers a purchase
     * recheck.
     */
    private boolean premium;
    private ArrayList<String> launcherPackages = null; // 包含的launcher应用
    /**
     * Kept across ticks, so when the 60-second query window holds no MOVE_TO_FOREGROUND event, the
     * app that last came to the front is still reported.
     */
    private String lastUsagePackage = "";
    private UsageStatsManager usageStatsManager;
    /**
     * One event object is reused for every getNextEvent call, so no object is allocated per event.
     */
    private android.app.usage.UsageEvents.Event usageEvent;
    /**
     * Obtained in onCreate only when usage access was missing at that time. updateCurrentPackage
     * uses it as the fallback source.
     */
    private ActivityManager activityManager;
    private boolean closeDialogsReceived = false;
    private boolean removeRequested = false;

    /**
     * Set by showRecordGuide and read by the end callback of animateRecordGuideOut, so a guide is
     * removed through the manager fetched by the most recent show.
     */
    public WindowManager windowManager;
    private BillingHelper billingHelper;
    private BillingHelper.InventoryListener inventoryListener;
    private Timer pollTimer;
    private TimerTask pollTask;
    private BroadcastReceiver screenReceiver = null;
    /**
     * -1 after a refresh event. 0 once a "CoverAd_FB" event with status 1 arrives, and from then
     * on "CoverAd_Admob" statuses are ignored until the next refresh. Otherwise Admob statuses 7
     * and 8 set 1 and 2.
     */
    private int coverAdState = -1;
    /**
     * True from a ringing call by a number in the saved list until the phone returns to idle.
     * While it is set, showLockFor hides the lock instead of showing it.
     */
    public boolean callLockActive = false;
    private PhoneStateListener phoneStateListener = null;

    /**
     * The stop action calls stopSelf, but the EventBus and phone registrations below still run for
     * that same intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("stopAppLockService")) {
                stopSelf();
            }
        }

        // onStartCommand runs on every start request, and EventBus rejects a second registration
        // of the same subscriber, so the registration is guarded.
        if ( !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // listenPhoneState returns early once a listener exists, so repeated start commands attach
        // only one.
        listenPhoneState();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Delivered on the main thread, the same thread as pollHandler, so updates to the unlock lists
     * never interleave with a tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent themeEvent) {

        if ("CoverAd_FB".equalsIgnoreCase(themeEvent.tag) && themeEvent.status == 1) {
            coverAdState = 0;
        } else if ("CoverAd_Admob".equalsIgnoreCase(themeEvent.tag) && coverAdState != 0) {
            if (themeEvent.status == 7) {
                coverAdState = 1;
            } else if (themeEvent.status == 8) {
                coverAdState = 2;
            }
        } else if ("CoverAd_refresh".equalsIgnoreCase(themeEvent.tag)) {
            coverAdState = -1;
        } else if ("APPLOCKVIEW_VALIDATE".equals(themeEvent.tag)) {
            // Credits currentPackage, which is the app the lock was shown for as long as the
            // foreground has not changed since. Mode 0 records nothing, so the next entry locks
            // again. Mode 1 may add the same package more than once, which only affects contains
            // checks.
            if (themeEvent.result) {
                if (lockMode == 1) {
                    if (unlockedPackages == null) {
                        unlockedPackages = new ArrayList<String>();
                    }
                    unlockedPackages.add(currentPackage);
                } else if (lockMode == 2) {
                    if (sessionPackages == null) {
                        sessionPackages = new ArrayList<String>();
                    }
                    if (validatedTimes == null) {
                        validatedTimes = new HashMap<String, Long>();
                    }

                    sessionPackages.add(currentPackage);
                    validatedTimes.put(currentPackage, System.currentTimeMillis());
                }
            }
        } else if ("APPLOCKVIEW_REMOVE".equals(themeEvent.tag)) {
            if (themeEvent.result) {
                removeRequested = true;
            }
        }
    }


    @Override
    public void onCreate() {
        // Set before any other setup so that startEcmoService, which needs a live instance, can
        // run during onCreate.
        instance = this;
        super.onCreate();

        // Pairs with launch(), which uses startForegroundService on API 26 and above, where the
        // service must call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
        /* Android 8.0 新特性，后台服务启动需要调用startForeground */
            startForeground(1, new Notification());
        }

        // Each third-party setup has its own try block, so a failure there cannot stop the lock
        // setup that follows.
        try {
            Fabric.with(this, new Crashlytics(), new Answers());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

            FlurryAgent.logEvent("starLockerService"+"_"+"锁屏服务启动");

            // Below API 18 this call keeps the service in the foreground. On API 18 to 23
            // startEcmoService starts EcmoService with its own foreground notification.
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(1220, new Notification());
            }
            startEcmoService();

        } catch (Exception ex) {

        }

        try {
            // Failures in starting the message manager are logged and do not stop the service.
            MessageManager.getInstance(getApplicationContext()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The source of the foreground app is picked once here. updateCurrentPackage rechecks
        // access on every tick and fetches the usage manager itself if access is granted later.
        if (AccessChecker.hasUsageAccess(this)) {
            usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        } else {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        premium = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
        // The lock switch defaults to on when it has never been set.
        boolean lockerOpen = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
        lockedPackages = new ArrayList<String>();
        launcherPackages = new ArrayList<String>();
        // The locked list is loaded before polling starts, so it is ready for the first tick 600
        // ms later.
        loadLockedPackages();
        if (lockerOpen) {
            startPolling();
        }
        // Registered even when the locker is off, so a later screen-on can start polling once the
        // switch is turned on.
        registerScreenReceiver();
    }

    /**
     * Parses the ';'-separated selection, skipping empty tokens and apps no longer installed. For
     * example "a;;b;" splits to "a", "" and "b", and keeps only a and b if both are installed. It
     * runs at creation and on the "SelectAppForLockDone" broadcast.
     */
    private void loadLockedPackages() {
        if (lockedPackages != null) {
            lockedPackages.clear();
        } else {
            lockedPackages = new ArrayList<String>();
        }

        String lockedPkgs = PrefUtils.getString(AppConstants.selectedToLocked, "");
        String[] tmp = lockedPkgs.split(";");
        for (int i = 0; i < tmp.length; ++i) {
            if (!tmp[i].equals("")) {
                if (AppUtils.isAppInstalled(this, tmp[i])) {
                    lockedPackages.add(tmp[i]);
                }
            }
        }
    }

    /**
     * Cancels any existing task and timer first, so repeated screen-on broadcasts never stack
     * timers. The timer thread only posts message 1, and all the work happens in pollHandler.
     */
    private void startPolling() {
        try {
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    pollHandler.sendEmptyMessage(1);
                }
            };
            pollTimer = new Timer();
            //设在600毫秒后，间隔200毫秒执行pollHandler发送的消息
            pollTimer.schedule(pollTask, 600, 200);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Cancels the timer and the task and nulls both, so startPolling can always build a fresh
     * pair.
     */
    private void stopPolling() {
        try {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Runs only when Play services report SUCCESS. The chain is asynchronous: setup calls
     * onBillingSetup, which starts the inventory query, which calls onInventoryQueried, and that
     * disposes the helper. A null billingHelper therefore marks a finished or abandoned check.
     */
    private void setupBilling() {
        int requestedCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (requestedCode == ConnectionResult.SUCCESS) {
            billingHelper = new BillingHelper(
                    this,
                    "YOUR_BILLING_PUBLIC_KEY");
            inventoryListener = (result, inventory) -> onInventoryQueried(result, inventory);
            billingHelper.startSetup(
                    result -> onBillingSetup(result));
        }
    }

    /**
     * Looks up three product IDs. premium becomes true when any of them is present and passes
     * hasActiveSubscription, and the result is also saved to preferences so that showLockFor and a
     * restarted service read the same value.
     */
    void onInventoryQueried(BillingResult result, Inventory inventory) {
        Log.d("AppLockService", "Query inventory finished.");
        // Have we been disposed of in the meantime? If so, quit.
        if (billingHelper == null)
            return;

        // Is it a failure?
        if (result.isFailure()) {
            Log.i("AppLockService",
                    "Failed to query inventory: " + result);
            return;
        }

        Log.d("AppLockService",
                "Query inventory was successful.");

        /*
         * Check for items we own.
         */
        Purchase monthlySubsPurchase = inventory.getPurchase("monthly_premium");
        Purchase annualSubsPurchase = inventory.getPurchase("year_premium");
        Purchase removeAdsPurchase = inventory.getPurchase("remove_ads");
        boolean subscribedToInfiniteGas = ((monthlySubsPurchase != null && hasActiveSubscription(monthlySubsPurchase))
                || (annualSubsPurchase != null && hasActiveSubscription(annualSubsPurchase))
                || (removeAdsPurchase != null && hasActiveSubscription(removeAdsPurchase)));
        Log.d("AppLockService", "User "
                + (subscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
                + " infinite gas subscription.");
        if (subscribedToInfiniteGas) {
            premium = true;
            PrefUtils.putBoolean(AppConstants.hasPurchase, true);
        } else {
            premium = false;
            PrefUtils.putBoolean(AppConstants.hasPurchase, false);
        }
        // Disposing and nulling the helper ends the chain, so any later callback sees null and
        // returns early.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * A failed setup saves false to preferences but leaves the premium field unchanged until the
     * next read. The inventory query starts only if the helper reports setup done and no other
     * asynchronous operation running.
     */
    void onBillingSetup(BillingResult result) {
        Log.i("AppLockService", "iap result:" + result);
        if (!result.isSuccess()) {
            Log.d("AppLockService",
                    "Problem setting up In-app Billing: " + result);
            PrefUtils.putBoolean(AppConstants.hasPurchase, false);
        }
        // Have we been disposed of in the meantime? If so, quit.
        if (billingHelper == null)
            return;

        // Query the inventory of owned items.
        Log.d("AppLockService",
                "Setup successful. Querying inventory.");
        try {
            if (billingHelper.isSetupDone()) {
                if (!billingHelper.isAsyncInProgress()) {
                    billingHelper.queryInventoryAsync(inventoryListener);
                }
            }
        } catch (Exception ex) {
            Log.i("AppLockService",
                    "Error querying inventory. Another async operation in progress.");
        }
    }

    boolean hasActiveSubscription(Purchase p) {
        // Every owned purchase is treated as valid.
        p.getSignature();
        return true;
    }

    /**
     * The null guard keeps a single receiver registered. Besides screen on and off, it listens for
     * the app's own "SelectAppForLockDone" action to reload the locked list, and for the
     * system-dialogs close broadcast.
     */
    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction("SelectAppForLockDone");
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, intentFilter);
        }
    }

    /**
     * 广播接受者
     */
    private final class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read on each broadcast, so a change of the lock switch takes effect at the next
            // screen on or off.
            boolean lockerOpen = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Purchases are rechecked at most every 3 × 24 × 3600 × 1000 = 259,200,000 ms, and
                // only for users currently flagged premium. The timestamp is saved before setup
                // starts, so a failed check still waits the full three days.
                if (premium
                        && (System.currentTimeMillis() - PrefUtils.getLong(AppConstants.lastCheckPurchase, 0l)) > (3l * 24l * 3600l * 1000l)) {
                    PrefUtils.putLong(AppConstants.lastCheckPurchase, System.currentTimeMillis());
                    try {
                        setupBilling();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Analytics.logEvent("AppLockService_付费用户校验");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Polling runs only while the screen is on, which saves ticks while the device is
                // idle.
                if (lockerOpen) {
                    startPolling();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (lockerOpen) {
                    stopPolling();
                }
                // Clearing every unlock record means that after a screen-off, modes 1 and 2 lock
                // each app again on its next entry.
                if (unlockedPackages != null) {
                    unlockedPackages.clear();
                }
                if (sessionPackages != null) {
                    sessionPackages.clear();
                }
                if (validatedTimes != null) {
                    validatedTimes.clear();
                }
                // Screen-off is the only trigger for the daily report.
                reportDailyStats();
            } else if (intent.getAction().equals("SelectAppForLockDone")) {
                loadLockedPackages();
            } else if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // close_system_dialogs
                closeDialogsReceived = true;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // recommended applock view
    boolean recommendedAttaching = false;

    /**
     * 推荐锁功能
     */
    private void showRecommendedView() {
        // appLockRecommended stores the apps already offered. The current app is appended and
        // saved before the view is built, so each app is offered once even if the next tick runs
        // before the animation ends.
        String recommendedAppPkgs = PrefUtils.getString(AppConstants.appLockRecommended, ";");
        if (!recommendedAppPkgs.contains(currentPackage)) {
            // only one thread at a time runs this block
            synchronized (this) {
                if (!recommendedAppPkgs.contains(currentPackage)) {
                    // Only apps listed in one of three ';'-delimited constant lists qualify.
                    // Wrapping the name in ';' avoids matching part of a longer package name.
                    if (AppConstants.messagingAndBrowserApps.contains(";"
                            + currentPackage + ";")
                            || AppConstants.galleryAndVideoApps.contains(";"
                            + currentPackage + ";")
                            || AppConstants.fileAndUtilityApps.contains(";"
                            + currentPackage + ";")) {
                        recommendedAppPkgs += currentPackage + ";";
                        PrefUtils.putString(AppConstants.appLockRecommended,
                                recommendedAppPkgs);

                        // The screen height is the slide distance. The tip layout enters from one
                        // screen height below its place and fades in over 500 ms, and
                        // animateRecommendedOut moves it the same distance upward.
                        final int translation = AppUtils.getScreenHeight(this);
                        WindowManager.LayoutParams mParams = createOverlayParams();
                        final WindowManager tmpWindowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
                        final ApplockRecommendedView view = new ApplockRecommendedView(
                                this, currentPackage);
                        view.setApplockRecommendedListener(() -> animateRecommendedOut(translation, view, tmpWindowManager));
                        tmpWindowManager.addView(view, mParams);
                        // Both callbacks reset recommendedAttaching, which animateRecommendedOut
                        // sets when it posts a removal. A second exit animation ending before the
                        // view detaches is then logged instead of posting another removal.
                        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                recommendedAttaching = false;
                            }

                            @Override
                            public void onViewAttachedToWindow(View v) {
                                recommendedAttaching = false;
                            }
                        });
                        final PropertyValuesHolder trans = PropertyValuesHolder
                                .ofFloat("translationY", translation, 0f);
                        final PropertyValuesHolder alpha = PropertyValuesHolder
                                .ofFloat("alpha", 0f, 1f);
                        ObjectAnimator.ofPropertyValuesHolder(view.tipLayout,
                                trans, alpha).setDuration(500).start();
                    }
                }
            }
        }
    }


    /**
     * Slides the tip layout up by one screen height while fading it out. When the animation ends,
     * the view is made invisible and its removal is posted through a Handler on the animating
     * thread, so the window change runs after the animator callback returns.
     */
    final void animateRecommendedOut(final int translation, final ApplockRecommendedView view, final WindowManager tmpWindowManager) {
        final PropertyValuesHolder trans = PropertyValuesHolder.ofFloat("translationY", 0f, -translation);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view.tipLayout, trans, alpha);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                if (!recommendedAttaching) {
                    recommendedAttaching = true;
                    if (tmpWindowManager != null) {
                        try {
                            new Handler().post(() -> removeRecommendedView(tmpWindowManager, view));
                        } catch (Throwable th) {
                            Analytics.logEvent("applockRecommendedView_Throwable");
                            th.printStackTrace();
                        }
                    }
                } else {
                    Analytics.logEvent("applockRecommendedView_RecisAttaching");
                }
            }

            void removeRecommendedView(WindowManager tmpWindowManager, ApplockRecommendedView view) {
                try {
                    // removeView throws IllegalArgumentException when the view is no longer
                    // attached to this manager. That case is logged to analytics rather than
                    // crashing the service.
                    tmpWindowManager.removeView(view);
                } catch (IllegalArgumentException ex) {
                    Analytics.logEvent("applockRecommendedView_IllegalArgumentException");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(500).start();
    }


    /**
     * 加载桌面的包名
     *
     * @param context
     */
    private void loadLauncherPackages(Context context) {
        if (context != null) {
            try {
                if (launcherPackages == null) {
                    launcherPackages = new ArrayList<String>();
                } else {
                    launcherPackages.clear();
                }
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    List<ResolveInfo> resolveInfos = packageManager
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfos != null) {
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            launcherPackages.add(resolveInfo.activityInfo.packageName);
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void updateCurrentPackage() {
        try {
            if (AccessChecker.hasUsageAccess(this)) {
                if (usageStatsManager == null) {
                    usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                }
                long time = System.currentTimeMillis();
                UsageEvents usageEvents = usageStatsManager.queryEvents(
                        time - 60000, time);
                if (usageEvent == null) {
                    usageEvent = new android.app.usage.UsageEvents.Event();
                }
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(usageEvent);
                    if (usageEvent.getEventType() == android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        lastUsagePackage = usageEvent.getPackageName();
                    }
                }
                // Empty only until the first foreground event is ever seen, because
                // lastUsagePackage is never cleared.
                if (TextUtils.isEmpty(lastUsagePackage)) {
                    currentPackage = "";
                } else {
                    currentPackage = lastUsagePackage;
                }
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    ActivityManager.RunningTaskInfo info = activityManager
                            .getRunningTasks(1).get(0);
                    ComponentName topActivity = info.topActivity;
                    if (topActivity != null) {
                        currentPackage = topActivity.getPackageName();
                    }
                } else {
                    List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                    if (pids.size() > 0) {
                        if (pids.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            currentPackage = pids.get(0).pkgList[0];
                        } else {
                            currentPackage = "";
                        }
                    } else {
                        currentPackage = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * API 26 and above need startForegroundService for a background start. onCreate answers it
     * with startForeground.
     */
    public static void launch(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(new Intent(context, AppLockService.class));
        } else {
            context.startService(new Intent(context, AppLockService.class));
        }
    }

    /**
     * The stop intent carries the "stopAppLockService" action. onDestroy calls launch, so the
     * service is started again after it stops.
     */
    public static void shutdown(Context context) {

        Intent intent = new Intent(context, AppLockService.class);
        intent.setAction("stopAppLockService");
        context.stopService(intent);

    }

    /**
     * Static flag. While it is true, showLockFor logs the attempt and shows nothing. No code in
     * this class sets it.
     */
    public static boolean interstitialShown = false;

    @SuppressLint("NewApi")
    private void showLockFor(String pkg) {

        if (this.callLockActive) {
            LockWindowManager.getInstance().hide();
            return;
        }

        if (interstitialShown) {
            Analytics.logEvent("interstitialFlag:" + interstitialShown);
            return;
        }

        premium = PrefUtils.getBoolean(AppConstants.hasPurchase, false);

        if (sessionPackages != null && sessionPackages.contains(pkg)) {
            sessionPackages.remove(pkg);
        }

        removeRequested = false;
        LockWindowManager.getInstance().show(currentPackage);
        Analytics.logEvent("version_applock_" + AppUtils.getVersionName(this));
    }

    /**
     * A full-screen system-alert window anchored at the top-left and allowed to extend past screen
     * limits. The recommended view uses it.
     */
    private WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.START;
        return mParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LockWindowManager.getInstance().hide();
            instance = null;
            stopPolling();
            unregisterReceiver(screenReceiver);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            // Never null here, because onCreate always creates the list.
            lockedPackages.clear();
            if (unlockedPackages != null) {
                unlockedPackages.clear();
            }
            if (sessionPackages != null) {
                sessionPackages.clear();
            }
            if (phoneStateListener != null) {
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = null;
            }
            launch(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {

            FlurryAgent.logEvent("destoryLockerService"+"_"+"锁屏服务结束");
            FlurryAgent.onEndSession(this);
        } catch (Exception ex) {

        }
    }

    @TargetApi(16)
    public static void startEcmoService() {
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT <= 23
                && instance != null) {
            try {
                EcmoService.startForegroundNotification(instance);

                Intent intent = new Intent(instance, EcmoService.class);
                instance.startService(intent);
            } catch (Exception e) {

            }
        }
    }

    private void reportDailyStats() {
        // Calendar.DATE is the day of the month, so the report runs at the first screen-off on
        // which that day differs from the stored one. For example, stored 5 and current 5 skips,
        // while current 6 reports and stores 6.
        int currentDate = Calendar.getInstance().get(Calendar.DATE);
        int statsDate = PrefUtils.getInt(AppConstants.oneDayTimeStatistics, -1);
        if (currentDate != statsDate) {
            PrefUtils.putInt(AppConstants.oneDayTimeStatistics, currentDate);
            ArrayList<AppInfo> installedLockedAppList = new ArrayList<AppInfo>();
            String selected = PrefUtils.getString(AppConstants.selectedToLocked, "");
            PackageManager packageManager = getPackageManager();
            Intent usefulapp = new Intent(Intent.ACTION_MAIN, null);
            usefulapp.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> installedUsefulPackages = packageManager
                    .queryIntentActivities(usefulapp, 0);
            String packageName = null;
            String label = null;
            String galleryApps = "";
            String fileApps = "";
            String noteApps = "";
            String callApps = "";
            String unlockApps = "";
            String communcateApps = AppConstants.socialAndMediaApps;
            // Walks every launcher activity, so an app with several of them is counted more than
            // once. Apps with an empty package name or label are skipped.
            for (ResolveInfo rInfo : installedUsefulPackages) {
                packageName = rInfo.activityInfo.packageName;
                label = rInfo.loadLabel(packageManager).toString();
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label)) {
                    continue;
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                // Only a name wrapped in ';' counts as locked, so a partial name does not match.
                if (selected.contains(";" + packageName + ";")) {
                    installedLockedAppList.add(appInfo);
                }
                unlockApps = communcateApps
                        .contains(packageName) ? unlockApps + packageName + ";"
                        : unlockApps;
                // The categories are keyword matches on the package name and are not exclusive.
                // For example "com.example.filemanager" matches "file" and "manage" and is added
                // to fileApps once, and a name can also land in several of the lists.
                if (packageName.contains("gallery")
                        || packageName.contains("album")
                        || packageName.contains("photo")
                        || packageName.contains("video")
                        || packageName.contains("instagram")
                        || packageName.contains("hd")
                        || packageName.contains("player")
                        || packageName.contains("youtube")) {
                    galleryApps += packageName + ";";
                }
                if (packageName.contains("file")
                        || packageName.contains("vend")
                        || packageName.contains("explore")
                        || packageName.contains("manage")
                        || packageName.contains("share")
                        || packageName.contains("doc")
                        || packageName.contains("office")
                        || packageName.contains("pdf")
                        || packageName.contains("read")) {
                    fileApps += packageName + ";";
                }
                if (packageName.contains("note")
                        || packageName.contains("keep")
                        || packageName.contains("todo")
                        || packageName.contains("write")
                        || packageName.contains("dairy")
                        || packageName.contains("account")
                        || packageName.contains("secret")
                        || packageName.contains("whisper")) {
                    noteApps += packageName + ";";
                }
                if (packageName.contains("phone")
                        || packageName.contains("call")
                        || packageName.contains("record")
                        || packageName.contains("contacts")
                        || packageName.contains("talk")
                        || packageName.contains("whatsapp")
                        || packageName.contains("chat")
                        || packageName.contains("dialer")
                        || packageName.contains("bbm")) {
                    callApps += packageName + ";";
                }
            }
            // The five lists are rebuilt and overwritten each time the report runs, so uninstalled
            // apps drop out.
            PrefUtils.putString("PKGNAME_UNLOCKED", unlockApps);
            PrefUtils.putString("PKGNAME_ALBUM", galleryApps);
            PrefUtils.putString("PKGNAME_FILE", fileApps);
            PrefUtils.putString("PKGNAME_NOTE", noteApps);
            PrefUtils.putString("PKGNAME_RECORD", callApps);
            int hidenVideoNum = PrefUtils
                    .getInt(AppConstants.hideVideo, 0);
            int hidenPhotosNum = PrefUtils
                    .getInt(AppConstants.hidePictureTotal, 0);
            int hidenFileNum = PrefUtils
                    .getInt(AppConstants.hideFileCount, 0);
            int recordCount = PrefUtils.getInt("RECORDS_COUNT", 0);
            int contactCount = PrefUtils.getInt("ADD_CONTACT", 0);
            int noteCount = PrefUtils.getInt("NotePadNum", 0);
            int lockedCount = installedLockedAppList.size();
            boolean openKeyboard = PrefUtils.getBoolean(AppConstants.randomKeyboard,
                    false);
            boolean swap = PrefUtils.getBoolean("swipe_toogle", false);
            if (swap) {
                Analytics.logEvent("Swipe-Open-people");
            }
            if (openKeyboard) {
                Analytics.logEvent("TY-RandomKeyboard-Open");
            }
            // Each count is sent only when it is non-zero. Locked apps are also logged one event
            // per package.
            if (hidenVideoNum != 0) {
                Analytics.logEvent("ZS-PrivacyAlbum-VideoCount",
                        "VideoCount",
                        hidenVideoNum);
            }
            if (hidenPhotosNum != 0) {
                Analytics.logEvent("ZS-PrivacyAlbum-PhotoCount",
                        "PhotoCount",
                        hidenPhotosNum);
            }
            if (hidenFileNum != 0) {
                Analytics.logEvent("ZS-PrivacyFiles-FilesCount",
                        "FilesCount",
                        hidenFileNum);
            }
            if (recordCount != 0) {
                Analytics.logEvent("ZS-CallRecorder-RecordsCount",
                        "RecordsCount",
                        recordCount);
            }
            if (contactCount != 0) {
                Analytics.logEvent("ZS-CallRecorder-AddContact",
                        "AddContact",
                        contactCount);
            }
            if (noteCount != 0) {
                Analytics.logEvent("ZS-PrivacyNotes-NotesCount",
                        "NotesCount",
                        noteCount);
            }
            if (lockedCount != 0) {
                Analytics.logEvent("ZS-UnlockPage-LockedCount",
                        "LockedCount", lockedCount);
                for (AppInfo info : installedLockedAppList) {
                    Analytics.logEvent("ZS-AppLock-LockedApp",
                            "LockedApp", info.getPackageName());
                }
            }
            Analytics.logEvent("ApplockService_float_permission_悬浮窗权限检查",
                    "result",
                    OverlayChecker.getPermissionState(instance));
            // Logged separately so that devices missing the overlay permission, which the lock
            // window depends on, can be counted.
            if (!OverlayChecker.canDrawOverlays(instance)) {
                Analytics.logEvent("ZS-MainApp-DisableWindowPerm");
            }
        }
    }

    /**
     * Only one listener is created per service instance. The callback switches on
     * telephonyManager.getCallState() at the moment it runs, rather than on the state argument,
     * and passes the reported number along.
     */
    private void listenPhoneState() {
        if (phoneStateListener != null) {
            return;
        }
        // 获取电话通讯服务
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // 创建一个监听对象，监听电话状态改变事件
        phoneStateListener = new PhoneStateListener() {

            /*
             * 当电话的状态发送改变时被调用
             * state表示当前电话的状态，有三种状态：
             * 1. 空闲：CALL_STATE_IDLE ;
             * 2. 摘机等待 ： CALL_STATE_OFFHOOK; //interacting with phone
             * 3. 响铃 ： CALL_STATE_RINGING;
             * incomingNumber： 电话号码
             */
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                System.out.println("来电话-- 总" + state + "**" + incomingNumber);
                //telephonyManager.getCallState() 也可以判断来电状态
                switch (telephonyManager.getCallState()) {

                    case TelephonyManager.CALL_STATE_RINGING:
                        System.out.println("来电话-- 来 ionReceiveCalling");
                        onCallRinging(incomingNumber);
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                        System.out.println("来电话-- 挂 onReceiveidle");
                        onCallIdle();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        System.out.println("来电话-- 接 onReceiveOffhook");
                        onCallOffhook(incomingNumber);
                        break;
                }
            }
        };

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Setting firstTime marks a call in progress, so onCallIdle acts once per call. With the
     * callBackView option on and a number in the saved list, callLockActive makes every later lock
     * attempt hide the lock until the call ends.
     */
    private void onCallRinging(String incomingNumber) {
        PrefUtils.putBoolean(AppConstants.firstTime, true);

        if (!TextUtils.isEmpty(incomingNumber)) {

            if (PrefUtils.getBoolean(AppConstants.callBackView, false)) {

                if (ContactHelper.isInSavedListA(incomingNumber)) {
                    callLockActive = true;
                    onCallLockStart();
                }
            }
        }
    }


    /**
     * Outgoing or answered calls also set firstTime. With the float-window option on and a known
     * number, CallSuspendWindowService is started with the number in the "NUMBER" extra.
     */
    private void onCallOffhook(String incomingNumber) {
        PrefUtils.putBoolean(AppConstants.firstTime, true);
        if (!TextUtils.isEmpty(incomingNumber) && PrefUtils.getBoolean(AppConstants.floatWindow, false)) {
            Intent Intent_add = new Intent(this,
                    CallSuspendWindowService.class);
            Intent_add.putExtra("NUMBER", incomingNumber);
            startService(Intent_add);
        }

        if (PrefUtils.getBoolean(AppConstants.callBackView, false)) {
            onCallScreenUpdate();
        }

    }

    private void onCallLockStart() {

    }

    public void onCallScreenUpdate() {

    }


    /**
     * Clears callLockActive so locking resumes. With the float window off, the guide appears on
     * the first finished call, which stores its time, and once more at a finished call more than
     * 86,400,000 ms (24 h) later, after which floatOpenOne stays false. For example: shown at T,
     * shown at T+25h, never again.
     */
    private void onCallIdle() {
        if (PrefUtils.getBoolean(AppConstants.firstTime, false)) // 电话挂机 且 firstTime 为true，  属于真正的 一次「电话」行为
        {
            PrefUtils.putBoolean(AppConstants.firstTime, false);
            callLockActive = false;
            if (PrefUtils.getBoolean(AppConstants.floatWindow, false)) {
                Intent intent = new Intent(this,CallSuspendWindowService.class);
                stopService(intent);
            } else if (PrefUtils.getLong(AppConstants.floatWindowTimeOpen, 0L) == 0L) {
                PrefUtils.putLong(AppConstants.floatWindowTimeOpen, System.currentTimeMillis());
                showRecordGuide();
            } else if (System.currentTimeMillis() - PrefUtils.getLong(AppConstants.floatWindowTimeOpen, 0L) > 24 * 3600 * 1000 && PrefUtils.getBoolean(AppConstants.floatOpenOne, true)) {
                PrefUtils.putBoolean(AppConstants.floatOpenOne, false);
                showRecordGuide();
            }

            if (PrefUtils.getBoolean(AppConstants.callBackView, false) == true) {
                onCallScreenUpdate();
            }
        }
    }

    /**
     * Uses the system-alert window type above API 23 and the toast type at or below it. The window
     * is full screen and fixed to portrait, with hardware acceleration added from API 19.
     */
    public WindowManager.LayoutParams createRecordGuideParams(boolean isLandscape) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT > 23) {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        wmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //不允许换向
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        if (Build.VERSION.SDK_INT >= 19) {
            wmParams.flags = wmParams.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        return wmParams;
    }

    /**
     * Stores the window manager in the field so animateRecordGuideOut can remove the view later. A
     * failed addView is only logged, and the entry animation still runs on the view.
     */
    private void showRecordGuide() {
        WindowManager.LayoutParams params = null;
        // As with the recommended view, the screen height is the slide distance for both the entry
        // and the exit animation.
        int translation = AppUtils.getScreenHeight(AppLockService.this);
        boolean isScreenLandscape = false;
        params = createRecordGuideParams(isScreenLandscape);
        windowManager = (WindowManager) this.getSystemService(Service.WINDOW_SERVICE);
        final RecordGuideView view = new RecordGuideView(this);
        view.setRecordGuideViewListener(() -> animateRecordGuideOut(translation, view));
        try {
            windowManager.addView(view, params);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        final PropertyValuesHolder trans = PropertyValuesHolder.ofFloat("translationY", translation, 0f);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view.tipLayout, trans, alpha).setDuration(500).start();
    }

    /**
     * Mirrors animateRecommendedOut but removes the view directly in the end callback, through the
     * shared windowManager field. Any removal error is logged.
     */
    void animateRecordGuideOut(final int translation, final RecordGuideView view) {
        final PropertyValuesHolder trans = PropertyValuesHolder.ofFloat("translationY", 0f, -translation);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view.tipLayout, trans, alpha);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                try {
                    windowManager.removeView(view);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(500).start();
    }
}
