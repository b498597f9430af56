/*
 * Shows the device's launchable apps in two swipeable tabs and a search list, and stores which
 * apps the user has chosen to lock. onViewCreated wires the views and starts a background thread.
 * That thread waits for MainNewActivity to finish loading apps, copies them into allApps with an
 * index character, sorts them, and splits them into locked, unlocked and category lists. A handler
 * message then builds the tabs on the UI thread. Toggling an app in the search list rewrites the
 * ';'-delimited package strings in preferences, re-splits the lists and asks both tab fragments to
 * refresh.
 */
package com.brinedor.applock.mainapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.adapter.FragmentAdapter;
import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.features.applock.fragment.AllAppFragment;
import com.brinedor.applock.features.applock.fragment.LockedAppFragment;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.views.CircleProgressBar;
import com.brinedor.applock.ui.views.CoorListView;
import com.brinedor.applock.utils.PinyinUtils;
import com.brinedor.applock.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppLockedFragment extends Fragment {

    private CircleProgressBar progressBar;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Locked package names as one string of the form ";pkgA;pkgB;", read from the selectedToLocked
     * preference; membership is tested by searching for ";name;".
     */
    private String lockedPackages;
    private String[] tabTitles;

    /**
     * allApps is the master sorted list and also the lock object shared by the loader thread and
     * the search watcher; the other lists are derived from it and hold the same AppInfo objects.
     */
    public ArrayList<AppInfo> allApps = new ArrayList<>();
    public ArrayList<AppInfo> socialApps = new ArrayList<>();
    public ArrayList<AppInfo> toolApps = new ArrayList<>();
    public ArrayList<AppInfo> selectedApps = new ArrayList<>();
    public ArrayList<AppInfo> unselectedApps = new ArrayList<>();
    public ArrayList<AppInfo> photoVideoApps = new ArrayList<>();

    private View rootView;
    private RelativeLayout searchLayout;
    private RelativeLayout titleLayout;
    private EditText searchEdit;
    private FrameLayout searchContainer;
    private CoorListView appListView;
    private LockedAppsAdapter appListAdapter;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private ArrayList<AppInfo> searchResults = new ArrayList<>();
    private int tabWidth;

    private AllAppFragment allAppFragment;
    private LockedAppFragment lockedAppFragment;
    public static AppLockedFragment instance;
    public FragmentManager fragmentManager;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * When true, the next scroll-state change of the pager re-splits the lists and refreshes both
     * tabs, then clears the flag so this happens once.
     */
    public boolean reloadPending = false;

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * fragment. Message 1 is sent once loading ends and runs tab setup there, because views must
     * be touched on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setupTabs();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        lockedPackages = PrefUtils.getString(AppConstants.selectedToLocked, "");
        // Static reference to the most recent instance, replaced each time onViewCreated runs.
        instance = this;
        tabTitles = new String[]{getString(R.string.a_to_z), getString(R.string.locked)};
        // Order matters: bindViews must run before loadAppsInBackground, which shows progressBar.
        // initScreenMetrics must set fragmentManager before the loader thread can trigger
        // setupTabs.
        setupSearchButton();
        setupAppList();
        bindViews();
        initScreenMetrics();
        loadAppsInBackground();
        setupMenuButton();
    }

    /**
     * Setup the navigation drawer button.
     */
    private void setupMenuButton() {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_open_menu);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ThemeEvent("OpenDrawerLayout"));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View appLockedView = inflater.inflate(R.layout.fragment_applocked, container, false);

        return appLockedView;
    }

    /**
     * Load the list of apps in a background thread.
     */
    private void loadAppsInBackground() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Polls every 30 ms until the activity's loading flag drops, so loadAppList does
                // not read launchableApps mid-load; only this worker thread is blocked.
                while (MainNewActivity.isLoadingApps) {
                    SystemClock.sleep(30);
                }
                loadAppList();
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Bind the UI elements.
     */
    private void bindViews() {
        progressBar = (CircleProgressBar) rootView.findViewById(R.id.progressWithoutBg);
        progressBar.setColorSchemeResources(R.color.text_color);
        viewPager = (ViewPager) rootView.findViewById(R.id.View_Pager_lock);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
    }

    /**
     * Initialize the screen metrics.
     */
    private void initScreenMetrics() {
        fragmentManager = getChildFragmentManager();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // A quarter of the display width in pixels, e.g. a 1080 px wide screen gives 270.
        tabWidth = screenWidth / 4;
    }

    /**
     * Add a page change listener to the view pager.
     *
     * @param viewPager The view pager.
     */
    public void addPageChangeListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any scroll state change, such as a drag starting or the pager settling, consumes
                // the pending flag.
                if (reloadPending) {
                    reloadPending = false;
                    refreshLists();
                }
            }
        });
    }

    /**
     * Rebuilds the derived lists from allApps using freshly read preferences, without reloading or
     * re-sorting. It calls into both tab fragments, so it may run only after setupTabs has created
     * them.
     */
    private void refreshLists() {
        selectedApps.clear();
        unselectedApps.clear();
        socialApps.clear();
        photoVideoApps.clear();
        toolApps.clear();
        lockedPackages = PrefUtils.getString(AppConstants.selectedToLocked, "");
        for(AppInfo info: allApps) {
            String packageName = info.getPackageName();
            // Wrapping the name in ';' prevents partial matches: ";com.a;" is not found in
            // ";com.ab;" but is found in ";com.a;com.ab;".
            if (lockedPackages.contains(";" + packageName + ";")) {
                info.setSelectState(true);
                selectedApps.add(info);
            } else {
                unselectedApps.add(info);
                // An unlocked app goes only into the first category list that contains it
                if (AppConstants.messagingAndBrowserApps.contains(";" + packageName + ";")) {
                    socialApps.add(info);
                } else if (AppConstants.galleryAndVideoApps.contains(";" + packageName + ";")) {
                    photoVideoApps.add(info);
                } else if (AppConstants.fileAndUtilityApps.contains(";" + packageName + ";")) {
                    toolApps.add(info);
                }
            }
        }
        allAppFragment.refresh();
        lockedAppFragment.reload();
    }

    /**
     * Runs once loading finishes: hides the spinner, creates the A-to-Z page and then the locked
     * page, and attaches them to the pager and tab strip.
     */
    private void setupTabs() {
        progressBar.setVisibility(View.GONE);
        allAppFragment = new AllAppFragment();
        lockedAppFragment = new LockedAppFragment();
        fragments.add(allAppFragment);
        fragments.add(lockedAppFragment);
        pagerAdapter = new FragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        addPageChangeListener(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so the titles are overwritten
        // afterwards in page order; tabTitles holds one entry for each of the two pages.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    /**
     * Called on the loader thread. It appends every launchable app to allApps with a one-character
     * index, sorts the list, and then splits it into the derived lists.
     */
    public void loadAppList() {
        // Holding the allApps lock keeps the search watcher from iterating while apps are being
        // added and sorted.
        synchronized (allApps) {
        for (AppInfo appInfo: MainNewActivity.launchableApps) {
            String appName = appInfo.getAppName();

            // The index comes from the first character after trimming, so " Maps " starts from
            // 'M'. A blank name starts from a space before classification.
            char firstChar = ' ';
            if (appName.trim().length() > 0) {
                firstChar = appName.trim().charAt(0);
            }
            // Characters that PinyinUtils classes as NUM become '#', CHINESE become their first
            // letter from getFirstLetter, ALPHABET are upper-cased, and ELSE become '?'.
            PinyinUtils.CharType charType = PinyinUtils.getCharType(firstChar);
            if (PinyinUtils.CharType.NUM == charType) {
                firstChar = '#';
            } else if (PinyinUtils.CharType.CHINESE == charType) {
                firstChar = PinyinUtils.getFirstLetter(firstChar);
            } else if (PinyinUtils.CharType.ELSE == charType) {
                firstChar = '?';
            } else if (PinyinUtils.CharType.ALPHABET == charType) {
                firstChar = Character.toUpperCase(firstChar);
            }
            appInfo.indexChar = String.valueOf(firstChar);
            allApps.add(appInfo);
        }


        // Orders by index string in character-code order, so '#' entries come before '?' entries,
        // which come before 'A'-'Z'. Pairs that are not AppInfo, and any exception, compare as
        // equal.
        Collections.sort(allApps, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        return ((AppInfo) o1).indexChar.compareTo(((AppInfo) o2).indexChar);
                    } else {
                        return 0;
                    }
                } catch (Throwable e) {
                    return 0;
                }
            }
        });
        // Collections.sort is stable, so this second pass moves apps already marked selected ahead
        // of the rest and keeps the index order inside each group.
        Collections.sort(allApps, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                try {
                    int result = 0;
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        if (((AppInfo) o1).isSelectState() && !((AppInfo) o2).isSelectState()) {
                            result = -1;
                        } else if (!((AppInfo) o1).isSelectState() && ((AppInfo) o2).isSelectState()) {
                            result = 1;
                        }
                    }
                    return result;
                } catch (Throwable e) {
                    return 0;
                }
            }
        });
        }
        // Runs outside the lock and uses lockedPackages as read in onViewCreated. Unlike
        // refreshLists, each category is tested independently, so a package listed in several
        // category strings lands in each of those lists.
        for (AppInfo appInfo: allApps) {
            String packageName = appInfo.getPackageName();
            if (lockedPackages.contains(";" + packageName + ";")) {
                appInfo.setSelectState(true);
                selectedApps.add(appInfo);
            } else {
                unselectedApps.add(appInfo);
                if (AppConstants.messagingAndBrowserApps.contains(";" + packageName + ";")) {
                    socialApps.add(appInfo);
                }
                if (AppConstants.galleryAndVideoApps.contains(";" + packageName + ";")) {
                    photoVideoApps.add(appInfo);
                }
                if (AppConstants.fileAndUtilityApps.contains(";" + packageName + ";")) {
                    toolApps.add(appInfo);
                }
            }
        }
    }

    private void setupSearchButton() {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.tv_search_Notification);
        imageView.setOnClickListener(this::showSearch);
    }

    /**
     * initSearch runs first so that searchEdit is bound before focus is requested on it.
     */
    void showSearch(View view) {
        initSearch();
        showKeyboard();
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.requestFocusFromTouch();
    }

    private void setupAppList() {
        appListView = (CoorListView) rootView.findViewById(R.id.lis_apps);
        appListView.setItemsCanFocus(true);
        // The adapter is given the searchResults list itself, which the text watcher clears,
        // refills and passes back through setApps.
        appListAdapter = new LockedAppsAdapter(getContext(), searchResults);
        appListAdapter.setListener(this::onAppToggled);
        appListView.setAdapter(appListAdapter);
    }

    /**
     * Order matters. First the full selection is written from the select states in allApps, then
     * the per-app entry in timeSelectedToLocked. Only after that are the lists re-split from the
     * just-saved preference, so the tabs match storage.
     */
    void onAppToggled(AppInfo appInfo) {
        saveSelectedApps();
        updateLockState(appInfo);
        refreshLists();
    }

    /**
     * Runs every time search opens, finding the views again and swapping the title bar for the
     * search bar.
     */
    protected void initSearch() {
        searchContainer = (FrameLayout) rootView.findViewById(R.id.app_search);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rel_search);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rel_title);
        searchContainer.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_cancel);
        imageView.setOnClickListener(this::hideSearch);
        EditText editText = (EditText) rootView.findViewById(R.id.edt_search);
        // The watcher is attached only the first time a given EditText is seen, so reopening
        // search does not stack duplicate listeners.
        if (editText == searchEdit) {
            return;
        }
        searchEdit = editText;
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence str, int i, int i1, int i2) {
                // An empty query clears the results and passes the empty list to the adapter.
                if (str.length() == 0) {
                    searchResults.clear();
                    if (appListAdapter != null) {
                        appListAdapter.setApps(searchResults);
                    }
                } else {
                    searchResults.clear();
                    // Locked against loadAppList so the list is not scanned while the loader
                    // thread is still adding or sorting.
                    synchronized (allApps) {
                        for (int i3 = 0; i3 < allApps.size(); i3++) {
                            // Case-insensitive substring match using English lowercasing: query
                            // "MAP" matches "Google Maps" because "google maps" contains "map".
                            String appName = allApps.get(i3).getAppName().toLowerCase(Locale.ENGLISH);
                            if (appName.contains(str.toString().toLowerCase(Locale.ENGLISH))) {
                                searchResults.add(allApps.get(i3));
                            }
                        }
                    }
                    if (appListAdapter != null) {
                        appListAdapter.setApps(searchResults);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    void hideSearch(View view) {
        // Clearing the text fires the watcher's empty case, so the results list is emptied before
        // the panel hides.
        searchEdit.setText("");
        searchContainer.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * toggleSoftInput flips the keyboard's current visibility, so this shows the keyboard only
     * when it is hidden.
     */
    private void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(1, 2);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hiding needs the focused view's window token; each link in that chain is checked so no
        // call is made when nothing has focus.
        if (inputManager.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * Update the app lock state preference.
     */
    private void saveSelectedApps() {
        // Builds ";pkgA;pkgB;" from every app whose select state is set, starting with ';' so each
        // name is bracketed; with nothing selected the stored value is ";". The local string
        // shadows the selectedApps list field.
        String selectedApps = ";";
        for (int i = 0; i < allApps.size(); i++) {
            if (allApps.get(i).isSelectState()) {
                selectedApps = selectedApps + allApps.get(i).getPackageName() + ";";
            }
        }
        PrefUtils.putString(AppConstants.selectedToLocked, selectedApps);
        // Sent after the preference is written, so receivers that read it see the new set.
        getContext().sendBroadcast(new Intent("SelectAppForLockDone"));
    }

    /**
     * Update the state of the currently toggled app.
     *
     * @param appInfo The app info object to update with current selected state.
     */
    private void updateLockState(AppInfo appInfo) {
        // Removes any existing entry and re-appends it if the app is now selected. For example,
        // ";a;b;" with a toggled off gives ";b;", and toggling a back on gives ";b;a;". A missing
        // preference starts from ";".
        String appPackages = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        if (appPackages.contains(";" + appInfo.getPackageName() + ";")) {
            appPackages = appPackages.replace(";" + appInfo.getPackageName() + ";", ";");
        }
        if (appInfo.isSelectState()) {
            appPackages = appPackages + appInfo.getPackageName() + ";";
        }
        PrefUtils.putString(AppConstants.timeSelectedToLocked, appPackages);
    }
}
