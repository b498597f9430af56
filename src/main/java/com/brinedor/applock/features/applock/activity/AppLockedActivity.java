/*
 * Lets the user choose which installed apps are locked, across three swipeable pages (recommended,
 * A to Z, locked) with a sliding tab indicator and a search list. On create, a worker thread waits
 * for MainNewActivity to finish loading apps, builds allApps with index letters and splits it into
 * selected, unselected and category lists. A main-thread handler then creates the three fragments
 * and wires the pager. Tab clicks and page swipes both go through onClick, and canSwitchPage stops
 * them from re-triggering each other. Toggling an app in the search list saves the locked set to
 * preferences as a ';'-separated string, broadcasts the change and rebuilds the lists from that
 * string.
 */
package com.brinedor.applock.features.applock.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.adapter.FragmentAdapter;
import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.features.applock.fragment.AllAppFragment;
import com.brinedor.applock.features.applock.fragment.LockedAppFragment;
import com.brinedor.applock.features.applock.fragment.RecommendAppFragment;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.views.CircleProgressBar;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PinyinUtils;
import com.brinedor.applock.utils.PinyinUtils.CharType;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppLockedActivity extends FullscreenNeedPasswordActivity implements View.OnClickListener {

    /**
     * Holds the most recently created instance so other classes can reach it. The reference is
     * cleared when that instance is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppLockedActivity instance;
    private RelativeLayout titleBar;
    private ListView appListView;
    private LockedAppsAdapter  appListAdapter;
    private FrameLayout searchLayout;
    private EditText searchEditText;
    private ViewPager viewPager;
    private Button Bt_Recommend;
    private Button Bt_Atoz;
    private Button Bt_Locked;
    private Button Bt_SlideLine;
    /**
     * Every launchable app in index-letter order, with apps selected at sort time first.
     * loadAppList replaces it as a whole, and it is the source for the category lists, the search
     * and the saved locked set.
     */
    public ArrayList<AppInfo> allApps = new ArrayList<>();

    public ArrayList<AppInfo> socialApps = new ArrayList<>();
    public ArrayList<AppInfo> toolApps = new ArrayList<>();
    public ArrayList<AppInfo> selectedApps = new ArrayList<>();
    public ArrayList<AppInfo> unselectedApps = new ArrayList<>();
    public ArrayList<AppInfo> photoVideoApps = new ArrayList<>();
    /**
     * The search adapter is given this same list object, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<AppInfo> searchResults    = new ArrayList<>();
    private CircleProgressBar progressBar;
    /**
     * Locked packages in the form ';pkg1;pkg2;', read in onCreate and again on each refresh. The
     * empty default matches no package.
     */
    private String lockedPackages;
    private boolean searching = false;
    /**
     * False only while onClick runs, so a page change that onClick causes through setCurrentItem
     * does not call back into onClick.
     */
    private boolean canSwitchPage = true;
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;
    private DisplayMetrics displayMetrics;
    private int slideOffset;
    private int slideStartX;
    private int slideEndX;
    private int screenWidth;
    private int tabWidth;
    private RecommendAppFragment recommendFragment;
    private AllAppFragment allAppFragment;
    private LockedAppFragment lockedAppFragment;
    /**
     * When set, the next pager scroll-state change runs refreshAppLists once.
     */
    public boolean pendingRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applocker);
        instance = this;
        // Read before startLoading, because loadAppList on the worker thread classifies apps
        // against this value.
        lockedPackages = PrefUtils.getString(AppConstants.selectedToLocked, "");
        this.initBackButton();
        this.initTitleBar();
        this.initListView();
        setResult(1);
        // bindViews must run before setupSlider and startLoading, which use the slide line and
        // progress bar it looks up.
        bindViews();
        setupSlider();
        startLoading();

    }

    /**
     * Polls MainNewActivity.isLoadingApps every 30 ms on a worker thread and builds the lists
     * there. It then sends message 1 so the fragments are created on the main thread, where view
     * and fragment work must happen.
     */
    private void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                super.run();
                while (MainNewActivity.isLoadingApps) {
                    SystemClock.sleep(30);
                }
                loadAppList();
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * The tabs start unclickable; setupFragments enables the A to Z and locked tabs once the pages
     * exist.
     */
    private void bindViews() {
        progressBar= (CircleProgressBar)findViewById(R.id.progressWithoutBg);
        progressBar.setColorSchemeResources(R.color.text_color);
        viewPager = (ViewPager) findViewById(R.id.View_Pager_lock);
        Bt_Recommend = (Button)findViewById(R.id.bt_Recmmend);
        Bt_Atoz = (Button)findViewById(R.id.bt_Atoz);
        Bt_Locked = (Button)findViewById(R.id.bt_Locked);
        Bt_SlideLine =(Button)findViewById(R.id.Home_bt_slide);
        Bt_Recommend.setOnClickListener(this);
        Bt_Atoz.setOnClickListener(this);
        Bt_Locked.setOnClickListener(this);
        Bt_SlideLine.setOnClickListener(this);
        Bt_Recommend.setClickable(false);
        Bt_Atoz.setClickable(false);
        Bt_Locked.setClickable(false);
    }

    /**
     * Sizes the slide line to a quarter of the screen and centres it in the first of three tab
     * slots. Example: on a 1080 px screen, tabWidth is 270 and slideOffset is (360 - 270) / 2 =
     * 45, so the line moves to x 45 over 10 ms.
     */
    private void setupSlider(){
        fragmentManager = getSupportFragmentManager();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        tabWidth = screenWidth/4;
        slideOffset = (screenWidth/3-tabWidth)/2;
        animateSlider(10,0,slideOffset);
        Bt_SlideLine.getLayoutParams().width = tabWidth;
        Bt_Recommend.setTextColor(getResources().getColor(R.color.text_color));
    }
    /**
     * Swipes reach onPageSelected with canSwitchPage true and become the matching tab click. Page
     * changes made by onClick itself arrive while the flag is false and are ignored.
     */
    public void setupPageListener(final ViewPager pager){
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(canSwitchPage){
                    switch (position){
                        case 0:
                            hideKeyboard();
                            // callOnClick invokes the listener directly, whatever the button's
                            // clickable state.
                            Bt_Recommend.callOnClick();
                            break;
                        case 1:
                            Bt_Atoz.callOnClick();
                            break;
                        case 2:
                            Bt_Locked.callOnClick();
                            break;
                    }
                    // Runs a second 300 ms move over the start and end points that onClick has
                    // just stored.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(Bt_SlideLine, "translationX",slideStartX,slideEndX);
                    objectAnimator.setDuration(300);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }
                    });
                    objectAnimator.start();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // The flag is cleared before the refresh so each request refreshes once, although
                // this callback fires for every state change.
                if(pendingRefresh){
                    pendingRefresh = false;
                    refreshAppLists();
                }

            }
        });
    }

    /**
     * Rebuilds the derived lists from allApps against the locked string now in preferences.
     * allApps itself is not reloaded or resorted.
     */
    private void refreshAppLists() {
        selectedApps.clear();
        unselectedApps.clear();
        socialApps.clear();
        photoVideoApps.clear();
        toolApps.clear();
        lockedPackages = PrefUtils.getString(AppConstants.selectedToLocked, "");
        for (AppInfo app : allApps) {
            String packageName = app.getPackageName();
            // Example: with ';com.a;com.b;' stored, package com.b matches ';com.b;'. A package
            // such as com.b.lite does not match, because a separator must sit on both sides.
            if (lockedPackages.contains(";"+packageName+";")) {
                app.setSelectState(true);
                selectedApps.add(app);
            }else {
                unselectedApps.add(app);
                // Because this is an else-if chain, an app goes only into the first category list
                // it matches.
                if (AppConstants.messagingAndBrowserApps.contains(";"+packageName+";")) {
                    socialApps.add(app);
                } else if (AppConstants.galleryAndVideoApps.contains(";"+packageName+";")) {
                    photoVideoApps.add(app);
                } else if (AppConstants.fileAndUtilityApps.contains(";"+packageName+";")) {
                    toolApps.add(app);
                }
            }
        }
        // If the recommend fragment or its list view does not exist yet, none of the three fragments
        // is refreshed and only a log entry is written.
        if(this.recommendFragment != null && this.recommendFragment.socialListView !=null){
            this.recommendFragment.refresh();
            this.allAppFragment.refresh();
            this.lockedAppFragment.reload();
        }else{
            Analytics.logEvent("TY-LvSocialAppApplocked==null");
        }

    }

    /**
     * Moves to the tapped tab: highlights it, makes only the other two tabs clickable, selects its
     * page and animates the slide line to the tab's slot. Slot i ends at i * screenWidth / 3 +
     * slideOffset, which on a 1080 px screen gives 45, 405 and 765.
     */
    @Override
    public void onClick(View v) {
        int[] locations = new int[2];
        if(canSwitchPage) {
            canSwitchPage = false;
            switch (v.getId()) {
                case R.id.bt_Recmmend:
                    hideKeyboard();
                    Bt_Recommend.setTextColor(getResources().getColor(R.color.text_color));
                    Bt_Atoz.setTextColor(getResources().getColor(R.color.white));
                    Bt_Locked.setTextColor(getResources().getColor(R.color.white));
                    Bt_Recommend.setClickable(false);
                    Bt_Atoz.setClickable(true);
                    Bt_Locked.setClickable(true);
                    viewPager.setCurrentItem(0);
                    // The line's current screen x becomes the animation start, so each move begins
                    // from wherever the line is.
                    Bt_SlideLine.getLocationOnScreen(locations);
                    slideStartX = locations[0];
                    slideEndX = slideOffset;
                    break;

                case R.id.bt_Atoz:
                    Bt_Recommend.setTextColor(getResources().getColor(R.color.white));
                    Bt_Atoz.setTextColor(getResources().getColor(R.color.text_color));
                    Bt_Locked.setTextColor(getResources().getColor(R.color.white));

                    Bt_Recommend.setClickable(true);
                    Bt_Atoz.setClickable(false);
                    Bt_Locked.setClickable(true);
                    viewPager.setCurrentItem(1);
                    Bt_SlideLine.getLocationOnScreen(locations);
                    slideStartX = locations[0];
                    slideEndX = screenWidth/3+slideOffset;
                    break;

                case R.id.bt_Locked:
                    Bt_Recommend.setTextColor(getResources().getColor(R.color.white));
                    Bt_Atoz.setTextColor(getResources().getColor(R.color.white));
                    Bt_Locked.setTextColor(getResources().getColor(R.color.text_color));
                    Bt_Recommend.setClickable(true);
                    Bt_Atoz.setClickable(true);
                    Bt_Locked.setClickable(false);
                    viewPager.setCurrentItem(2);
                    Bt_SlideLine.getLocationOnScreen(locations);
                    slideStartX = locations[0];
                    slideEndX = screenWidth*2/3+slideOffset;
                    break;
            }
            // Runs for any clicked view; the slide line itself matches no case and reuses the
            // previous start and end.
            animateSlider(300,slideStartX,slideEndX);
        }
        // Reset outside the guard so the flag is true again as soon as this click finishes.
        canSwitchPage = true;
    }

    public void animateSlider(long duration, int fromX, int toX){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(Bt_SlideLine, "translationX",fromX,toX);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    /**
     * Created during construction on the main thread, so messages from the loading thread are
     * handled there.
     */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                setupFragments();
            }
        }
    };

    /**
     * The order here fixes positions 0, 1 and 2, which onClick and onPageSelected rely on. An
     * offscreen limit of 2 keeps all three pages alive, so refreshAppLists can refresh each one.
     * The page listener is attached only after the adapter exists.
     */
    private void setupFragments(){
        progressBar.setVisibility(View.GONE);
        this.recommendFragment = new RecommendAppFragment();
        this.allAppFragment = new AllAppFragment();
        this.lockedAppFragment = new LockedAppFragment();
        fragmentList.add(this.recommendFragment);
        fragmentList.add(this.allAppFragment);
        fragmentList.add(this.lockedAppFragment);
        pagerAdapter = new FragmentAdapter(fragmentManager,fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        setupPageListener(viewPager);
        Bt_Recommend.setClickable(false);
        Bt_Atoz.setClickable(true);
        Bt_Locked.setClickable(true);
    }
    /**
     * Runs on the loading thread. Each app gets an index letter from the first character of its
     * trimmed name: NUM gives '#', CHINESE gives the letter from PinyinUtils, ALPHABET is
     * upper-cased and ELSE gives '?'. A blank name starts from ' '.
     */
    public void loadAppList(){
        ArrayList<AppInfo> loaded = new ArrayList<>();
        for (AppInfo item: MainNewActivity.launchableApps) {
            String appName = item.getAppName();
            char initialChar = ' ';
            if (appName.trim().length() > 0)
                initialChar = appName.trim().charAt(0);
            CharType charType = PinyinUtils.getCharType(initialChar);
            if (CharType.NUM == charType) {
                initialChar = '#';
            } else if (CharType.CHINESE == charType) {
                initialChar = PinyinUtils.getFirstLetter(initialChar);
            } else if (CharType.ELSE == charType) {
                initialChar = '?';
            } else if (CharType.ALPHABET == charType) {
                initialChar = Character.toUpperCase(initialChar);
            }
            item.indexChar = String.valueOf(initialChar);
            loaded.add(item);
        }

        //按照首字母排序
        Collections.sort(loaded, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        AppInfo i1 = (AppInfo)o1;
                        AppInfo i2 = (AppInfo)o2;
                        // This is plain string order, so ' ' (32), '#' (35) and '?' (63) all sort
                        // before 'A' (65).
                        return i1.indexChar.compareTo(i2.indexChar);
                    }
                } catch (Throwable t) {
                }

                return 0;
            }
        });
        //选中的放到前面
        Collections.sort(loaded,new Comparator<Object>(){
            @Override
            public int compare(Object o1,Object o2){
                // Collections.sort is stable, so this second pass moves selected apps ahead while
                // keeping the index-letter order within each group. Example: Zoom (selected), Maps
                // and 2048 become 2048, Maps, Zoom after the first pass and Zoom, 2048, Maps after
                // this one.
                int ret = 0;
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        AppInfo i1 = (AppInfo)o1;
                        AppInfo i2 = (AppInfo)o2;
                        // The select state compared here is whatever each item already carries;
                        // the loop below marks locked apps only after sorting.
                        if(i1.isSelectState() && !i2.isSelectState()){
                            ret = -1;
                        }else if(!i1.isSelectState()&&i2.isSelectState()){
                            ret = 1;
                        }
                    }
                } catch (Throwable t) {
                }
                return ret;
            }
        });

        // allApps is replaced by the sorted list rather than filled in place.
        allApps = loaded;

        // Appends to the lists without clearing them first. Unlike refreshAppLists, the separate
        // ifs here let one app join several category lists.
        for (AppInfo app : allApps) {
            String packageName = app.getPackageName();
            if (lockedPackages.contains(";"+packageName+";")) {
                app.setSelectState(true);
                selectedApps.add(app);
            }else {
                unselectedApps.add(app);
                if (AppConstants.messagingAndBrowserApps.contains(";"+packageName+";")) {
                    socialApps.add(app);
                }
                if (AppConstants.galleryAndVideoApps.contains(";"+packageName+";")) {
                    photoVideoApps.add(app);
                }
                if (AppConstants.fileAndUtilityApps.contains(";"+packageName+";")) {
                    toolApps.add(app);
                }
            }
        }
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView searchButton = (ImageView) findViewById(R.id.tv_search_Notification);
        searchButton.setOnClickListener(this::showSearchBar);
    }

    /**
     * Shows the search box in place of the title bar and focuses its text field with the keyboard
     * raised. Setting searching makes the back key close the search instead of the screen.
     */
    final void showSearchBar(View view) {
        titleBar.setVisibility(View.GONE);
        this.initSearchBox();
        searching = true;
        showKeyboard();
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.requestFocusFromTouch();
    }

    /**
     * The adapter shows searchResults, and its toggle callback goes to onAppToggled.
     */
    private void initListView() {
        appListView = (ListView) findViewById(R.id.lis_apps);
        appListView.setItemsCanFocus(true);
        appListAdapter = new LockedAppsAdapter(this,searchResults);
        appListAdapter.setListener(this::onAppToggled);
        appListView.setAdapter(appListAdapter);
    }

    /**
     * Order matters: the locked string is saved from the select states in allApps first, because
     * refreshAppLists rereads it from preferences.
     */
    void onAppToggled(AppInfo appInfo) {
        saveLockedApps();
        saveAppState(appInfo);
        refreshAppLists();
    }
    protected void initSearchBox() {
        searchLayout = (FrameLayout) findViewById(R.id.app_search);
        searchLayout.setVisibility(View.VISIBLE);
        ImageView cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this::hideSearchBar);
        searchEditText = (EditText) findViewById(R.id.edt_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the text empties the results and passes the empty list to the adapter.
                if (charSequence.length() == 0) {
                    searchResults.clear();
                    if(appListAdapter != null){
                        appListAdapter.setApps(searchResults);
                    }
                } else{
                    searchResults.clear();
                    // Keeps apps whose name contains the typed text, ignoring case. Both sides are
                    // lower-cased with Locale.ENGLISH, so results don't depend on the device
                    // locale. Example: 'ma' matches Maps and Gmail.
                    for (int index=0;index<allApps.size();index++) {
                        if (allApps.get(index).getAppName().toLowerCase(Locale.ENGLISH)
                                .contains(charSequence.toString().toLowerCase(Locale.ENGLISH))) {
                            searchResults.add(allApps.get(index));
                        }
                    }
                    if(appListAdapter != null){
                        appListAdapter.setApps(searchResults);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void hideSearchBar(View view) {
        // Clearing the text fires the watcher, which empties the results.
        searchEditText.setText("");
        searchLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        searching = false;
        hideKeyboard();
    }

    private void initBackButton() {
        ImageView returnButton = (ImageView) findViewById(R.id.tv_cancel_Notification);
        returnButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard only when some view has focus and a window token to hide from; otherwise
     * it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Writes every selected app in allApps as ';a;b;', or just ';' when none is selected, then
     * broadcasts SelectAppForLockDone.
     */
    private void saveLockedApps() {
        // Save the controlled application package names
        String theLockedStr = ";";
        for (int index=0;index<allApps.size();index++) {
            if (allApps.get(index).isSelectState()) {
                theLockedStr += allApps.get(index).getPackageName() + ";";
            }
        }
        PrefUtils.putString(AppConstants.selectedToLocked, theLockedStr);
        sendBroadcast(new Intent("SelectAppForLockDone"));
    }
    /**
     * Keeps a second ';'-separated list in which a newly selected package moves to the end.
     * Example: ';a;b;' with a unselected becomes ';b;', and selecting a again gives ';b;a;'.
     */
    private void saveAppState(AppInfo appInfo) {
        String strOfSelectedApps = PrefUtils.getString( AppConstants.timeSelectedToLocked,";");

        String packageString = appInfo.getPackageName()+";";
        if(strOfSelectedApps.contains(";"+packageString)){
            // replace matches literal text, and the leading separator is kept.
            strOfSelectedApps = strOfSelectedApps.replace(";"+packageString,";");
        }
        if(appInfo.isSelectState()){
            strOfSelectedApps += packageString;
        }
        PrefUtils.putString(AppConstants.timeSelectedToLocked,strOfSelectedApps);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check keeps the destruction of an older instance from clearing a newer instance's
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // Back while searching only closes the search box. The event is consumed in both
            // branches.
            if (searching) {
                searchEditText.setText("");
                searchLayout.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                searching = false;
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

}
