/*
 * Shows pattern lock themes in a three-column grid, seeded from ThemeManager's pattern theme cache
 * and extended page by page from the server. Loading starts from onViewCreated and from the scroll
 * listener. initData fetches a page, and appendThemes merges it into the shared themes list,
 * writes that list back to the cache and passes it to the adapter. When offline, a network
 * receiver waits for connectivity and calls initData again. Two broadcast receivers follow theme
 * use and download events, and onDestroy unregisters them and the EventBus subscription.
 */
package com.brinedor.applock.features.applock.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.http.HttpHelper;
import com.brinedor.applock.features.applock.activity.AppLockThemeDetailsActivity;
import com.brinedor.applock.features.applock.adapter.GridSpacingDecoration;
import com.brinedor.applock.features.applock.adapter.PatternThemeAdapter;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.PatternThemeParser;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AppLockPatternThemeFramgent extends ThemeBaseFragment {


    private final String logTag = "AppLockPatternThemeFramgent";
    private ViewGroup rootView;
    /**
     * The list shown by the adapter and written back to ThemeManager's pattern theme cache after
     * each page or download.
     */
    private ArrayList<AppLockPatternThemeInfo> themes = new ArrayList<>();
    private RecyclerView recyclerView;
    private PatternThemeAdapter adapter;
    /**
     * True until a response succeeds and set back to true on failure or when offline; only the
     * network receiver acts on it here.
     */
    private boolean needsRefresh = true;

    private GridLayoutManager layoutManager;

    public static AppLockPatternThemeFramgent newInstance(Activity act) {
        AppLockPatternThemeFramgent fragmentSecond = new AppLockPatternThemeFramgent();
        return fragmentSecond;
    }

    /**
     * Receives the THEME_OPEN_PATTERN event; it currently triggers nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {
        if ("THEME_OPEN_PATTERN".equals(event.type)) {
            // The branch is empty, so this event has no effect; loading starts from onViewCreated
            // instead.
            if(needsRefresh){
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again for each recreated view, so the check keeps this fragment
        // subscribed only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_pattern_theme, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // settingsLayout holds the network-state layout; initData shows it when offline and the
        // network receiver hides it.
        settingsLayout = (RelativeLayout)rootView.findViewById(R.id.network_layout);
        // The single receiver instance is kept so that the success path and onDestroy unregister
        // the one registered by initData.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts a load, subject to the loading guard in initData.
        initData();
    }

    @Override
    protected void initViews() {
        // A recreated view keeps the receiver registered for the first one.
        if (themeUpdateReceiver != null) {
            return;
        }
        themeUpdateReceiver = new ThemeUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.usePasswordThemeDone);
        intentFilter.addAction(AppConstants.passwordThemeDownloadDone);
        if (activity != null) {
            activity.registerReceiver(themeUpdateReceiver, intentFilter);
        }
    }

    @Override
    protected void initData() {
        // A request is already in flight; onViewCreated, scrolling and the network receiver can
        // all call this.
        if(loading){
            return;
        }

        loading = true;
        super.initData();

        // Offline: register for connectivity broadcasts and show the network layout. loading is
        // cleared so the receiver's retry is not blocked.
        if(!TCommUtil.checkNetWorkConnection(activity)){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(networkReceiver,intentFilter);
            setLayoutVisible(settingsLayout, true);
            needsRefresh = true;
            loading = false;
            return;
        }

        // totalCount is the offset and counts only network-loaded themes, not the cache-seeded
        // ones.
        HttpHelper.get(PatternThemeParser.buildListUrl(AppConstants.maxRetry, totalCount), new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Cleared before the status check, so a non-200 reply leaves needsRefresh
                // unchanged but allows the next scroll to retry.
                loading = false;
                if (statusCode == 200 && response != null) {
                    needsRefresh = false;
                    boolean ok = appendThemes(response);
                    loading = false;
                    if(ok){
                        try {
                            // Android throws IllegalArgumentException when unregistering a
                            // receiver that is not registered, which is the case when no offline
                            // period occurred; the exception is ignored.
                            activity.unregisterReceiver(networkReceiver);
                        }catch (Exception e){

                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                needsRefresh = true;
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                needsRefresh = true;
                loading = false;
            }
        });
    }

    private boolean appendThemes(JSONObject response) {
        ArrayList<AppLockPatternThemeInfo> newThemes = PatternThemeParser.parseThemeList(themes,response);
        if (newThemes != null && newThemes.size() > 0) {
            loadedThemes.addAll(newThemes);
            // totalCount follows loadedThemes.size(), so each non-empty page moves the offset
            // forward by its size.
            totalCount = loadedThemes.size();

            // Pages that keep the network total below 15 go in front of the cached themes, later
            // ones at the end. Example: 10 themes give totalCount 10 and are inserted at index 0;
            // the next 10 give 20 and are appended.
            if(totalCount < 15){
                themes.addAll(0,newThemes);
            }else {
                themes.addAll(newThemes);
            }

            if(ThemeManager.getInstance().getPatternThemeCache() != null) {
                ThemeManager.getInstance().getPatternThemeCache().clear();
                ThemeManager.getInstance().getPatternThemeCache().addAll(themes);
            }
            adapter.setThemes(themes);


            return true;
        } else {
            // A null or empty page ends scroll-triggered loading, since hasMore is never set back
            // to true.
            hasMore = false;
        }
        return false;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Setup runs once per RecyclerView, so decorations and scroll listeners are not stacked.
        if(adapter != null && recyclerView.getAdapter() == adapter){
            return;
        }
        if(activity == null){
            activity = this.getActivity();
        }

        ArrayList<AppLockPatternThemeInfo> cacheThemes = ThemeManager.getInstance().getPatternThemeCache();
        // The cache is copied in only when the adapter is first created; a recreated view reuses
        // the themes already held.
        if (adapter == null && cacheThemes != null && cacheThemes.size() > 0) {
            themes.addAll(cacheThemes);
        }
        if (adapter == null) {
            adapter = new PatternThemeAdapter(getContext(), themes);
        }
        // Reassigned on every pass that reaches this line, so the listener is set on both the
        // first and a recreated view.
        adapter.setOnThemeClickListener((theme, view) -> onThemeClicked(theme, view));

        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(getContext(), 8.0F), getResources().getColor(R.color.app_lock_comm_bg)));

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }


    // Loads the next page when the list is scrolled near its end
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (adapter == null || loading || layoutManager == null) return;
            // Within the last four items counts as near the end. Example: 24 items with last
            // visible position 20 qualifies, because 20 >= 24 - 4.
            boolean nearEnd = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4;
            if (!loading && nearEnd && hasMore) {
                // The first near-end scroll only clears the flag; later ones load.
                if (skipFirstPrefetch) {
                    skipFirstPrefetch = false;
                    return;                        // 首次预加载 SKIP
                }
                initData();
            }
        }
    };
    final void onThemeClicked(BaseThemeInfo theme, View view) {
        openThemeDetails(theme);
    }

    /**
     * go to theme details to download or activate theme
     *
     * @param themeInfo
     */
    private void openThemeDetails(BaseThemeInfo themeInfo) {
        if (themeInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, AppLockThemeDetailsActivity.class);
        // Type 1 is sent for pattern themes, where the number fragment sends 0.
        intent.putExtra("type", 1);
        intent.putExtra("themeId", themeInfo.themeId);
        // 1-based position of the clicked theme: a match at index 0 gives 1. Without a match, i
        // ends at themes.size().
        int i = 0;
        for (AppLockPatternThemeInfo item : themes) {
            i++;
            if (item != null && item.equals(themeInfo)) {
                break;
            }
        }
        intent.putExtra("themePosition", i);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One try block covers both receivers; exceptions for receivers that are not registered
        // are ignored.
        try {
            activity.unregisterReceiver(themeUpdateReceiver);
            activity.unregisterReceiver(networkReceiver);
        }catch (Exception e){

        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private BroadcastReceiver themeUpdateReceiver;
    private BroadcastReceiver networkReceiver;

    /**
     * Set by initData and cleared by each response callback and by the offline branch.
     */
    boolean loading = false;
    boolean hasMore = true;
    private boolean skipFirstPrefetch = true;
    private int totalCount;

    /**
     * Accumulates themes from every non-empty page; its size becomes totalCount.
     */
    ArrayList<AppLockPatternThemeInfo> loadedThemes = new ArrayList<>();

    /**
     * Redraws after a theme is applied and replaces the matching entry by themeId after a download
     * finishes.
     */
    private class ThemeUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.usePasswordThemeDone)) {
                adapter.notifyDataSetChanged();
            }else if (intent.getAction().equals(AppConstants.passwordThemeDownloadDone)) {
                // A missing extra reads as -1, and only positive ids are looked up.
                int downloadThemeId = intent.getIntExtra("downloadThemeId", -1);
                if (downloadThemeId > 0) {
                    AppLockPatternThemeInfo downloadTheme = ThemeManager.getInstance()
                            .getPatternThemeById(downloadThemeId);
                    if (downloadTheme != null) {
                        for (int i = 0; i < themes.size(); i++) {
                            if (themes.get(i).themeId == downloadTheme.themeId) {
                                themes.set(i, downloadTheme);
                                adapter.setThemes(themes);
                                break;
                            }
                        }
                        // The cache is rewritten whenever the manager returns the theme, even if
                        // no grid entry matched its themeId.
                        if(ThemeManager.getInstance().getPatternThemeCache() != null) {
                            ThemeManager.getInstance().getPatternThemeCache().clear();
                            ThemeManager.getInstance().getPatternThemeCache().addAll(themes);
                        }
                    }
                }
            }
        }
    }
    private class NetworkStateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {


                // Of the three registered actions, only CONNECTIVITY_ACTION can start a reload.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                    boolean checkHttp = TCommUtil.checkNetWorkConnection(context);
                    if(checkHttp){
                        //重新刷新数据
                        if(needsRefresh){
                            initData();
                            setLayoutVisible(settingsLayout, false);
                        }
                        // Cleared after any connected broadcast, so repeated broadcasts do not
                        // start more loads until a failure or offline state sets it back to true.
                        needsRefresh = false;
                    }
                }

            }
        }
    }
}
