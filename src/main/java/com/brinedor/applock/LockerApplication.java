/*
 * Sets up the app process at startup. Crash reporting, ads, analytics and the Facebook SDK start
 * in every process. Message handling, the app-lock service, remote config, first-run preferences
 * and the xUtils library start only in the main process. The swipe feature is wired up lazily
 * through startSwipe, either at startup when its preference is on or later when a SwipeService
 * attaches. launcherModel, launcherCallbacks and the swipe provider are the state those two paths
 * share. instance is published before anything else, so getInstance works for code called during
 * setup.
 */
package com.brinedor.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.getuuid.Installation;
import com.brinedor.adcommon.getuuid.UniversalID;
import com.brinedor.applock.config.ConfigManager;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.keeplive.LiveService;
import com.brinedor.applock.features.message.MessageManager;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.Startup;
import com.brinedor.swipe.IconResolver;
import com.brinedor.swipe.ItemsContract;
import com.brinedor.swipe.LauncherModel;
import com.brinedor.swipe.SwipefreeProvider;
import com.brinedor.swipe.service.SwipeService;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.xutils.x;

public class LockerApplication extends MultiDexApplication {

    /**
     * Assigned as the first step of onCreate; getInstance returns null until then.
     */
    private static LockerApplication instance;

    public static boolean isLowMemory = false;
    public static boolean isHighMemory = false;
    /**
     * Stays 0 outside the main process or when reading the memory class fails; both flags above
     * then stay false.
     */
    public static int memoryClass = 0;
    public static boolean isReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // Crash reporting starts first so the catch below can pass failures from the AsyncTask
            // load or initAds to Crashlytics.logException. The Throwable catch also covers Errors,
            // which initAds lets through because it catches only Exception.
            initFabric();
            // Forces the AsyncTask class to load, running its static initialization on the thread
            // that runs onCreate.
            Class.forName("android.os.AsyncTask");
            initAds();
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
        // Sits outside the try so analytics starts even if ad setup failed, and before any
        // Analytics.logEvent call below.
        Analytics.init(this);
        try {
            // Any failure in the Facebook SDK is swallowed so it cannot stop the rest of startup.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Throwable e) {
        }

