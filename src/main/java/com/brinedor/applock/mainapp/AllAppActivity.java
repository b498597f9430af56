/*
 * Shows every installed app in a list where the user toggles each app's selection, plus a search
 * overlay that filters the same apps by name. onCreate binds views and sets up both lists. It then
 * starts a thread that waits for MainFragment to finish loading, labels each app with an index
 * letter and sorts the apps, then hands the result to the main thread through refreshHandler.
 * refreshAppList moves quick-lock and selected apps to the top before attaching the adapter.
 * Toggling an app in either list updates MainFragment.selectedApps and the semicolon-delimited
 * package string stored under AppConstants.KEY_SELECTED_APPS.
 */
package com.brinedor.applock.mainapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.AppLockedActivity;
import com.brinedor.applock.mainapp.adapter.AppListAdapter;
import com.brinedor.applock.mainapp.fragment.MainFragment;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.views.CircleProgressBar;
import com.brinedor.applock.utils.PinyinUtils;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class AllAppActivity extends FullscreenNeedPasswordActivity {

    @BindView(R.id.search_close) ImageView mSearchClose;
    private AppListAdapter allAppAdapter;
    private ListView allAppListView;

    private EditText searchEditText;
    private RelativeLayout searchLayout;
    private ListView appListView;
    private ArrayList<AppInfo> searchResults = new ArrayList<AppInfo>();
    private boolean searchMode = false;
    private AppListAdapter searchResultAdapter;
    private RelativeLayout titleBar;
    private CircleProgressBar progressBar;



    /**
     * Created without a looper argument, so it is bound to the thread that constructs the
     * activity, the main thread. Message what 1 is the loader's signal that allApps is ready.
     */
    private Handler refreshHandler = new Handler(){

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                onAppsLoaded();
            }
        }
    };
    /**
     * Written only on refreshHandler's thread, by the runnable collectAppInfo posts and by
     * refreshAppList. Both the main list and the search filter read it.
     */
    public ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applocker_allapp);
        // Binding comes before the init methods because initSearchBar later sets a listener on
        // mSearchClose.
        ButterKnife.bind(this);
        initProgressBar();
        initBackButton();
        initTitleBar();
        initAppList();
        // Started last so the progress bar and allAppListView are already looked up when the
        // loader's message arrives.
        loadAppsInBackground();
    }

    /**
     * Moves quick-lock apps and then selected apps to the front by working on the reversed list.
     * Each one is removed and appended, and reversing back puts the last appended first while
     * untouched apps keep their order. Example: [A,B,C] with quick-lock [C] reverses to [C,B,A]
     * and becomes [B,A,C]. C gets rec_app__iv, and reversing gives [C,A,B].
     */
    private void refreshAppList() {

        Collections.reverse(allApps);

        for ( AppInfo appInfo: MainFragment.quickLockApps){
            // remove goes by AppInfo equality, so an app that is both quick-lock and selected is
            // moved twice rather than duplicated.
            allApps.remove(appInfo);
            appInfo.indexChar = "rec__app";
            allApps.add(appInfo);
        }

        for ( AppInfo appInfo: MainFragment.selectedApps){
            // Only entries in selected state count, and the entry whose package name equals the
            // literal AddApp123456 stays where it is.
            if (appInfo.isSelectState() && !appInfo.getPackageName().equals("AddApp123456")) {
                allApps.remove(appInfo);
                appInfo.indexChar = "rec__app";
                allApps.add(appInfo);
            }
        }

        // After reversing back, this entry is the first of the list
        if (allApps.size() != 0){
            // The marker goes on whichever entry is last even when neither loop moved anything,
            // which is then the original first app.
            allApps.get(allApps.size() - 1).indexChar = "rec_app__iv";
        }

        Collections.reverse(allApps);




        // The first call creates the adapter over allApps and routes its toggles to onAppToggled.
        if (allAppAdapter == null) {
            allAppAdapter = new AppListAdapter(this, allApps);
            allAppListView.setAdapter(allAppAdapter);
            allAppAdapter.setOnSelectionChangeListener(this::onAppToggled);
        } else {
            allAppAdapter.setApps(AppLockedActivity.instance.appList);
        }


    }



    final void onAppToggled(AppInfo appinfo) {
        updateSelection(appinfo);
    }




    private void initProgressBar() {
        progressBar = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
        progressBar.setColorSchemeResources(R.color.text_color);

        allAppListView = (ListView) findViewById(R.id.lis_apps_allapp);
    }

    private void loadAppsInBackground() {
        progressBar.setVisibility(View.VISIBLE);
        Thread loaderThread = new Thread() {
            @Override public void run() {
                super.run();
                // Polls MainFragment.isLoadingApps every 30 ms so collectAppInfo starts only after
                // the flag clears. The loop has no timeout.
                while (MainFragment.isLoadingApps){
                    SystemClock.sleep(30);
                }
                // Collects the apps off the main thread; allApps itself is filled on the main
                // thread before the handler message arrives.
                collectAppInfo();
                // what 1 is the only value handleMessage acts on, and it leads to onAppsLoaded on
                // the main thread.
                Message message = new Message();
                message.what = 1;
                refreshHandler.sendMessage(message);

            }
        };
        loaderThread.start();
    }


    private void onAppsLoaded() {
        progressBar.setVisibility(View.GONE);
        refreshAppList();
    }

    /**
     * Persists across collectAppInfo calls and starts longer than any one-character label, so the
     * first labelled app keeps its plain letter.
     */
    private String lastIndexChar = "5566";

    /**
     * Runs on the loader thread. It derives a one-character index label per app from its trimmed
     * name, sorts by label, then brings selected apps first, suffixes repeated labels and posts
     * the list to the main thread.
     */
    public void collectAppInfo() {

        ArrayList<AppInfo> loaded = new ArrayList<AppInfo>();
        for (AppInfo app : MainFragment.allApps) {
            String appName = app.getAppName();

            // A blank or empty name keeps the space character and is classified by PinyinUtils
            // like any other character.
            char firstChar = ' ';
            if (appName.trim().length() > 0) {
                firstChar = appName.trim().charAt(0);
            }
            PinyinUtils.CharType charType = PinyinUtils.getCharType(firstChar);

            // NUM and ELSE characters index under #, Chinese characters under the letter
            // PinyinUtils returns, and Latin letters under their upper case. For example, '
            // wechat' trims to 'w' and becomes 'W'.
            if (PinyinUtils.CharType.NUM == charType) {
                firstChar = '#';
            } else if (PinyinUtils.CharType.CHINESE == charType) {
                firstChar = PinyinUtils.getFirstLetter(firstChar);
            } else if (PinyinUtils.CharType.ELSE == charType) {
                firstChar = '#';
            } else if (PinyinUtils.CharType.ALPHABET == charType) {
                firstChar = Character.toUpperCase(firstChar);
            }
            app.indexChar = String.valueOf(firstChar);
            loaded.add(app);
        }
        // Both comparators return 0 for non-AppInfo items or any thrown error, treating them as
        // equal rather than failing the sort.
        Collections.sort(loaded, new Comparator() {
            public int compare(Object o1, Object o2) {
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        AppInfo p1 = (AppInfo) o1;
                        AppInfo p2 = (AppInfo) o2;
                        return p1.indexChar.compareTo(p2.indexChar);
                    }
                    return 0;
                } catch (Throwable ex) {
                    return 0;
                }
            }
        });

        // Collections.sort is stable, so this pass puts selected apps before unselected ones while
        // keeping the alphabetical order from the first pass inside each group.
        Collections.sort(loaded, new Comparator() {
            public int compare(Object o1, Object o2) {
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        AppInfo p1 = (AppInfo) o1;
                        AppInfo p2 = (AppInfo) o2;
                        if (p1.isSelectState() && !p2.isSelectState()){
                            return -1;
                        }else if (!p1.isSelectState() && p2.isSelectState()){
                            return 1;
                        }
                    }
                    return 0;
                } catch (Throwable ex) {
                    return 0;
                }
            }
        });

        // Repeats of the previous index letter get a "__" suffix
        for (AppInfo app : loaded) {
            if (!TextUtils.isEmpty(app.indexChar)) {
                // lastIndexChar keeps the plain letter, so every later repeat matches it: labels
                // A, A, A, B become A, A__, A__, B.
                if (!lastIndexChar.equals(String.valueOf(app.indexChar))) {
                    lastIndexChar = String.valueOf(app.indexChar);
                } else {
                    app.indexChar = app.indexChar + "__";
                }
            } else {
                // An empty label falls back to #.
                app.indexChar = "#";
            }
        }
        // Posting keeps this write to allApps on refreshHandler's thread instead of the loader
        // thread.
        refreshHandler.post(() -> allApps.addAll(loaded));
    }


    @OnClick(R.id.bt_save)
    public void onClick() {
        onBackPressed();
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView searchButton = (ImageView) findViewById(R.id.tv_search_Notification);
        searchButton.setOnClickListener(this::openSearch);

    }

    /**
     * Hides the title bar, shows the search bar and focuses the field. initSearchBar runs on every
     * open, finding the views and setting their listeners again.
     */
    private void openSearch(View view) {

        titleBar.setVisibility(View.GONE);
        initSearchBar();
        searchMode = true;
        showKeyboard();
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.requestFocusFromTouch();

    }

    private void initAppList() {
        appListView = (ListView) findViewById(R.id.lis_apps);
        appListView.setItemsCanFocus(true);
        // This second list shows searchResults, which the search watcher refills. Toggles there go
        // through the same updateSelection as the main list.
        searchResultAdapter = new AppListAdapter(this, searchResults);
        searchResultAdapter.setOnSelectionChangeListener(this::onAppItemSelected);
        appListView.setAdapter(searchResultAdapter);
    }


    private void onAppItemSelected(AppInfo appInfo) {
        updateSelection(appInfo);
    }

    protected void initSearchBar() {
        searchLayout = (RelativeLayout) findViewById(R.id.app_search);
        searchLayout.setVisibility(View.VISIBLE);
        ImageView cancel = (ImageView) findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(this::closeSearch);
        // The close icon delegates to the cancel button, so both end in closeSearch.
        mSearchClose.setOnClickListener(view -> triggerClick(cancel, view));
        searchEditText = (EditText) findViewById(R.id.edt_search);
        searchEditText.addTextChangedListener(new TextWatcher() {

            // Rebuilds searchResults from allApps on each change with a case-insensitive substring
            // match on the app name, so typing 'we' matches 'WeChat'. Locale.ENGLISH keeps the
            // lowercasing independent of the device locale, and empty text just clears the
            // results.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    searchResults.clear();
                    if (searchResultAdapter != null) {
                        searchResultAdapter.setApps(searchResults);
                    }
                } else {
                    searchResults.clear();
                    for (int i = 0; i < allApps.size(); i++) {
                        if (allApps.get(i)
                                .getAppName()
                                .toLowerCase(Locale.ENGLISH)
                                .contains(s.toString().toLowerCase(Locale.ENGLISH))) {
                            searchResults.add(allApps.get(i));
                        }
                    }
                    if (searchResultAdapter != null) {
                        searchResultAdapter.setApps(searchResults);
                    }
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    private void closeSearch(View view) {
        // Clearing the text fires the watcher, which empties searchResults before the layout
        // hides.
        searchEditText.setText("");
        searchLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        searchMode = false;
        hideKeyboard();
    }

    /**
     * The clicked view is ignored; callOnClick runs the cancel button's listener directly.
     */
    static void triggerClick(ImageView cancel, View view) {
        cancel.callOnClick();
    }

    private void initBackButton() {

        ImageView viewById = (ImageView) findViewById(R.id.tv_cancel_Notification);
        viewById.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override public void onBackPressed() {
        finish();
        // Set right after finish so the closing uses the slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /*
     * Utility Methods
     */

    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // toggleSoftInput flips the keyboard's current state rather than forcing it shown.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            // hideSoftInputFromWindow needs a window token, so nothing is hidden when no view has
            // focus or the focused view has no window.
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private void updateSelection(AppInfo appInfo) {
        // Removing before adding leaves one copy and moves a reselected app to the end of
        // selectedApps. A deselected app is just removed.
        if (appInfo.isSelectState()){
            MainFragment.selectedApps.remove(appInfo);
            MainFragment.selectedApps.add(appInfo);
        }else {
            MainFragment.selectedApps.remove(appInfo);
        }

        persistSelection(appInfo);
    }

    /**
     * The stored value is a leading ';' followed by package names each ending in ';', and it
     * defaults to ';'. Any existing entry is cut out first, then appended again only if selected.
     * With ';a;b;', deselecting b gives ';a;', and selecting c then gives ';a;c;'.
     */
    private void persistSelection(AppInfo appInfo) {
        String s = PrefUtils.getString(AppConstants.KEY_SELECTED_APPS, ";");
        if (s.contains((";" + appInfo.getPackageName() + ";"))) {
            // Wrapping the name in ';' on both sides stops a package name from matching inside a
            // longer one.
            s = s.replace(";" + appInfo.getPackageName() + ";", ";");
        }
        if (appInfo.isSelectState()) {
            s = s + appInfo.getPackageName() + ";";
        }
        PrefUtils.putString(AppConstants.KEY_SELECTED_APPS, s);
        System.out.println("appselected33" + s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * In search mode, Back only leaves search, without hiding the keyboard as closeSearch does;
     * otherwise it finishes through onBackPressed. Returning true consumes the key in both cases.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchMode) {
                searchEditText.setText("");
                searchLayout.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                searchMode = false;
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
