/*
 * Shows edge catch views and a floating bubble, and opens an angle menu of recent apps, favourite
 * apps and tool toggles when the user slides from an edge or taps the bubble. onCreate builds the
 * six catch views, the bubble and the inflated SwipeLayout, and sets this service as listener on
 * each. It also gets the LauncherModel from the application; that model's loader, started in
 * onStartCommand, fills the menu through the Callbacks methods. Each gesture passes through
 * isSwipeEnabled, which reads the foreground package from usage events or ActivityManager and
 * compares it with the home and whitelist packages. Two receivers and a settings observer refresh
 * tool states while the service lives, and onDestroy unregisters them and hides every overlay.
 */
package com.brinedor.swipe.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.swipe.AppItem;
import com.brinedor.swipe.BootReceiver;
import com.brinedor.swipe.LauncherModel;
import com.brinedor.swipe.R;
import com.brinedor.swipe.ToolItem;
import com.brinedor.swipe.settings.SwipePreferences;
import com.brinedor.swipe.utils.ToastHelper;
import com.brinedor.swipe.network.NetworkUtils;
import com.brinedor.swipe.network.ShortcutToggler;
import com.brinedor.swipe.view.AngleItemStartUp;
import com.brinedor.swipe.view.AngleLayout;
import com.brinedor.swipe.view.AngleView;
import com.brinedor.swipe.view.BubbleView;
import com.brinedor.swipe.view.CatchView;
import com.brinedor.swipe.view.DialogListener;
import com.brinedor.swipe.view.SwipeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SwipeService extends Service implements LauncherModel.Callbacks, AngleLayout.AngleLayoutListener, AngleView.AngleViewListener, BubbleView.BubbleViewListener, CatchView.CatchViewListener, DialogListener {
    private static final Class<?>[] startForegroundParamTypes = new Class[]{Integer.TYPE, Notification.class};
    private static final Class<?>[] setForegroundParamTypes = new Class[]{Boolean.TYPE};
    private static final Class<?>[] booleanParamTypes = new Class[]{Boolean.TYPE};

    private BubbleView bubbleView;
    private SwipeLayout swipeLayout;
    private CatchView catchViewLeftTop;
    private CatchView catchViewLeftBottom;
    private CatchView catchViewLeftLong;
    private CatchView catchViewRightTop;
    private CatchView catchViewRightBottom;
    private CatchView catchViewRightLong;
    /**
     * Base pixel sizes read from dimension resources in onCreate; scaleCatchViews multiplies each
     * by (1 + scale) to size the catch views.
     */
    private int catchViewWidth;
    private int catchViewHeight;
    private int catchViewBroadSize;
    private UsageStatsManager usageStatsManager;
    /**
     * Event holder reused by every getNextEvent call, created lazily in updateForegroundPackage so
     * one query loop allocates no new Event per entry.
     */
    private UsageEvents.Event usageEvent;
    private ActivityManager activityManager;
    public NotificationManager notificationManager;
    private NetworkStateReceiver networkStateReceiver;
    private SettingsObserver settingsObserver;
    private boolean enabled = true;
    private Object[] argsOneAlt = new Object[1];
    private Object[] argsOne = new Object[1];
    private Object[] argsTwo = new Object[2];
    PackageManager packageManager;
    LockerApplication lockerApplication;
    LauncherModel launcherModel;
    /**
     * Time of the last click that allowClick let through; it starts at 0, so the first click
     * always passes.
     */
    private long lastClickTime = 0;
    /**
     * Created while the service is constructed and passed to SettingsObserver, so the observer's
     * onChange is delivered through this handler.
     */
    private Handler handler = new Handler();
    private SystemDialogReceiver dialogReceiver = new SystemDialogReceiver();

    /**
     * Returned from onBind, so a client in the same process can cast it to LocalBinder and call
     * getService to reach this instance directly.
     */
    IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public SwipeService getService() {
            return SwipeService.this;
        }
    }

    /**
     * Packages with an activity that resolves the HOME intent. loadHomePackages fills it in
     * onCreate and isHome reads it; it stays null until then.
     */
    private ArrayList<String> homePackages = null;
    /**
     * Foreground package found by the most recent updateForegroundPackage call; empty when none
     * was found.
     */
    private String currentPackage = "";
    /**
     * Kept across calls, so when the last minute of usage events holds no MOVE_TO_FOREGROUND
     * event, currentPackage keeps the package seen in an earlier query.
     */
    private String lastForgroundPkg = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Gmw", "SwipeService_onCreate");

        catchViewWidth = getResources().getDimensionPixelSize(R.dimen.catch_view_width);
        catchViewHeight = getResources().getDimensionPixelSize(R.dimen.catch_view_height);
        catchViewBroadSize = getResources().getDimensionPixelSize(R.dimen.catch_view_broad_size_base);
        lockerApplication = (LockerApplication) getApplication();
        // Hands this service to the application, which returns the LauncherModel that supplies all
        // app, tool, favourite and whitelist data below.
        launcherModel = lockerApplication.attachService(this);

        // The stored progress (default 8) becomes a fraction: 8 gives 0.8, so scaleCatchViews
        // makes each view 1.8 times its base size.
        int areaProgress = SwipePreferences.getInstance(this).getInt("swipe_area_progress", 8);
        float scaleSize = areaProgress / 10.0f;

        // Each catch view reports edge slides back to this service through the CatchViewListener
        // methods.
        catchViewLeftTop = new CatchView(getBaseContext());
        catchViewLeftTop.setOnEdgeSlidingListener(this);
        catchViewLeftBottom = new CatchView(getBaseContext());
        catchViewLeftBottom.setOnEdgeSlidingListener(this);
        catchViewLeftLong = new CatchView(getBaseContext());
        catchViewLeftLong.setOnEdgeSlidingListener(this);
        catchViewRightTop = new CatchView(getBaseContext());
        catchViewRightTop.setOnEdgeSlidingListener(this);
        catchViewRightBottom = new CatchView(getBaseContext());
        catchViewRightBottom.setOnEdgeSlidingListener(this);
        catchViewRightLong = new CatchView(getBaseContext());
        catchViewRightLong.setOnEdgeSlidingListener(this);
        bubbleView = new BubbleView(this);
        bubbleView.setOnOpenClickListener(this);
        // Sizes the views before applyCatchViewState shows any of them.
        scaleCatchViews(scaleSize);

        // swipe_area picks the edges: 0 shows both sides, 1 the left, 2 the right, and any other
        // value shows none here.
        int type = SwipePreferences.getInstance(this).getInt("swipe_area");
        applyCatchViewState(type);

        // Inflated with no parent view; this service then listens for angle item clicks, both edit
        // dialogs and item drags.
        swipeLayout = (SwipeLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.swipe_layout, null);
        swipeLayout.getAngleLayout().getAngleView().setOnAngleClickListener(this);
        swipeLayout.getEditFavoriteLayout().setOnDialogListener(this);
        swipeLayout.getEditToolsLayout().setOnDialogListener(this);
        swipeLayout.getAngleLayout().setOnDragItemListener(this);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Wi-Fi state, network state, ringer mode and Bluetooth state changes all make
        // NetworkStateReceiver refresh the tool toggles.
        networkStateReceiver = new NetworkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(networkStateReceiver, intentFilter);

        // Mobile data, auto-rotate, brightness and brightness mode changes reach SettingsObserver;
        // the false argument limits each registration to its exact URI.
        settingsObserver = new SettingsObserver(this, handler);
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), false, settingsObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, settingsObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, settingsObserver);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, settingsObserver);

        // Close-system-dialogs broadcasts let SystemDialogReceiver dismiss the menu when the user
        // presses home, opens recents or locks the screen.
        IntentFilter closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(dialogReceiver, closeFilter);
        // Must run after the bubble and all catch views exist, since it shows or hides them
        // according to the stored open type.
        applyOpenType();

        loadHomePackages(this);
        // Only one of the two managers is fetched here; updateForegroundPackage reads
        // usageStatsManager when usage access is available and activityManager otherwise, and
        // fetches usageStatsManager itself if access is granted later.
        if (UsageAccessChecker.isUsageAccessAvailable(this)) {
            usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        } else {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request reloads data through the model; the super call's return value then
        // sets how the system restarts the service.
        launcherModel.startLoader();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: hides all six catch views and the bubble, and unregisters both
        // receivers and the observer.
        catchViewLeftTop.hide();
        catchViewLeftBottom.hide();
        catchViewLeftLong.hide();
        catchViewRightTop.hide();
        catchViewRightBottom.hide();
        catchViewRightLong.hide();
        unregisterReceiver(networkStateReceiver);
        getContentResolver().unregisterContentObserver(settingsObserver);
        unregisterReceiver(dialogReceiver);
        bubbleView.hide();
    }

    /**
     * Only shows views and never hides the other side, so views that are already visible stay
     * visible; applyCatchViewMode hides the unused side as well.
     */
    public void applyCatchViewState(int state) {
        if (state == 0) {
            catchViewLeftTop.show();
            catchViewLeftBottom.show();
            catchViewLeftLong.show();

            catchViewRightTop.show();
            catchViewRightBottom.show();
            catchViewRightLong.show();
        } else if (state == 1) {
            catchViewLeftTop.show();
            catchViewLeftBottom.show();
            catchViewLeftLong.show();
        } else if (state == 2) {
            catchViewRightTop.show();
            catchViewRightBottom.show();
            catchViewRightLong.show();
        }
    }

    /**
     * Makes the visible set match the mode: 0 both sides, 1 left only, 2 right only; any other
     * value leaves all six views as they are.
     */
    public void applyCatchViewMode(int mode) {
        if (mode == 0) {
            showCatchViews();
        } else if (mode == 1) {
            catchViewLeftTop.show();
            catchViewLeftBottom.show();
            catchViewLeftLong.show();

            catchViewRightTop.hide();
            catchViewRightBottom.hide();
            catchViewRightLong.hide();
        } else if (mode == 2) {
            catchViewLeftTop.hide();
            catchViewLeftBottom.hide();
            catchViewLeftLong.hide();

            catchViewRightTop.show();
            catchViewRightBottom.show();
            catchViewRightLong.show();
        }
    }

    public void showCatchViews() {
        catchViewLeftTop.show();
        catchViewLeftBottom.show();
        catchViewLeftLong.show();

        catchViewRightTop.show();
        catchViewRightBottom.show();
        catchViewRightLong.show();
    }

    public void hideCatchViews() {
        catchViewLeftTop.hide();
        catchViewLeftBottom.hide();
        catchViewLeftLong.hide();

        catchViewRightTop.hide();
        catchViewRightBottom.hide();
        catchViewRightLong.hide();
    }

    /**
     * Each side gets a top view broad wide and height tall, a bottom view width wide and broad
     * tall, and a long view twice broad wide and four times broad tall, each scaled by (1 +
     * scale). With broad 10 px and scale 0.8 the long view is 18*2 = 36 by 4*18 = 72. The first
     * setup argument is 1 for left views and 2 for right views, and updateLayout follows each
     * setup.
     */
    public void scaleCatchViews(float scale) {
        catchViewLeftTop.setup(1, 0, 0, (int) (catchViewBroadSize + catchViewBroadSize * scale), (int) (catchViewHeight + catchViewHeight * scale));
        catchViewLeftTop.updateLayout();
        catchViewLeftBottom.setup(1, 0, 0, (int) (catchViewWidth + catchViewWidth * scale), (int) (catchViewBroadSize + catchViewBroadSize * scale));
        catchViewLeftBottom.updateLayout();
        catchViewLeftLong.setup(1, 0, 0, (int) (catchViewBroadSize + catchViewBroadSize * scale) * 2, 4 * (int) (catchViewBroadSize + catchViewBroadSize * scale));
        catchViewLeftLong.updateLayout();

        catchViewRightTop.setup(2, 0, 0, (int) (catchViewBroadSize + catchViewBroadSize * scale), (int) (catchViewHeight + catchViewHeight * scale));
        catchViewRightTop.updateLayout();
        catchViewRightBottom.setup(2, 0, 0, (int) (catchViewWidth + catchViewWidth * scale), (int) (catchViewBroadSize + catchViewBroadSize * scale));
        catchViewRightBottom.updateLayout();
        catchViewRightLong.setup(2, 0, 0, (int) (catchViewBroadSize + catchViewBroadSize * scale) * 2, 4 * (int) (catchViewBroadSize + catchViewBroadSize * scale));
        catchViewRightLong.updateLayout();
    }

    public void setCatchViewColor(int color) {
        catchViewLeftTop.setColor(color);
        catchViewLeftBottom.setColor(color);
        catchViewLeftLong.setColor(color);

        catchViewRightTop.setColor(color);
        catchViewRightBottom.setColor(color);
        catchViewRightLong.setColor(color);
    }

    @Override
    public void onSlideLeft() {
        // Only chooses the side; unlike onOpenClick it calls neither animateOpen nor
        // refreshAngleView.
        if (isSwipeEnabled()) {
            Analytics.logEvent("Swipe-Open", "slide", "Left");
            swipeLayout.openLeft();
        }
    }

    /**
     * Opens the menu on the right side with the open animation and reloads its recent and all-app
     * data.
     */
    public void closeSwipeMenu() {
        swipeLayout.openRight();
        swipeLayout.animateOpen();
        refreshAngleView();
    }

    @Override
    public void onSlideRight() {
        if (isSwipeEnabled()) {
            Analytics.logEvent("Swipe-Open", "slide", "Right");
            swipeLayout.openRight();
        }
    }

    @Override
    public void onSliding(float alpha) {
        // During a slide, alpha drives both the angle layout scale and the background alpha, but
        // only while the layout reports that it is showing and idle.
        if (swipeLayout.isShowing() && swipeLayout.isIdle()) {
            swipeLayout.getAngleLayout().setAngleLayoutScale(alpha);
            swipeLayout.setSwipeBackgroundViewAlpha(alpha);
        }
    }

    @Override
    public void onSlideRelease(View v, boolean expand) {
        // The released catch view's state picks the side: 1 opens left, 2 opens right. expand
        // chooses whether the angle layout animates open or closed, and the data is reloaded in
        // both cases.
        if (isSwipeEnabled() && swipeLayout.isIdle()) {
            int state = ((CatchView) v).getState();
            if (state == 1) {
                swipeLayout.openLeft();
            } else if (state == 2) {
                swipeLayout.openRight();
            }
            if (expand) {
                swipeLayout.getAngleLayout().animateOpen();
            } else {
                swipeLayout.getAngleLayout().animateClose();
            }
            refreshAngleView();
        }
    }

    /**
     * Gives the angle view the model's recent tasks and its full app list on each open, so recent
     * apps stay current without a loader pass.
     */
    public void refreshAngleView() {
        swipeLayout.getAngleLayout().getAngleView().setData(launcherModel.getRecentTasks(this), launcherModel.getAllApps().apps);
    }

    @Override
    public void onLoadStart() {
    }

    /**
     * Nothing is kept here; refreshAngleView reads the full app list from the model each time the
     * menu opens.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {

    }

    /**
     * Loaded shortcuts become the angle view's favourite apps and loaded actions its tools;
     * onLoadEnd then redraws the view.
     */
    @Override
    public void onShortcutsLoaded(ArrayList<AppItem> apps) {
        swipeLayout.getAngleLayout().getAngleView().setItemApplications(apps);
    }

    @Override
    public void onActionsLoaded(ArrayList<ToolItem> tools) {
        swipeLayout.getAngleLayout().getAngleView().setToolsArrayList(tools);
    }

    @Override
    public void onLoadEnd() {
        swipeLayout.getAngleLayout().getAngleView().refresh();
    }

    @Override
    public void onAngleItemClick(View view) {
        // The tag type decides the action: a String is a recent package name, an AppItem a
        // favourite app, a ToolItem a toggle; any other tag does nothing.
        Object tag = view.getTag();
        AngleItemStartUp angleItem = (AngleItemStartUp) view;
        if (tag instanceof String) {
            Analytics.logEvent("Swipe-Use", "function", "最近使用");
            // Fetched on first use and kept for later clicks.
            if (packageManager == null)
                packageManager = this.getPackageManager();
            String pkg = angleItem.getTag().toString();
            Intent intent = packageManager.getLaunchIntentForPackage(pkg);
            // A package with no launch activity gives a null intent, so a short toast is shown and
            // the menu stays open.
            if (intent == null) {
                Toast.makeText(this, "无法启动", Toast.LENGTH_SHORT).show();
            } else {
                swipeLayout.dismiss();
                startActivity(intent);
            }
            return;
        } else if (tag instanceof AppItem) {
            Analytics.logEvent("Swipe-Use", "function", "常用应用");
            AppItem appItem = (AppItem) view.getTag();
            // In this branch the menu is dismissed before the intent is checked, so it closes even
            // when the toast is shown.
            swipeLayout.dismiss();
            if (packageManager == null)
                packageManager = this.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(appItem.intent.getComponent().getPackageName());
            if (intent == null) {
                Toast.makeText(this, "无法启动", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(intent);
            }
            return;
        } else if (tag instanceof ToolItem) {
            // Toggles go through allowClick so a fast double tap cannot flip a switch twice; tool
            // states are then reread and the view is laid out again.
            if (allowClick()) {
                Analytics.logEvent("Swipe-Use", "function", "快捷开关");
                ToolItem tools = (ToolItem) view.getTag();
                ShortcutToggler.getInstance().toggle(this, angleItem, tools, swipeLayout);
                swipeLayout.getAngleLayout().getAngleView().refreshToolStates();
                swipeLayout.getAngleLayout().getAngleView().requestLayout();
            }
        }
    }

    @Override
    public void onOpenClick() {
        // The bubble's side picks the side the menu opens on; when swiping is blocked the user
        // gets a toast instead.
        if (isSwipeEnabled()) {
            if (bubbleView.isLeftSide()) {
                swipeLayout.openLeft();
                Analytics.logEvent("Swipe-Open", "click", "Left");
            } else {
                swipeLayout.openRight();
                Analytics.logEvent("Swipe-Open", "click", "Right");
            }
            swipeLayout.animateOpen();
            refreshAngleView();
        } else {
            ToastHelper.showToast(getBaseContext(), getResources().getString(R.string.swipe_whitelist_item_unlauncher));
        }
    }

    /**
     * Lets at most one click through every 600 ms.
     */
    public boolean allowClick() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // With the last allowed click at 1000 ms, a click at 1500 ms is refused and one at 1601 ms
        // passes; a refused click does not move lastClickTime.
        if (currentTime - lastClickTime > 600) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    public void onAngleItemDelete(View view) {
        Object tag = view.getTag();
        if (tag instanceof AppItem) {
            AppItem appItem = (AppItem) tag;
            // delete returns a size, and only a positive one makes the angle view handle a
            // removal; a zero or negative result leaves the view as it is.
            int size = appItem.delete(this);
            if (size > 0) {
                swipeLayout.getAngleLayout().getAngleView().notifyItemRemoved();
            }
        } else if (tag instanceof ToolItem) {
            ToolItem toolItem = (ToolItem) tag;
            int size = toolItem.delete(this);
            if (size > 0) {
                swipeLayout.getAngleLayout().getAngleView().notifyItemRemoved();
            }
        }
    }

    @Override
    public void onEditClick(int tag) {
        // Tag 1 opens the tools editor with all tools and the selected ones; tag 2 opens the
        // favourites editor with all apps and the current favourites; other tags are ignored.
        switch (tag) {
            case 1:
                swipeLayout.showEditTools();
                swipeLayout.getEditToolsLayout().setGridData(launcherModel.getAllTools().tools);
                swipeLayout.getEditToolsLayout().setSelectedData(launcherModel.getSelectedTools(this));
                break;
            case 2:
                swipeLayout.showEditFavorite();
                swipeLayout.getEditFavoriteLayout().setData(launcherModel.getAllApps().apps);
                swipeLayout.getEditFavoriteLayout().setHeaderData(launcherModel.getFavoriteApps(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogConfirm(View view) {
        // The dialog is matched by reference. Both cases hide it, and only when it reports a
        // change is the angle view reloaded from the model and its edit state reset to 0.
        if (view == swipeLayout.getEditFavoriteLayout()) {
            swipeLayout.hideEditFavorite();
            if (swipeLayout.getEditFavoriteLayout().isChanged()) {
                swipeLayout.getAngleLayout().getAngleView().setItemApplications(launcherModel.getFavoriteApps(this));
                swipeLayout.getAngleLayout().getAngleView().refresh();
                swipeLayout.getAngleLayout().setEditState(0);
            }
        } else if (view == swipeLayout.getEditToolsLayout()) {
            swipeLayout.hideEditTools();
            if (swipeLayout.getEditToolsLayout().isChanged()) {
                swipeLayout.getAngleLayout().getAngleView().setToolsArrayList(launcherModel.getSelectedTools(this));
                swipeLayout.getAngleLayout().getAngleView().refresh();
                swipeLayout.getAngleLayout().setEditState(0);
            }
        }
    }

    @Override
    public void onDialogCancel(View view) {
        if (view == swipeLayout.getEditFavoriteLayout()) {
            swipeLayout.hideEditFavorite();
        } else if (view == swipeLayout.getEditToolsLayout()) {
            swipeLayout.hideEditTools();
        }
    }

    @Override
    public void onEditItemsChanged(int tag) {
        // Uses the same tags as onEditClick: the editor's syncData gets the model's saved list and
        // the list the angle view now shows.
        if (tag == 1) {
            ArrayList<ToolItem> recentTools = swipeLayout.getAngleLayout().getAngleView().getToolsArrayList();
            swipeLayout.getEditToolsLayout().syncData(this, launcherModel.getSelectedTools(this), recentTools);
        } else if (tag == 2) {
            ArrayList<AppItem> recentApps = swipeLayout.getAngleLayout().getAngleView().getItemApplications();
            swipeLayout.getEditFavoriteLayout().syncData(this, launcherModel.getFavoriteApps(this), recentApps);
        }
    }

    /**
     * Refreshes currentPackage first, so each call checks the app in the foreground at that
     * moment.
     */
    private boolean isHome() {
        updateForegroundPackage();
        return this.homePackages.contains(this.currentPackage);
    }

    /**
     * Clears and refills homePackages with the package of each activity that resolves the HOME
     * intent; any error is printed and keeps what was added up to that point.
     */
    private void loadHomePackages(Context context) {

        try {
            if (this.homePackages == null) {
                this.homePackages = new ArrayList<String>();
            } else {
                this.homePackages.clear();
            }

            PackageManager packMan = context.getPackageManager();
            if (packMan != null) {

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);

                // MATCH_DEFAULT_ONLY keeps only activities that also accept CATEGORY_DEFAULT.
                List<ResolveInfo> lst = packMan.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (lst != null) {
                    for (ResolveInfo resolveInfo : lst) {
                        this.homePackages.add(resolveInfo.activityInfo.packageName);
                    }
                }

            }
        } catch (Throwable tt) {
            tt.printStackTrace();
        }
    }

    /**
     * With usage access, scans the last minute of usage events for the latest MOVE_TO_FOREGROUND
     * package. Without it, asks ActivityManager: for the top task before Lollipop, and from
     * Lollipop on for the first running process if it is in the foreground. Any exception is
     * printed and leaves currentPackage unchanged.
     */
    @SuppressLint("NewApi")
    private void updateForegroundPackage() {
        try {
            if (UsageAccessChecker.isUsageAccessAvailable(this)) {
                if (usageStatsManager == null) {
                    usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                }
                long endTime = System.currentTimeMillis();
                // 60000 ms sets a one-minute window before now.
                long beginTime = endTime - 60000;
                UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
                if (usageEvent == null) {
                    usageEvent = new UsageEvents.Event();
                }
                // Each match overwrites the previous one, so the last foreground event in the
                // returned sequence is kept.
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(usageEvent);
                    if (usageEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        lastForgroundPkg = usageEvent.getPackageName();
                    }
                }
                if (TextUtils.isEmpty(lastForgroundPkg)) {
                    this.currentPackage = "";
                } else {
                    this.currentPackage = lastForgroundPkg;
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningTaskInfo> recentTopTask = activityManager.getRunningTasks(1);
                    ComponentName componentInfo = recentTopTask.get(0).topActivity;
                    if (componentInfo != null) {
                        this.currentPackage = componentInfo.getPackageName();
                    }
                } else {
                    // Takes only the first process in the list; if that one is not in the
                    // foreground, the result is empty.
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                    if (runningAppProcesses.size() > 0) {
                        if (runningAppProcesses.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            this.currentPackage = runningAppProcesses.get(0).pkgList[0];
                        } else {
                            this.currentPackage = "";
                        }
                    } else {
                        this.currentPackage = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "swipe_for" set to 0 swiping only works on the home screen; apps in the
     * whitelist block it in either mode.
     */
    public boolean isSwipeEnabled() {
        // When the key is unset the default 1 applies, which allows swiping over any app not in
        // the whitelist.
        int type = SwipePreferences.getInstance(this).getInt("swipe_for", 1);
        if (type == 0) {
            return isHome() && !isForegroundInApps();
        } else {
            return !isForegroundInApps();
        }
    }

    private boolean isForegroundInApps() {
        boolean result = false;
        updateForegroundPackage();
        // The whitelist is fetched from the model again on each step, and the first package name
        // equal to currentPackage ends the loop.
        for (int i = 0; i < launcherModel.getWhitelistApps(this).size(); i++) {
            AppItem app = (AppItem) launcherModel.getWhitelistApps(this).get(i);
            if (currentPackage.equals(app.intent.getComponent().getPackageName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public LauncherModel getLauncherModel() {
        return launcherModel;
    }

    public void applyOpenType() {
        // Open type 1 uses the bubble and hides all catch views. Open type 0 hides the bubble and
        // shows the catch views of the stored swipe_area. Any other value changes neither.
        int type = SwipePreferences.getInstance(this).getInt("swipe_open_type");
        if (type == 1) {
            bubbleView.show();
        } else if (type == 0) {
            bubbleView.hide();
        }
        applyOpenTypeMode(type);
    }

    /**
     * Mode 1 hides all catch views; mode 0 applies the stored swipe_area through
     * applyCatchViewMode, which also hides the unused side.
     */
    public void applyOpenTypeMode(int mode) {
        if (mode == 1) {
            hideCatchViews();
        } else if (mode == 0) {
            applyCatchViewMode(SwipePreferences.getInstance(this).getInt("swipe_area"));
        }
    }

    /**
     * The BootReceiver superclass handles each intent first. Home key, recent apps, lock and
     * assist reasons dismiss the angle layout; other reasons leave it open.
     */
    class SystemDialogReceiver extends BootReceiver {
        @Override
        public void onReceive(Context context, Intent aintent) {
            super.onReceive(context, aintent);
            if (aintent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = aintent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    swipeLayout.getAngleLayout().dismiss();
                } else if ("recentapps".equals(reason)) {
                    swipeLayout.getAngleLayout().dismiss();
                } else if ("lock".equals(reason)) {
                    swipeLayout.getAngleLayout().dismiss();
                } else if ("assist".equals(reason)) {
                    swipeLayout.getAngleLayout().dismiss();
                }
            }
        }
    }

    /**
     * Does not look at which setting changed: any change rereads every tool state and lays out the
     * angle view again.
     */
    class SettingsObserver extends ContentObserver {
        private Context context;

        public SettingsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            swipeLayout.getAngleLayout().getAngleView().refreshToolStates();
            swipeLayout.getAngleLayout().getAngleView().requestLayout();
        }
    }

    /**
     * Each of the four registered actions leads to the same refresh of tool states and layout; a
     * null intent is ignored.
     */
    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                swipeLayout.getAngleLayout().getAngleView().refreshToolStates();
                swipeLayout.getAngleLayout().getAngleView().requestLayout();
                if (NetworkUtils.isWifiEnabled(context)) {
                }
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                swipeLayout.getAngleLayout().getAngleView().refreshToolStates();
                swipeLayout.getAngleLayout().getAngleView().requestLayout();
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) || action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                swipeLayout.getAngleLayout().getAngleView().refreshToolStates();
                swipeLayout.getAngleLayout().getAngleView().requestLayout();
            }
        }
    }
}