        // 只在主进程才执行这些
        if (isMainProcess()) {
            try {
                MessageManager.getInstance(getApplicationContext()).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // initSet is only read here; it gates both the first-run TMP8-Init event and launching
            // the lock service.
            boolean initSet = PrefUtils.getBoolean(AppConstants.initSet, false);
            if (!initSet) {
                Analytics.logEvent("TMP8-Init");
            }
            try {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                memoryClass = am.getMemoryClass(); // 单位 MB
                // A memory class of 32 or less marks low memory and 64 or more marks high; for
                // example 48 sets neither flag.
                isLowMemory = (memoryClass <= 32);
                isHighMemory = memoryClass >= 64;
                // Sets the JVM property that asks java.util.Arrays to use its legacy merge sort
                // for object sorts.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isOpen = PrefUtils.getBoolean(AppConstants.lockerOpenKey, true);
            // The lock service starts only when the locker switch, which defaults to on, is set
            // and initSet is true.
            if (isOpen && initSet) {
                // app锁
                AppLockService.launch(instance);
            }
            try {
                // Creating the singleton runs ConfigManager.loadConfig, which applies the cached
                // config and starts the network fetch; any Throwable is ignored.
                ConfigManager.getInstance();
            } catch (Throwable e) {
            }
            try {
                Startup.init();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // The A/B group is drawn once: nextInt(2) yields 0 or 1, and the flag stops later
                // launches from drawing again.
                if (!PrefUtils.getBoolean(AppConstants.hasDealAbGroupForEcmp, false)) {
                    Random r = new Random();
                    int abGroup = r.nextInt(2);//[0 , 2)
                    PrefUtils.putInt(AppConstants.abGroupForEcmp, abGroup);
                    PrefUtils.putBoolean(AppConstants.hasDealAbGroupForEcmp, true);
                }
                // Records the first launch time in epoch milliseconds; its own flag makes sure it
                // is written once.
                if (!PrefUtils.getBoolean(AppConstants.newUserForAppLockTimeFlag, false)) {
                    PrefUtils.putBoolean(AppConstants.newUserForAppLockTimeFlag, true);
                    PrefUtils.putLong(AppConstants.newUserForAppLockTime, Calendar.getInstance().getTimeInMillis());
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            x.Ext.init(this);
            x.Ext.setDebug(false);
        }
        // LiveService and the swipe check run in every process, not only the main one.
        LiveService.start(this);
        // The swipe preference defaults to off; swipeEnabled also decides whether onTerminate
        // unregisters the receiver.
        swipeEnabled = PrefUtils.getBoolean(this, "swipe_toogle", false);
        if (swipeEnabled) {
            startSwipe();
        }
    }

    private void initFabric() {
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics(), new Answers())
                .debuggable(true)
                .build());
    }

    private LauncherModel launcherModel;
    private IconResolver launcherCallbacks;
    private WeakReference<SwipefreeProvider> swipeProvider;

    /**
     * Creates the icon resolver and the LauncherModel that uses it. It then registers the model
     * for package and storage broadcasts and installs the item observer. Each call builds new
     * objects and registers again. attachService calls it only while launcherModel is still null.
     */
    public void startSwipe() {
        launcherCallbacks = new IconResolver(LockerApplication.this);
        launcherModel = new LauncherModel(this, launcherCallbacks);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so this filter needs the data scheme. The
        // storage, locale and configuration broadcasts carry no data and would not match a filter
        // with a scheme, hence the second filter.
        filter.addDataScheme("package");
        registerReceiver(launcherModel, filter);
        IntentFilter sdFilter = new IntentFilter();
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        sdFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        sdFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(launcherModel, sdFilter);
        // Passing true also reports changes on URIs below the items URI.
        this.getContentResolver().registerContentObserver(ItemsContract.LauncherItems.CONTENT_URI, true, appsObserver);
    }

    /**
     * The Handler binds to the looper of the thread that constructs the application, and onChange
     * would be delivered there; the callback body is empty.
     */
    private final ContentObserver appsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
        }
    };

    boolean swipeEnabled;

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which this catch absorbs.
        try {
            if (swipeEnabled) {
                unregisterReceiver(launcherModel);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns the shared LauncherModel with the service set as its callbacks, running startSwipe
     * first when no model exists yet. The service must implement LauncherModel.Callbacks or the
     * cast throws ClassCastException.
     */
    public LauncherModel attachService(SwipeService service) {
        if (launcherModel != null) {
            launcherModel.setCallbacks((LauncherModel.Callbacks) service);
        } else {
            startSwipe();
            launcherModel.setCallbacks((LauncherModel.Callbacks) service);
        }
        return launcherModel;
    }

    public void setSwipeProvider(SwipefreeProvider provider) {
        // Held weakly so the application does not keep the provider alive; getSwipeProvider
        // returns null once the provider is collected.
        swipeProvider = new WeakReference<>(provider);
    }

    public SwipefreeProvider getSwipeProvider() {
        return swipeProvider.get();
    }

    /**
     * 判断是否为主进程
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        // A process counts as main only when both its pid and its process name match; a secondary
        // process named like package:remote fails the name check.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static LockerApplication getInstance() {
        return instance;
    }

        /**
         * Both IDs are stored before the bundled configad.json is applied and the remote config
         * fetched. A failure is reported as an analytics event, not thrown.
         */
        public void initAds() {
            try {
                AdCommonSharedPreferencesUitl.setUserDefaultStringForUUID(this, "installationId", Installation.id(this));
                AdCommonSharedPreferencesUitl.setUserDefaultStringForUUID(this, "universalId", UniversalID.getUniversalID(this));
                AdManager.instance(this).initConfig(AdCommonUtils.getStringFromAsset(this, "configad.json"));
                AdManager.instance(this).fetchAdConfigInfo();
            } catch (Exception e){
                e.printStackTrace();
                Analytics.logEvent("初始化失败","platform","百度广告");
            }

        }

}
