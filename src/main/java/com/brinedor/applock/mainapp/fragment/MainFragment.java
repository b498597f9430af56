/*
 * Builds the app-lock home screen. It shows one of three panels chosen from stored preferences: a
 * guide for picking apps to lock, an unfinished-setup panel, or a pager of locked apps, plus
 * feature tiles and ad buttons. Background threads scan launcher activities or build pages, fill
 * shared lists, then post a code to messageHandler, which runs the matching show method. Package
 * sets are stored as strings such as ";a;b;" and tested with contains(";" + name + ";"). After the
 * first resume, onResume rescans when the stored locked set changes.
 */
package com.brinedor.applock.mainapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.brinedor.adbuttonlib.AdButtonInfo;
import com.brinedor.adbuttonlib.TAdButton;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.adbuttonlib.model.FotoAdStrategy;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.features.applock.activity.AppLockNotificationActivity;
import com.brinedor.applock.features.applock.activity.AppLockedActivity;
import com.brinedor.applock.features.applock.activity.GuideSetupPasswordActivity;
import com.brinedor.applock.features.callrecorder.BaseTipDialogFragment;
import com.brinedor.applock.features.callrecorder.CallRecorderActivity;
import com.brinedor.applock.features.callrecorder.CallRecorderTipDialogFragment;
import com.brinedor.applock.features.intruder.IntruderMainActivity;
import com.brinedor.applock.features.notepad.NotePadActivity;
import com.brinedor.applock.features.picturehide.PrivateAlbumActivity;
import com.brinedor.applock.keys.AppConstants;
import com.brinedor.applock.mainapp.MainActivity;
import com.brinedor.applock.mainapp.TWebRedirectViewActivity;
import com.brinedor.applock.mainapp.adapter.AppIconGridViewAdapter;
import com.brinedor.applock.mainapp.adapter.MainViewAdapter;
import com.brinedor.applock.mainapp.help.HelpActivity;
import com.brinedor.applock.mainapp.view.AppLockShow;
import com.brinedor.applock.mainapp.view.AppLockTile;
import com.brinedor.applock.mainapp.view.LockGridView;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.dialog.FiveRateDialog;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.applock.utils.status.AdStatusManager;
import com.brinedor.comlib.TCommUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when the call recorder screen is opened.
     */
    private static final int CALL_RECORDER_REQUEST_CODE = 0x6;

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.main_gridview_app)
    LockGridView mMainGridviewApp;

    private Activity activity;
    /**
     * Static, so every instance sees it. It is true while loadLockAppsAsync's thread scans and is
     * set false just before the result message is posted.
     */
    public static boolean isLoadingApps = false;
    /**
     * Static lists shared by all instances. Each scan clears and refills allApps and
     * quickLockApps. selectedApps is also cleared there and refilled by the guide code.
     */
    public static ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> quickLockApps = new ArrayList<AppInfo>();
    /**
     * While the guide is showing, the selected apps are followed by addAppItem as the last entry.
     */
    public static ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();

    @BindView(R.id.viewPager_inform)
    ViewPager mViewPagerInform;
    @BindView(R.id.bt_main_lockapp)
    public Button mBtMainLockapp;
    private RelativeLayout instaBeautyLayout, instaBeauty1Layout, photosLayout, noteLayout, intruderLayout, recordLayout;
    public AppIconGridViewAdapter iconGridAdapter;
    public TextView tvTotalLocked,txtAdName, txtAdNameSecond;
    private TAdButton topAdButton,bottomAdButton;
    /**
     * Read once in setupFragment. When true, ad loading, reload/resume in onResume's delayed step,
     * and pause in onPause are all skipped.
     */
    private boolean skipSetup;

    private LinearLayout lockAppLayout;
    /**
     * Apps whose package is in the locked set, in launcher scan order. It stays empty while
     * nothing is locked.
     */
    private ArrayList<AppInfo> lockedApps = new ArrayList<AppInfo>();
    /**
     * Rebuilt from LOCKED_APPS_ORDER by buildLockedAppsOrder, then reversed before paging.
     */
    public ArrayList<AppInfo> lockedAppsOrdered = new ArrayList<AppInfo>();
    /**
     * Candidates for the guide selection, filled only while the locked set is empty.
     */
    private ArrayList<AppInfo> unlockedApps = new ArrayList<AppInfo>();
    private ArrayList<AppInfo> remainingApps = new ArrayList<AppInfo>();
    /**
     * Placeholder tile kept as the last entry of selectedApps. It is removed with remove(Object)
     * and re-added whenever that list is rebuilt.
     */
    private AppInfo addAppItem = new AppInfo();
    /**
     * Read at construction and reread by each scan and by finishGuideSetup. ";" stands for an
     * empty set. onResume compares this value with the stored one to decide whether to rescan.
     */
    public String lockedPkgs = PrefUtils.getString(AppConstants.LOCKED_APPS, ";");
    public String selectedPkgs = PrefUtils.getString(AppConstants.SELECTED_APPS, ";");
    /**
     * Lets onResume skip its refresh on the first call, because setupFragment has just started a
     * scan.
     */
    private boolean firstResume = true;

    //ViewPage
    @BindView(R.id.viewPager_lockApp)
    ViewPager mviewPagerLockApp;
    @BindView(R.id.ll_viewPage_iv)
    LinearLayout ll_dots;
    /**
     * Index of the enabled dot. It is shared by the page listeners of both pagers and reset to 0
     * whenever either dot row is rebuilt.
     */
    private int currentDot = 0;

    @BindView(R.id.viewPager_lockApp_no_over)
    ViewPager viewPagerNoOver;
    @BindView(R.id.ll_viewPage_iv_1)
    LinearLayout ll_dots_1;

    /**
     * Pages of app grids, built by showUnfinishedGuide's thread or by showLockedAppsPager. It is
     * handed to the pager adapter.
     */
    public List<View> pageViews;
    public View rootView;

    @BindView(R.id.tv_Help)
    TextView tv_Help;
    @BindView(R.id.tv_Help_no_over)
    TextView tv_Help_no_over;

    @BindView(R.id.rec_rl)
    public RelativeLayout rec_rl;
    @BindView(R.id.rec_rl_no_over)
    public RelativeLayout rlNoOver;
    @BindView(R.id.bt_main_lockapp_no_over)
    Button bt_main_lockapp_no_over;
    @BindView(R.id.text_no_over)
    public TextView text_no_over;

    private FiveRateDialog.Builder rateDialogBuilder;
    private FiveRateDialog rateDialog;

    /**
     * Receives the codes posted by the worker threads: 1 shows the locked pager, 2 the guide
     * selection, 3 the unfinished guide, 4 the unfinished pager. A message is dropped when
     * activity or MainActivity.instance is null.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            if(MainActivity.instance == null){
                return;
            }
            switch (msg.what) {
                case 1: {
                    showLockedAppsPager();
                }
                break;
                case 2: {
                    showGuideSelect();
                }
                break;
                case 3: {
                    showUnfinishedGuide();
                }
                break;
                case 4: {
                    showUnfinishedPager();
                }
                break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not here.
        rootView = inflater.inflate(R.layout.applock_main_fragment, container, false);
        // Binding must come before setupFragment, which reads the bound views.
        ButterKnife.bind(this, rootView);
        setupFragment();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is normally set before setup.
        // setupFragment assigns it again anyway.
        activity = getActivity();
    }

    private void setupFragment() {

        try {
            // Any throwable from registering is swallowed, so setup continues either way.
            EventBus.getDefault().register(this);
        } catch (Throwable ignore) {
        }



        activity = getActivity();

        // The placeholder gets the localized add-more label and a fixed package name.
        addAppItem.setAppName(getString(R.string.add_more));
        addAppItem.setPackageName("AddApp123456");

        // A user who already has a password when this check first runs is marked as having
        // finished the guide. FIRST_SETUP_CHECK is cleared right after, so this runs only once.
        if (PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false) && PrefUtils.getBoolean(AppConstants.FIRST_SETUP_CHECK, true)) {
            PrefUtils.putBoolean(AppConstants.GUIDE_FINISHED, true);
        }

        PrefUtils.putBoolean(AppConstants.FIRST_SETUP_CHECK, false);
        // findViews must run before loadAds and refreshLockStateViews, which use the fields it
        // assigns.
        findViews();

        setupInformPager();

        activateStats();


        skipSetup = PrefUtils.getBoolean(AppConstants.SKIP_SETUP, false);

        // The scan runs in the background. refreshLockStateViews picks the panel immediately from
        // preferences, and the scan's message fills it in later.
        loadLockAppsAsync();
        refreshLockStateViews();

        // With skipSetup the top ad tile is hidden and no ads are loaded. Otherwise ads are
        // loaded, reloaded and resumed.
        if (skipSetup) {
            instaBeautyLayout.setVisibility(View.INVISIBLE);
        } else {
            loadAds();
            initAdsIfNeeded();
            instaBeautyLayout.setVisibility(View.VISIBLE);
        }
        boolean isFirst = PrefUtils.getBoolean(AppConstants.IS_FIRST_OPEN, true);
        // IS_FIRST_OPEN is written as the negation of its stored value, which defaults to true.
        PrefUtils.putBoolean(AppConstants.IS_FIRST_OPEN, isFirst?false:true );
    }

    /**
     * Uses the same three-way test as loadLockAppsAsync's message code. Guide not finished shows
     * the guide panel. Guide finished, ads not required and a password set shows the locked-apps
     * layout and title. Anything else shows the unfinished panel. When the guide is finished,
     * MainActivity.instance must be non-null here.
     */
    public void refreshLockStateViews() {


        if (!PrefUtils.getBoolean(AppConstants.GUIDE_FINISHED, false)) {
            rec_rl.setVisibility(View.VISIBLE);
            lockAppLayout.setVisibility(View.GONE);
            mTextTitle.setVisibility(View.GONE);
            rlNoOver.setVisibility(View.GONE);
        } else if (!MainActivity.instance.shouldShowAds() && PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false)) {
            mTextTitle.setVisibility(View.VISIBLE);
            lockAppLayout.setVisibility(View.VISIBLE);
            rec_rl.setVisibility(View.GONE);
            rlNoOver.setVisibility(View.GONE);
        } else {
            rec_rl.setVisibility(View.GONE);
            lockAppLayout.setVisibility(View.GONE);
            mTextTitle.setVisibility(View.GONE);
            rlNoOver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slot indexes 0 and 1 tie each button to its label: the listeners pass them on as type, and
     * updateAdTextFirst/Second act only on their own index. The same indexes are used when the
     * buttons are added to the shared group.
     */
    private void loadAds() {

        topAdButton.setAdListener(0, (type, info) -> updateAdTextFirst(type, info));

        bottomAdButton.setAdListener(1, (type, info) -> updateAdTextSecond(type, info));


        TAdButtonGroup.getInstance(LockerApplication.getInstance()).init((Context) LockerApplication.getInstance());

        TAdButtonGroup.getInstance(LockerApplication.getInstance()).addButton(topAdButton, 0);
        TAdButtonGroup.getInstance(LockerApplication.getInstance()).addButton(bottomAdButton, 1);

        FotoAdStrategy.loadStrategyOnceOnStartRemoved(LockerApplication.getInstance());

    }

    /**
     * Only type 0 updates the top label. A null title is shown as empty text.
     */
    private void updateAdTextFirst(int type, AdButtonInfo info) {
        if (type == 0) {
            txtAdName.setText(info.getTitle() == null?"":info.getTitle());
        }
    }

    /**
     * Only type 1 updates the bottom label. A null title is shown as empty text.
     */
    private void updateAdTextSecond(int type, AdButtonInfo info) {
        if (type == 1) {
            txtAdNameSecond.setText(info.getTitle() == null?"":info.getTitle());
        }
    }



    /**
     * Looks up the views that have no binding. Every feature tile sends its clicks to onClick,
     * which dispatches on the view id.
     */
    private void findViews() {
        lockAppLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_lockapp);

        photosLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_photos);
        recordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_record);
        intruderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_intruder);
        noteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_note);
        instaBeautyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_instabeauty);
        instaBeauty1Layout = (RelativeLayout) rootView.findViewById(R.id.rl_main_instabeauty1);
        tvTotalLocked = (TextView) rootView.findViewById(R.id.tv_total_locked);

        topAdButton = (TAdButton)rootView.findViewById(R.id.tadbutton);
        bottomAdButton = (TAdButton)rootView.findViewById(R.id.tadbutton1);
        txtAdName = (TextView) rootView.findViewById(R.id.txt_ad_name);
        txtAdNameSecond = (TextView) rootView.findViewById(R.id.txt_ad_name1);

        lockAppLayout.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        instaBeautyLayout.setOnClickListener(this);
        instaBeauty1Layout.setOnClickListener(this);
        intruderLayout.setOnClickListener(this);
    }

    /**
     * Starts a new thread on each call. Calls that overlap share and clear the same lists, and
     * isLoadingApps only shows whether some scan is in progress.
     */
    public void loadLockAppsAsync() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                System.out.println("findLockApps");
                isLoadingApps = true;

                // Clearing first means a rescan replaces the lists instead of appending to them.
                lockedApps.clear();
                lockedAppsOrdered.clear();
                unlockedApps.clear();
                allApps.clear();
                selectedApps.clear();
                quickLockApps.clear();

                // Reread so that changes stored since the last scan are used.
                lockedPkgs = PrefUtils.getString(AppConstants.LOCKED_APPS, ";");
                selectedPkgs = PrefUtils.getString(AppConstants.SELECTED_APPS, ";");

                PackageManager pm = activity.getPackageManager();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The query returns one entry per launcher activity, so an app with several
                // launcher activities is added once per activity.
                List<ResolveInfo> availableActivities = pm.queryIntentActivities(mainIntent, 0);
                for (ResolveInfo ri : availableActivities) {
                    String name = ri.activityInfo.packageName;
                    String label = ri.loadLabel(pm).toString();
                    // Entries with an empty package name or empty label are skipped, so no listed
                    // app has an empty package.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(label)) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setPackageName(name);
                        appInfo.setAppName(label);

                        // Quick lock apps
                        if (AppConstants.DEFAULT_LOCK_APPS.contains(";" + name + ";") && quickLockApps.size() < 15) {
                            quickLockApps.add(appInfo);
                        }
                        // Install (Unlocked) apps
                        if (lockedPkgs.equals(";")) {
                            if (selectedPkgs.equals(";")) {
                                if (AppConstants.DEFAULT_LOCK_APPS.contains(";" + name + ";")) {
                                    unlockedApps.add(appInfo);
                                }
                            } else {
                                if (selectedPkgs.contains(";" + name + ";")) {
                                    unlockedApps.add(appInfo);
                                }
                            }
                        } else {
                            if (lockedPkgs.contains(";" + name + ";")) {
                                lockedApps.add(appInfo);
                            }
                        }
                        // Leaves this app's own package out of allApps, compared without regard to
                        // case.
                        if (!name.equalsIgnoreCase(TCommUtil.getAppPackageNames(activity.getApplicationContext()))) {
                            allApps.add(appInfo);
                        }
                    }

                }

                isLoadingApps = false;

                Message message = new Message();
                // Chooses the code from the same conditions as refreshLockStateViews: 2 for the
                // guide, 1 for the locked pager, 3 for the unfinished guide.
                if (!PrefUtils.getBoolean(AppConstants.GUIDE_FINISHED, false)) {
                    message.what = 2;
                } else if (!MainActivity.instance.shouldShowAds() && PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false)) {
                    message.what = 1;
                } else {
                    message.what = 3;
                }
                messageHandler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Builds the initial guide selection from the scan results and wires the guide's help and
     * confirm actions.
     */
    private void showGuideSelect() {
        Analytics.logEvent("ZS2-Guide-SelectApps-Show");

        // Puts the candidates first and appends every other app. For example, allApps [A,B,C,D]
        // with candidates [C] gives remainingApps [A,B,D] and unlockedApps [C,A,B,D]. With no
        // candidates, unlockedApps becomes the static allApps list itself, remainingApps ends up
        // empty, and the addAll adds nothing.
        remainingApps = new ArrayList<AppInfo>(allApps);
        if (unlockedApps.size() == 0) {
            unlockedApps = allApps;
        }

        remainingApps.removeAll(unlockedApps);
        unlockedApps.addAll(remainingApps);
        // With no saved selection, the first 14 apps of that order are taken. Otherwise every app
        // whose package is in selectedPkgs is taken.
        int i = 0;
        for (AppInfo app : unlockedApps) {
            if (selectedPkgs.equals(";")) {

                i += 1;
                selectedApps.add(app);

                if (i == 14) break;

            } else {
                if (selectedPkgs.contains(";" + app.getPackageName() + ";")) {
                    selectedApps.add(app);
                }
            }

        }

        // Saved before the placeholder is re-added, so the stored set here contains only real
        // apps.
        saveSelectedPackages();

        // Removing then adding keeps the placeholder as a single last entry.
        selectedApps.remove(addAppItem);
        selectedApps.add(addAppItem);

        System.out.println("开启应用锁11 " + selectedApps.size());

        if (selectedApps.size() == 0) {
            return;
        }

        // Underlines the help link text, which opens the help screen.
        tv_Help.setOnClickListener(this::onHelpGuideClick);
        tv_Help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        iconGridAdapter = new AppIconGridViewAdapter(activity);
        mMainGridviewApp.setAdapter(iconGridAdapter);

        // Confirm marks the guide done and runs finishGuideSetup.
        mBtMainLockapp.setOnClickListener(this::onGuideFinishClick);
        MainActivity.instance.scheduleWelcomeHide();
    }

    final void onHelpGuideClick(View v) {
        openHelp();
        Analytics.logEvent("ZS2-Help-Show", "Source", "Guide");
    }

    /**
     * Both flags are stored before finishGuideSetup, so they stay set even when that call detours
     * to password setup.
     */
    final void onGuideFinishClick(View v) {
        PrefUtils.putBoolean(AppConstants.GUIDE_SELECT_DONE, true);
        PrefUtils.putBoolean(AppConstants.GUIDE_FINISHED, true);

        Analytics.logEvent("ZS2-Guide-SelectApps-Finish");

        finishGuideSetup();
    }

    /**
     * Builds ";pkg1;pkg2;" from selectedApps. A package already present is cut out and appended
     * again, so each appears once, at its last position. For example, [a,b,a] gives ";a;", then
     * ";a;b;", then ";b;" plus "a;", which is ";b;a;".
     */
    private void saveSelectedPackages() {
        String appselected = ";";
        for (int i = 0; i < selectedApps.size(); i++) {
            if (appselected.contains(";" + selectedApps.get(i).getPackageName() + ";")) {
                appselected = appselected.replace(";" + selectedApps.get(i).getPackageName() + ";", ";");
            }

            appselected += selectedApps.get(i).getPackageName() + ";";
        }
        PrefUtils.putString(AppConstants.SELECTED_APPS, appselected);
        System.out.println("appselected11" + appselected);
    }

    /**
     * Drops deselected apps, keeps the placeholder last, and redraws the grid. It gets the
     * activity if it is missing and does nothing without one. Iterator.remove avoids the
     * ConcurrentModificationException that removing inside a for-each loop would throw.
     */
    public void refreshSelectedApps() {
        if (activity == null) {
            activity = getActivity();
        }
        if (activity == null) {
            return;
        }

        selectedApps.remove(addAppItem);
        Iterator<AppInfo> iterator = selectedApps.iterator();
        while (iterator.hasNext()) {
            AppInfo app = iterator.next();
            if (!app.isSelectState()) {
                iterator.remove();
            }
        }

        selectedApps.add(addAppItem);

        if (iconGridAdapter != null) {
            iconGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the step text and the panel's buttons on the calling thread. Then a worker builds the
     * pages and posts code 4, and showUnfinishedPager shows them.
     */
    public void showUnfinishedGuide() {
        Analytics.logEvent("ZS2-Guide-UnfinishGuide-Show");

        // Setup Unguide Layout

        updateStepsLeftText();
        bt_main_lockapp_no_over.setOnClickListener(this::onUnfinishGuideFinish);

        tv_Help_no_over.setOnClickListener(this::onUnguideHelpClick);
        tv_Help_no_over.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Setup Unfinish Pager
        pageViews = new ArrayList<View>();

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // When nothing is selected, the selection is reloaded from SELECTED_APPS by
                // matching against allApps.
                if (selectedApps.size() == 0) {

                    selectedPkgs = PrefUtils.getString(AppConstants.SELECTED_APPS, ";");
                    for (AppInfo app : allApps) {
                        if (selectedPkgs.contains(";" + app.getPackageName() + ";")) {
                            selectedApps.add(app);
                        }
                    }
                }
                // The placeholder is removed before being re-added so it ends up last.
                selectedApps.remove(addAppItem);
                selectedApps.remove(addAppItem);
                selectedApps.add(addAppItem);

                saveSelectedPackages();

                System.out.println("开启应用锁ccc " + selectedApps.size());

                // Stored as true here and as false in showLockedAppsPager, so it reflects which
                // pager was built last.
                PrefUtils.putBoolean(AppConstants.SHOW_UNFINISHED_PAGER, true);

                // Eight apps per page. Each page view is created on this worker thread.
                ArrayList<ArrayList<AppInfo>> partitions = partitionApps(selectedApps, 8);
                for (ArrayList<AppInfo> apps : partitions) {
                    AppLockShow noticeV = new AppLockShow(activity, apps);
                    pageViews.add(noticeV);
                }

                Message message = new Message();
                message.what = 4;
                messageHandler.sendMessage(message);
            }
        };

        thread.start();
    }

    /**
     * Finishing from the unfinished panel runs the same password and ads checks as the guide's
     * confirm.
     */
    final void onUnfinishGuideFinish(View v) {
        Analytics.logEvent("ZS2-Guide-UnfinishGuide-Finish");
        finishGuideSetup();
    }

    final void onUnguideHelpClick(View v) {
        openHelp();
        Analytics.logEvent("ZS2-Help-Show", "Source", "UnGuide");
    }

    /**
     * Counts the remaining steps, from 0 to 2: one while ads should be shown and one while no
     * password is set. Only exactly 1 uses the singular string. For example, ads shown and no
     * password gives 2, which uses steps_left.
     */
    private void updateStepsLeftText() {
        if (activity != null) {
            int stepsLeft = 0;
            if (MainActivity.instance.shouldShowAds()) {
                stepsLeft++;
            }
            if (!PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false)) {
                stepsLeft++;
            }
            if (stepsLeft == 1) {
                text_no_over.setText(String.format(activity.getString(R.string.steps_left_one), String.valueOf(stepsLeft)));
            } else {
                text_no_over.setText(String.format(activity.getString(R.string.steps_left), String.valueOf(stepsLeft)));
            }
        }
    }

    /**
     * Does nothing beyond the password detour (request code 102) until a password is set. When ads
     * are not required, it copies the selection into both the locked set and the order, broadcasts
     * through MainActivity, switches to the locked layout and rescans. When ads are required, it
     * opens the notification screen instead.
     */
    public void finishGuideSetup() {

        if (checkPasswordSet(102)) {
            if (!MainActivity.instance.shouldShowAds()) {
                selectedPkgs = PrefUtils.getString(AppConstants.SELECTED_APPS, ";");
                PrefUtils.putString(AppConstants.LOCKED_APPS, selectedPkgs);
                PrefUtils.putString(AppConstants.LOCKED_APPS_ORDER, selectedPkgs);
                lockedPkgs = selectedPkgs;
                Intent intent = new Intent("SelectAppForLockDone");
                MainActivity.instance.sendBroadcast(intent);
                rec_rl.setVisibility(View.GONE);
                rlNoOver.setVisibility(View.GONE);
                mTextTitle.setVisibility(View.VISIBLE);
                lockAppLayout.setVisibility(View.VISIBLE);
                loadLockAppsAsync();
                System.out.println("开启应用锁findLockApps " + selectedPkgs);
            }else{
                startActivity(new Intent(activity, AppLockNotificationActivity.class));
                MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }

    }

    /**
     * Shows the locked apps, newest first: the saved order is rebuilt and then reversed, so the
     * last stored package comes first. It also sets the protecting-count text and builds an
     * eight-per-page pager with its dot row.
     */
    public void showLockedAppsPager() {

        buildLockedAppsOrder();

        // The count comes from lockedApps. 0 and 1 both use the singular string.
        int lockAppNumber = lockedApps.size();
        Collections.reverse(lockedAppsOrdered);

        if (MainActivity.instance != null) {
            if (lockAppNumber <= 1) {
                tvTotalLocked.setText(String.format(MainActivity.instance.getString(R.string.is_protecting_one), String.valueOf(lockAppNumber)));

            } else {
                tvTotalLocked.setText(String.format(MainActivity.instance.getString(R.string.is_protecting), String.valueOf(lockAppNumber)));
            }


            // ViewPager Layout
            pageViews = new ArrayList<View>();
            ArrayList<ArrayList<AppInfo>> partitions = partitionApps(lockedAppsOrdered, 8);

            PrefUtils.putBoolean(AppConstants.SHOW_UNFINISHED_PAGER, false);

            for (ArrayList<AppInfo> apps : partitions) {
                AppLockShow noticeV = new AppLockShow(activity, apps);
                pageViews.add(noticeV);
            }

            MainViewAdapter adapter = new MainViewAdapter(pageViews);
            mviewPagerLockApp.removeAllViews();
            // Keeps up to two pages on each side of the current one in memory.
            mviewPagerLockApp.setOffscreenPageLimit(2);

            //设置监听事件
            mviewPagerLockApp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Disables the previous dot and enables the one for the new page. updateDots
                    // creates one dot per page, so index i exists.
                    ll_dots.getChildAt(currentDot).setEnabled(false);
                    ll_dots.getChildAt(i).setEnabled(true);
                    currentDot = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

            });
            mviewPagerLockApp.setAdapter(adapter);

            updateDots();
        }
    }

    /**
     * When LOCKED_APPS_ORDER is the empty set ";", it is first filled from LOCKED_APPS (or "" if
     * that is unset). Splitting ";a;b;" yields "", "a" and "b". The empty token matches nothing,
     * since scanned apps never have an empty package. Locked apps missing from the order string
     * are left out, and an app listed twice in lockedApps is added twice.
     */
    public void buildLockedAppsOrder() {
        lockedAppsOrdered.clear();
        String orderedPackage = PrefUtils.getString(AppConstants.LOCKED_APPS_ORDER, ";");
        if (orderedPackage.equals(";")) {
            PrefUtils.putString(AppConstants.LOCKED_APPS_ORDER, PrefUtils.getString(AppConstants.LOCKED_APPS, ""));
            orderedPackage = PrefUtils.getString(AppConstants.LOCKED_APPS_ORDER, ";");
        }

        for (String pkg : orderedPackage.split(";")) {
            for (AppInfo info : lockedApps) {
                if (pkg.equals(info.getPackageName())) {
                    lockedAppsOrdered.add(info);
                }
            }
        }
    }

    /**
     * Splits the list into consecutive pages of count items, with the remainder on the last page.
     * fullPages is the rounded-up quotient. For example, 17 apps with count 8 gives 3 pages:
     * indexes 0-7, 8-15 and 16. An empty list gives no pages, and a count of 0 throws
     * ArithmeticException.
     */
    public ArrayList<ArrayList<AppInfo>> partitionApps(ArrayList<AppInfo> apps, int count) {
        ArrayList<ArrayList<AppInfo>> partitions = new ArrayList<ArrayList<AppInfo>>();
        int fullPages = (apps.size() % count == 0) ? apps.size() / count : apps.size() / count + 1;
        for (int i = 0; i < fullPages; i++) {
            ArrayList<AppInfo> partition = new ArrayList<AppInfo>();
            int itemIndexStart = i * count;
            int itemIndexEnd = count * (i + 1) - 1;
            for (int j = itemIndexStart; j <= itemIndexEnd; j++) {
                if (j <= apps.size() - 1) {
                    partition.add(apps.get(j));
                }
            }
            partitions.add(partition);
        }
        return partitions;
    }

    /**
     * Adds one 6 dp dot per page, all disabled, then enables dot 0 to match the adapter's first
     * page. The left gap of 15 is in pixels, not dp.
     */
    private void updateDots() {
        currentDot = 0;
        ll_dots.removeAllViewsInLayout();
        for (int i = 0; i < pageViews.size(); i++) {
            View v = new View(activity);
            v.setBackgroundResource(R.drawable.point_bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 6.0F), AppUtils.dpToPx(activity, 6.0F));
            if (i != 0) {
                lp.leftMargin = 15;
            }
            v.setLayoutParams(lp);
            v.setEnabled(false);
            ll_dots.addView(v);
            ll_dots.getChildAt(currentDot).setEnabled(true);
        }
    }

    /**
     * Mirrors the locked pager for the unfinished panel. It uses the pageViews filled by
     * showUnfinishedGuide's worker and rebuilds ll_dots_1 the same way updateDots rebuilds
     * ll_dots.
     */
    private void showUnfinishedPager() {

        MainViewAdapter adapter = new MainViewAdapter(pageViews);
        viewPagerNoOver.removeAllViews();
        viewPagerNoOver.setOffscreenPageLimit(2);

        viewPagerNoOver.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                ll_dots_1.getChildAt(currentDot).setEnabled(false);
                ll_dots_1.getChildAt(i).setEnabled(true);
                currentDot = i;
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        viewPagerNoOver.setAdapter(adapter);

        currentDot = 0;
        ll_dots_1.removeAllViewsInLayout();
        for (int i = 0; i < pageViews.size(); i++) {
            View v = new View(activity);
            v.setBackgroundResource(R.drawable.point_bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 6.0F), AppUtils.dpToPx(activity, 6.0F));
            if (i != 0) {
                lp.leftMargin = 15;
            }
            v.setLayoutParams(lp);

            v.setEnabled(false);
            ll_dots_1.addView(v);
            ll_dots_1.getChildAt(currentDot).setEnabled(true);
        }
        MainActivity.instance.scheduleWelcomeHide();
    }

    /**
     * Dispatches the tiles' clicks by view id. The two ad tiles pass the click on to their ad
     * button's adView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main_lockapp:
                openAppLock();
                break;
            case R.id.rl_main_photos:
                openPrivacyAlbum();
                break;
            case R.id.rl_main_note:
                openNotePad();
                break;
            case R.id.rl_main_record:
                openCallRecorder();
                break;
            case R.id.rl_main_intruder:
                openIntruderAlert();
                break;
            case R.id.rl_main_instabeauty:
                topAdButton.adView.callOnClick();
                break;
            case R.id.rl_main_instabeauty1:
                bottomAdButton.adView.callOnClick();
                break;

            default:
                break;
        }
    }

    /**
     * Behind the password check (code 102). Without required ads it opens the locked-apps screen
     * with request code 1, otherwise the notification screen.
     */
    private void openAppLock() {
        if (!checkPasswordSet(102)) {
            return;
        }
        if (!MainActivity.instance.shouldShowAds()){
            startActivityForResult(new Intent(activity, AppLockedActivity.class), 1);
            MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            Analytics.logEvent("ZS2-HomePage-AppLock");
        }else{
            startActivity(new Intent(activity, AppLockNotificationActivity.class));
            MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Behind the password check (code 103). Opens the private album with request code 2.
     */
    private void openPrivacyAlbum() {
        if (checkPasswordSet(103)) {
            startActivityForResult(new Intent(activity, PrivateAlbumActivity.class), 2);
            MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            Analytics.logEvent("ZS2-HomePage-PrivacyAlbum");
        }
    }

    /**
     * Behind the password check (code 104). Access is decided by AdStatusManager availability
     * rather than shouldShowAds; when unavailable, the notification screen opens instead.
     */
    public void openCallRecorder() {
        if (!checkPasswordSet(104)) {
            return;
        }

        if (AdStatusManager.getInstance().isAvailable(getActivity())) {
            startActivityForResult(new Intent(activity, CallRecorderActivity.class), CALL_RECORDER_REQUEST_CODE);
            MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            Analytics.logEvent("ZS2-HomePage-CallRecorder");
        }else{
            startActivity(new Intent(activity, AppLockNotificationActivity.class));
            MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

    /**
     * Behind the password check (code 105). Opens the notepad with request code 7.
     */
    public void openNotePad() {
        if (!checkPasswordSet(105)) {
            return;
        }
        startActivityForResult(new Intent(activity, NotePadActivity.class), 7);
        MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS2-HomePage-PrivacyNotes");
    }

    private void openIntruderAlert() {
        if (!checkPasswordSet(106)) {
            return;
        }
        // Resets the new-intruder count before the intruder screen opens with request code 4.
        PrefUtils.putInt(AppConstants.INTRUDER_NEW_COUNT, 0);
        startActivityForResult(new Intent(activity, IntruderMainActivity.class), 4);
        MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        Analytics.logEvent("ZS2-HomePage-BreakInAlert");
    }

    /**
     * Returns true when a password is stored. Otherwise it starts password setup with the caller's
     * code in the "type" extra and returns false, so the caller stops there.
     */
    private boolean checkPasswordSet(int request_code) {
        if (!PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false)) {
            Intent intent = new Intent(MainActivity.instance, GuideSetupPasswordActivity.class);
            intent.putExtra("type", request_code);
            startActivity(intent);
            MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return false;
        }
        return true;
    }

    /**
     * POPUP_WINDOW_CONTROL 3 or 8 shows the call recorder tip, 4 shows the rate dialog, and any
     * other value, including the default 1, does nothing. activateStats resets the value to 0 when
     * the version name changes.
     */
    public void showPopupIfNeeded() {
        if (PrefUtils.getInt(AppConstants.POPUP_WINDOW_CONTROL, 1) == 3 || PrefUtils.getInt(AppConstants.POPUP_WINDOW_CONTROL, 1) == 8) {
            System.out.println("POPUP_WINDOW_CONTROL" + PrefUtils.getInt(AppConstants.POPUP_WINDOW_CONTROL, 1));
            showCallRecorderTip();
        } else if (PrefUtils.getInt(AppConstants.POPUP_WINDOW_CONTROL, 1) == 4) {
            showRateDialog();
        }
    }

    /**
     * Increments the launch count by one. When the stored version name differs from the current
     * one, popup control is reset to 0 and the new version name is stored.
     */
    public void activateStats() {
        int loadCount = PrefUtils.getInt(AppConstants.MAIN_LAUNCH_COUNT, 0) + 1;
        PrefUtils.putInt(AppConstants.MAIN_LAUNCH_COUNT, loadCount);

        Analytics.logEvent("ZS-MainApp-Activate");

        String check_version = PrefUtils.getString(AppConstants.CHECK_VERSION, "");
        if (!check_version.equalsIgnoreCase(AppUtils.getVersionName(activity))) {
            PrefUtils.putInt(AppConstants.POPUP_WINDOW_CONTROL, 0);
            PrefUtils.putString(AppConstants.CHECK_VERSION, AppUtils.getVersionName(activity));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when registered and dismisses any open rate dialog. Throwables from
        // either step are swallowed.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            if(rateDialog != null){
                rateDialog.dismiss();
            }

        } catch (Throwable ignore) {
        }
    }

    private void onRateUsClick() {
        Analytics.logEvent("ZS2-HomePage-BottomGuide-RateUs");
        showRateDialog();
    }

    /**
     * Shares, through a chooser, a plain-text store page address built from this app's package
     * name. The chooser is titled with the activity's title.
     */
    private void onShareClick() {
        Analytics.logEvent("ZS2-HomePage-BottomGuide-RemoveAd");

        String packageName = AppUtils.getPackageName(activity);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(shareIntent, getActivity().getTitle()));
    }

    public void openHelp() {
        startActivity(new Intent(activity, HelpActivity.class));
        MainActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    /**
     * showRateDialog returns early unless the package named here is installed.
     */
    private boolean hasVendingApp() {
        return AppUtils.isAppInstalled(activity, "com.android.vending");
    }


    /**
     * Reloads and resumes the shared ad group unless skipSetup is set. Failures are printed and
     * reported instead of thrown.
     */
    public void initAdsIfNeeded() {

        if (skipSetup)
            return;

        try {
            TAdButtonGroup.getInstance(LockerApplication.getInstance()).reload();
            TAdButtonGroup.getInstance(LockerApplication.getInstance()).resume();
        }catch (Throwable e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume only clears the flag, because setupFragment has just done the loading.
        if (firstResume) {
            firstResume = false;
        } else {
            System.out.println("onResume");
            // Rescans only when the stored locked set differs from the value read by the last scan
            // or by finishGuideSetup.
            if (!lockedPkgs.equals(PrefUtils.getString(AppConstants.LOCKED_APPS, ";"))) {
                if (activity == null) {
                    activity = getActivity();
                }
                loadLockAppsAsync();
            }

            // Whichever visible panel handles SELECTION_CHANGED clears it, so each change is
            // handled once.
            if (rec_rl.getVisibility() == View.VISIBLE) {
                if (PrefUtils.getBoolean(AppConstants.SELECTION_CHANGED, false)) {
                    PrefUtils.putBoolean(AppConstants.SELECTION_CHANGED, false);
                    refreshSelectedApps();
                }
            }

            if (rlNoOver.getVisibility() == View.VISIBLE) {
                if (PrefUtils.getBoolean(AppConstants.SELECTION_CHANGED, false)) {
                    PrefUtils.putBoolean(AppConstants.SELECTION_CHANGED, false);
                    showUnfinishedGuide();
                } else {
                    updateStepsLeftText();
                }
            }



            // The ad and lock refresh runs 500 ms later through a new Handler on the thread that
            // called onResume.
            new Handler().postDelayed(this::refreshAdsAndLocks, 500L);

        }

    }

    /**
     * If the conditions for the locked layout hold but that layout is hidden, setup is finished.
     * If the guide is finished but both the locked and unfinished panels are hidden, it rescans
     * and picks the panel again. Then, unless skipSetup is set, it sets the ad click listener and
     * reloads and resumes the ad group.
     */
    final void refreshAdsAndLocks() {
        if (!MainActivity.instance.shouldShowAds() && PrefUtils.getBoolean(AppConstants.PASSWORD_SET, false) && (lockAppLayout.getVisibility() == View.GONE) && PrefUtils.getBoolean(AppConstants.GUIDE_FINISHED, false)) {
            finishGuideSetup();
        }

        if (PrefUtils.getBoolean(AppConstants.GUIDE_FINISHED, false) && (rlNoOver.getVisibility() == View.GONE) && (lockAppLayout.getVisibility() == View.GONE)) {
            loadLockAppsAsync();
            refreshLockStateViews();
        }



        try {
            if (!skipSetup) {

                // This listener is set here on each delayed refresh and cleared in onPause.
                TAdButtonGroup.getInstance(LockerApplication.getInstance()).setListener(this::openWebUrl);
                TAdButtonGroup.getInstance(LockerApplication.getInstance()).reload();
                TAdButtonGroup.getInstance(LockerApplication.getInstance()).resume();

            }
        }catch (Throwable e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * A null or empty URL is ignored. Any failure to start the web activity is swallowed.
     */
    private void openWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(getActivity(), TWebRedirectViewActivity.class);
                intent.putExtra("webUriString", url);
                startActivity(intent);

            }catch (Throwable e){}
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Returns early with skipSetup, matching the setup paths that never started the ad group.
        if (skipSetup) {
            return;
        }

        try {
            // Clears the click listener set in refreshAdsAndLocks and pauses the ad group.
            // Failures are printed and reported.
            TAdButtonGroup.getInstance(LockerApplication.getInstance()).setListener((TAdButtonGroup.Listener) null);
            TAdButtonGroup.getInstance(LockerApplication.getInstance()).pause();
        }catch (Throwable e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }



    }

    /**
     * Negative-button handler of the rate dialog; it does nothing.
     */
    static void onRateLaterClick(DialogInterface dialog, int which) {
    }

    /**
     * Needs an activity and the package checked by hasVendingApp. The dialog is kept in rateDialog
     * so onDestroy can dismiss it.
     */
    private void showRateDialog() {
        if (activity == null || !hasVendingApp())
            return;
        rateDialogBuilder = new FiveRateDialog.Builder(activity);
        rateDialogBuilder.setNegativeButton(0, MainFragment::onRateLaterClick);
        rateDialogBuilder.setPositiveButton(1, this::onCallRecorderTipOk);


        rateDialog = rateDialogBuilder.show();

        Analytics.logEvent("ZS2-PopGuide-RateUs-Show");
    }

    /**
     * Positive-button handler of the rate dialog. It logs the event and opens the market page for
     * this app's package.
     */
    private void onCallRecorderTipOk(DialogInterface dialog, int which) {
        Analytics.logEvent("ZS2-PopGuide-CallRecorder-Success");
        AppUtils.openMarket(AppUtils.getPackageName(activity), activity);
    }

    /**
     * Returns early once a confirm has been recorded. Cancel leaves the flag unset, so the tip can
     * appear again. A failure in show is only printed, and the show event is logged either way.
     */
    private void showCallRecorderTip() {

        if (PrefUtils.getBoolean(AppConstants.CALL_RECORDER_TIP_SHOWN, false)) {
            return;
        }

        CallRecorderTipDialogFragment fragment = new CallRecorderTipDialogFragment();
        fragment.setListener(new BaseTipDialogFragment.Listener() {
            @Override
            public void onConfirm() {
                Analytics.logEvent("ZS2-PopGuide-CallRecorder-Success");
                PrefUtils.putBoolean(AppConstants.CALL_RECORDER_TIP_SHOWN, true);
            }

            @Override
            public void onCancel() {
                // Do Nothing
            }
        });

        try {
            fragment.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Analytics.logEvent("ZS2-PopGuide-CallRecorder-Show");

    }

    /**
     * Puts the three tile types in random order and shows them in a pager. Closing a tile removes
     * it from informViews and rebuilds the adapter, and the page listener reads the same list.
     */
    private void setupInformPager() {
        // init informs
        final List<View> informViews = new ArrayList<View>();

        Random random = new Random();
        List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        // Each pass moves a random one of the first 3-i entries to the end. For example, [1,2,3]
        // with n=1 becomes [1,3,2], then with n=0 becomes [3,2,1], and on the last pass n is
        // always 0, giving [2,1,3].
        for (int i = 0; i < 3; i++) {
            int n = random.nextInt(3 - i);
            String str = list.get(n);
            list.remove(n);
            list.add(str);
        }
        for (String line : list) {
            int type = Integer.valueOf(line);
            switch (type) {
                case 1: {
                    final AppLockTile item1 = new AppLockTile(activity, type);
                    // Type 1's body starts the remove-ad purchase, type 2's opens the rate dialog,
                    // and type 3's opens the share chooser. Every close button removes its own
                    // tile.
                    item1.closeView.setOnClickListener(v -> onInformItem1Click(informViews, item1, v));
                    item1.setOnClickListener(MainFragment::onInformNoticeClick);
                    informViews.add(item1);
                    break;
                }
                case 2: {

                    final AppLockTile item2 = new AppLockTile(activity, type);
                    item2.closeView.setOnClickListener(v -> onInformItem2Click(informViews, item2, v));
                    item2.setOnClickListener(this::onRateDialogYes);
                    informViews.add(item2);
                    break;
                }
                case 3: {
                    final AppLockTile item3 = new AppLockTile(activity, type);
                    item3.closeView.setOnClickListener(v -> onInformItem3Click(informViews, item3, v));
                    item3.setOnClickListener(this::onRemoveAdClick);

                    informViews.add(item3);
                    break;
                }
                default:
                    break;
            }
        }

        setInformAdapter(informViews);

        mViewPagerInform.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager's gravity follows the page: left for the first, right for the last,
                // centre otherwise. With a single page, index 0 takes the left branch.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewPagerInform.getLayoutParams();
                if (i == 0) {
                    lp.gravity = Gravity.LEFT;
                } else if (i == informViews.size() - 1) {
                    lp.gravity = Gravity.RIGHT;
                } else {
                    lp.gravity = Gravity.CENTER;
                }
                mViewPagerInform.setLayoutParams(lp);
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * Removes the tile from the shared list and sets a new adapter so the pager drops that page.
     */
    final void onInformItem1Click(List informViews, AppLockTile item1, View v) {
        informViews.remove(item1);
        setInformAdapter(informViews);
    }

    /**
     * Static, because it uses only MainActivity.instance.
     */
    static void onInformNoticeClick(View v) {
        MainActivity.instance.startRemoveAdPurchase();
    }

    final void onInformItem2Click(List informViews, AppLockTile item2, View v) {
        informViews.remove(item2);
        setInformAdapter(informViews);
    }

    final void onRateDialogYes(View view) {
        onRateUsClick();
    }


    final void onInformItem3Click(List informViews, AppLockTile item3, View v) {
        informViews.remove(item3);
        setInformAdapter(informViews);
    }

    final void onRemoveAdClick(View v) {
        onShareClick();
    }


    /**
     * A new adapter is set on each call, and the offscreen limit keeps up to two neighbouring
     * pages on each side.
     */
    private void setInformAdapter(List<View> informViews) {
        MainViewAdapter adapter = new MainViewAdapter(informViews);
        mViewPagerInform.removeAllViews();
        mViewPagerInform.setOffscreenPageLimit(2);
        mViewPagerInform.setAdapter(adapter);
    }

}
