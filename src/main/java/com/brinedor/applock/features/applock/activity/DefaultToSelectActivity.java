/*
 * Runs the first-run screen in one of two modes chosen from a stored boolean flag. With the flag
 * set it shows a welcome layout, logs the country and language once, opens MainNewActivity after
 * 200 ms and finishes itself once paused. Otherwise it lists launcher apps so the user can pick
 * which to lock. LoadAppsTask fills appList off the main thread, and the handler then builds the
 * adapter on the main thread. The button stores the picked packages as a semicolon-delimited
 * string and opens the password guide, and a "Guide_finished" event on EventBus closes this
 * screen.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.adapter.AppListAdapter;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.service.AppLockNoticeService;
import com.brinedor.applock.ui.dialog.CustomStyleBigDialog;
import com.brinedor.applock.ui.views.CircleProgressBar;
import com.brinedor.applock.utils.AccessChecker;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.OverlayChecker;
import com.brinedor.applock.utils.PinyinUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.util.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultToSelectActivity extends FullscreenActivity {

    /**
     * Fixed in onCreate; it decides the layout, whether back opens the exit dialog, whether
     * onPause finishes the activity and whether EventBus is registered.
     */
    private boolean welcomeMode;

    private ListView listView;
    private AppListAdapter adapter;
    private CircleProgressBar progressBar;
    private Button bottomButton;
    /**
     * Backs the adapter; loadInstalledApps fills it with either the preselected defaults or every
     * installed launcher app, never both.
     */
    private ArrayList<AppInfo> appList = new ArrayList<>();
    /**
     * Default apps found by loadDefaultApps, each marked selected, at most 10.
     */
    private ArrayList<AppInfo> selectedApps = new ArrayList<>();
    private ArrayList<AppInfo> installedApps = new ArrayList<>();

    public int selectedCount = 0;
    /**
     * Starts and ends with ';', so "a" and "b" give ";a;b;" and any package can be matched with
     * contains(";" + name + ";").
     */
    private String selectedPackages = ";";
    private long startTime;


    /**
     * Both message codes hide the spinner and build the adapter; 1 comes from loadDefaultApps when
     * defaults exist, 2 from loadInstalledApps otherwise. Posting through the handler moves the UI
     * work off the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progressBar.setVisibility(View.GONE);
                setupAdapter();
            } else if (msg.what == 2) {
                progressBar.setVisibility(View.GONE);
                setupAdapter();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView because it picks which layout to inflate.
        welcomeMode = PrefUtils.getBoolean(AppConstants.initSet, false);

        if (welcomeMode) {
            setContentView(R.layout.welcome);

            reportCountryLanguage();
            LockerApplication.isReady = false;
            new Handler()
                    .postDelayed(this::openMainActivity, 200);            // open the main activity after 200 ms
        } else {
            setContentView(R.layout.activity_defaultselect);
            Analytics.logEvent("TMP8-Step1");
            AppLockNoticeService.start(this);
            // Registered only in selection mode, which is why onDestroy checks isRegistered before
            // unregistering.
            EventBus.getDefault().register(this);
            listView = (ListView) findViewById(R.id.lv_select);
            progressBar = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
            progressBar.setColorSchemeResources(R.color.text_color);

            bindButton();

            // The progress bar must already be found, because onPreExecute shows it.
            new LoadAppsTask().execute();
        }


    }

    final void openMainActivity() {
        Intent intent = new Intent(this, MainNewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    private void reportCountryLanguage() {
        try {
            // The flag is written before the lookup and event, so the report is attempted at most
            // once per install even if logging then fails; every exception is swallowed.
            if (!PrefUtils.getBoolean(this,
                    AppConstants.isSendUserCountryLanguage, false)) {
                PrefUtils.putBoolean(
                        AppConstants.isSendUserCountryLanguage, true);
                String country = AppUtils.getCountry();
                String language = AppUtils.getLanguage();
                if (!TextUtils.isEmpty(country)
                        && !TextUtils.isEmpty(language)) {
                    final HashMap<String, String> map = new HashMap<>();
                    // For country "US" and language "en" the value sent is "US_en".
                    map.put("country_language", String.format(
                            "%s_%s", country, language));
                    FlurryAgent.logEvent(
                            "Analysis_UserCountryAndLanguage_用户国家语言", map);
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode the back key is consumed and replaced by a confirmation dialog;
        // welcome mode passes it on.
        if (!welcomeMode && keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog() {
        CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(
                this);
        builder.setMessage(getResources().getString(R.string.init_not_finish));
        builder.setPositiveButton(getResources().getString(R.string.go_on),
                DefaultToSelectActivity::dismissDialog);
        builder.setNegativeButton(getResources().getString(R.string.quit), this::quitApp);
        final CustomStyleBigDialog dialogExit = builder.create();
        // Not cancelable, so only "go on" or "quit" can close it.
        dialogExit.setCancelable(false);
        dialogExit.show();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Finishes this screen and resets the ThemeManager singleton; a failure in the reset is only
     * printed so the exit transition still runs.
     */
    final void quitApp(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
        try {
            ThemeManager.resetInstance();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the welcome screen 200 ms after it is paused lets MainNewActivity cover it
        // before it finishes.
        if (welcomeMode) {
            new Handler()
                    .postDelayed(this::closeActivity,
                            200);
        }
    }


    final void closeActivity() {
        finish();
    }

    //事件响应方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {
        // Compared without case, so "guide_finished" also closes the screen.
        if ("Guide_finished".equalsIgnoreCase(event.message)) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    private void bindButton() {
        bottomButton = (Button) findViewById(R.id.btn_down);
        // When overlay or usage-access permission is still missing, the title switches to the
        // guide text instead of the layout's default.
        if (needsSetupGuide()) {
            TextView textView = (TextView) this.findViewById(R.id.tvTitle);
            textView.setText(R.string.guide_step_one_3);
        }
        bottomButton.setOnClickListener(this::onSelectClicked);
    }

    /**
     * Clickability is switched off while the selection is read and switched back on at the end.
     */
    final void onSelectClicked(View v) {
        bottomButton.setClickable(false);
        Analytics.logEvent("TMP8-Step1-click");

        // Both totals are rebuilt from scratch on every click.
        selectedCount = 0;
        selectedPackages = ";";

        for (int i = 0; i < appList.size(); i++) {
            AppInfo appInfo = appList.get(i);
            if (appInfo.isSelectState()) {
                selectedCount++;
                // Selecting "a" then "b" gives ";a;b;".
                selectedPackages = selectedPackages + appInfo.getPackageName() + ";";
            }
        }


        // With nothing selected a toast is shown instead, and the prefs are still written below.
        if ((selectedCount > 0) && (selectedCount <= appList.size())) {
            openPasswordGuide();

            Analytics.logEvent("ZS-UserGuide-LockApp-Mix", "AppLock", "Locked " + selectedCount);
            Analytics.logEvent("ZS-UserGuide-LockApp-Mix", "AppLock", "All " + appList.size());
            // For 3 selected out of 12 this logs "Scale25.0"; there is no space after "Scale".
            Analytics.logEvent("ZS-UserGuide-LockApp-Mix", "AppLock", "Scale" + (selectedCount * 1.0 / appList.size() * 1.0 * 100));


            Analytics.logEvent("ZS-UserGuide-LockApp", "AppLocked", String.valueOf(selectedCount));
            Analytics.logEvent("ZS-UserGuide-LockApp", "AppLockAll", String.valueOf(appList.size()));
            Analytics.logEvent("ZS-UserGuide-LockApp", "AppLockScale", String.valueOf((selectedCount * 1.0 / appList.size() * 1.0 * 100)));
        } else {
            Toast.makeText(this, getText(R.string.toast_defauletselect),
                    Toast.LENGTH_SHORT).show();
        }

        // Written on every click, so an empty choice stores just ";".
        PrefUtils.putString(AppConstants.selectedToLocked, selectedPackages);
        PrefUtils.putString(AppConstants.timeSelectedToLocked, selectedPackages);
        bottomButton.setClickable(true);

    }

    /**
     * Runs only while adapter is null, so the second message code cannot build a second adapter.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new AppListAdapter(this, appList);

            adapter.setListener(this::refreshCount);
            listView.setAdapter(adapter);
            // Gives the button the dark "ready" background when any row starts selected.
            if ((appList != null) && (appList.size() > 0)) {
                for (int i = 0; i < appList.size(); i++) {
                    if (appList.get(i).isSelectState()) {
                        bottomButton.setBackgroundColor(getResources()
                                .getColor(R.color.main_bg_black));
                        break;
                    }

                }
            }
            // Appends the starting count so the label shows it before any row is tapped.
            updateButtonText();
        }
    }

    final void refreshCount() {
        updateButtonText();
    }

    /**
     * Counts selected rows, sets the background (dark when at least one, translucent otherwise)
     * and rewrites the label's count suffix.
     */
    private void updateButtonText() {
        if (bottomButton != null) {
            int count = 0;
            String text = bottomButton.getText().toString();
            String textString;
            try {
                // Drops any earlier suffix so counts don't pile up: "Lock ( 2 ) " becomes "Lock"
                // before " ( 3 ) " is added.
                if (text.contains(" (")) {
                    textString = text.substring(0, text.indexOf(" ("));
                } else {
                    textString = text;
                }

            } catch (Exception e) {
                e.printStackTrace();
                textString = bottomButton.getText().toString();
            }

            if ((appList != null) && (appList.size() > 0)) {
                for (int i = 0; i < appList.size(); i++) {
                    if (appList.get(i).isSelectState()) {
                        count++;
                    }
                }
            }
            if (count > 0) {
                bottomButton.setBackgroundColor(getResources()
                        .getColor(R.color.main_bg_black));
            } else {
                bottomButton.setBackgroundColor(getResources()
                        .getColor(R.color.transparent_black_30));

            }
            bottomButton.setText(textString + " ( " + count + " ) ");
        }
    }

    /**
     * Background work only; the UI is updated through the handler messages sent inside
     * loadInstalledApps, not in onPostExecute.
     */
    class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same ';'-wrapped format as selectedPackages, so loadDefaultApps can match whole package
     * names.
     */
    private String launcherPackages = ";";

    /**
     * Runs on the background thread and reports back only through the handler, in every case
     * including failure.
     */
    public void loadInstalledApps() {
        try {
            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

            // Only launcher-visible packages count, so loadDefaultApps skips installed apps that
            // have no launcher entry.
            for (ResolveInfo info : apps) {
                String packageName = info.activityInfo.packageName;
                launcherPackages = launcherPackages
                        + packageName + ";";
            }


            // must before loadDefaultApps
            loadDefaultApps();

            String appHasSelect = PrefUtils.getString(
                    AppConstants.appHasSelect, "");

            // Whatever was stored is dropped, so the value saved at the end holds only the matches
            // found in this pass.
            if (!appHasSelect.equals("")) {
                appHasSelect = "";
            }


            String telPackageName = "";
            try {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_CALL_BUTTON);
                List<ResolveInfo> listCus = getPackageManager()
                        .queryIntentActivities(it, 0);
                if (listCus != null && listCus.size() != 0) {
                    // The first activity that answers the call-button intent is taken as the
                    // dialer; if it is installed, its package is saved under "TELPackName" and is
                    // treated like the listed messaging and mail apps below.
                    String pckName = listCus.get(0).activityInfo.packageName;
                    if (!TextUtils.isEmpty(pckName)) {
                        if (AppUtils.isAppInstalled(DefaultToSelectActivity.this, pckName)) {
                            telPackageName = pckName;
                            PrefUtils.putString("TELPackName", pckName);
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            for (ResolveInfo info : apps) {
                String packageName = info.activityInfo.packageName;

                launcherPackages = launcherPackages
                        + packageName + ";";

                CharSequence c = info.loadLabel(pm);
                String s = c == null ? null : c.toString();

                // Entries with no package or no label are left out of the list.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(s)) {
                    continue;
                }

                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setAppName(s);

                if ((packageName.equalsIgnoreCase("com.tencent.mobileqq"))
                        || (packageName.equalsIgnoreCase("com.tencent.mm"))
                        || (packageName.equalsIgnoreCase("jp.naver.line.android"))
                        || (packageName.equalsIgnoreCase("com.facebook.katana"))
                        || (packageName.equalsIgnoreCase("com.whatsapp"))
                        || (packageName.equalsIgnoreCase("com.android.mms"))
                        || (packageName.equalsIgnoreCase(telPackageName))
                        || (packageName.equalsIgnoreCase("com.google.android.gm"))
                        ) {
                    // The contains check keeps a package from being added twice to appHasSelect.
                    if (!appHasSelect.contains(packageName)) {
                        appHasSelect = appHasSelect + packageName + ";";
                    }
                }
                char index;

                // The index comes from the first character of the trimmed label.
                if (s.toString().trim().length() > 0) {
                    index = s.toString().trim().charAt(0);
                } else {
                    index = ' ';
                }

                PinyinUtils.CharType type = PinyinUtils.getCharType(index);
                // Digits become '#', Chinese characters their first letter from PinyinUtils, other
                // symbols '?' and Latin letters upper case. Since '#' and '?' come before 'A' in
                // character order, such apps sort ahead of lettered ones.
                if (type == PinyinUtils.CharType.NUM) {// 数字
                    index = '#';
                } else if (type == PinyinUtils.CharType.CHINESE) {// 中文
                    index = PinyinUtils.getFirstLetter(index);
                } else if (type == PinyinUtils.CharType.ELSE) {//其它字符
                    index = '?';
                } else if (type == PinyinUtils.CharType.ALPHABET) {//字符
                    index = Character.toUpperCase(index);
                }
                appInfo.indexChar = String.valueOf(index);

                // This app's own package is never offered for locking.
                if (!packageName
                        .equalsIgnoreCase(AppUtils.getPackageName(getApplicationContext()))) {
                    installedApps.add(appInfo);
                }
            }
            // The full installed list is shown only when no defaults were found; otherwise the
            // defaults message has already been sent.
            if (selectedApps.size() == 0) {
                appList.clear();
                appList.addAll(installedApps);
                sortApps();
                handler.sendEmptyMessage(2);
            }

            // Saved even when no listed package matched.
            PrefUtils.putString(AppConstants.appHasSelect, appHasSelect);
        } catch (Exception e) {
            // On failure the spinner is still dismissed and whatever appList holds is shown.
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Two passes: first by index letter, then selected apps first. Collections.sort is stable, so
     * the second pass keeps the alphabetical order inside the selected and unselected groups.
     */
    private void sortApps() {
        Collections.sort(appList, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                if ((obj1 instanceof AppInfo) && (obj2 instanceof AppInfo)) {
                    AppInfo m1 = (AppInfo) obj1;
                    AppInfo m2 = (AppInfo) obj2;
                    return m1.indexChar.compareTo(m2.indexChar);
                }
                return 0;
            }
        });
        Collections.sort(appList, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                if ((obj1 instanceof AppInfo) && (obj2 instanceof AppInfo)) {
                    AppInfo m1 = (AppInfo) obj1;
                    AppInfo m2 = (AppInfo) obj2;

                    if (m1.isSelectState() && !m2.isSelectState()) {
                        return -1;
                    } else if (!m1.isSelectState() && m2.isSelectState()) {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Picks installed, launcher-visible packages from the configured ';'-separated list, marks
     * them selected and, if any were found, shows them in place of the full list.
     */
    private void loadDefaultApps() {
        startTime = System.currentTimeMillis();
        PackageManager pm = getPackageManager();
        String pkgStr = AppConstants.socialAndMediaApps;
        String[] pkgArray = pkgStr.split(";");
        String appName = "";
        for (String packageName : pkgArray) {

            // Wrapping the name in ';' stops "com.a" from matching inside ";com.ab;".
            if (AppUtils.isAppInstalled(this, packageName) && launcherPackages.contains(";" + packageName + ";")) {
                try {
                    ApplicationInfo applicationInfo = pm
                            .getApplicationInfo(packageName, 0);
                    appName = pm.getApplicationLabel(applicationInfo).toString();

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
                    continue;
                }

                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setAppName(appName);
                appInfo.setSelectState(true);
                selectedApps.add(appInfo);

                // Stops after 10 defaults, even if more listed packages are installed.
                if (selectedApps.size() >= 10) {
                    break;
                }
            }
        }

        // Message 1 is sent here when defaults exist, message 2 from loadInstalledApps when none
        // do or when loading fails.
        if (selectedApps.size() != 0) {
            // Replaces the list contents instead of adding to them, so only the defaults are
            // shown.
            appList.clear();
            appList.addAll(selectedApps);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Welcome mode never registers, so unregistering only when registered covers both modes.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void openPasswordGuide() {
        Intent intent = new Intent(this, GuideSetupPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    /**
     * The && binds tighter than ||: the guide is needed if overlay permission is missing, or if
     * usage access is required but not granted.
     */
    private boolean needsSetupGuide() {
        return !OverlayChecker.canDrawOverlays(this)
                || AccessChecker.needsUsageAccess(this) && !AccessChecker.hasUsageAccess(this);
    }
}
