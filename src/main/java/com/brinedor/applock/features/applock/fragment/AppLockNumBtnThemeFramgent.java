/*
 * Shows number-button lock themes in a three-column grid, seeded from the themes ThemeManager
 * already holds and extended page by page from the server. initData fetches a page, and
 * appendThemes merges the parsed result into the shared themes list, copies that list into
 * ThemeManager's number theme cache and hands it to the adapter. The loading flag allows one
 * request at a time. The scroll listener and the EventBus open event start loads, and when there
 * is no connection a network receiver waits for connectivity and calls initData again. Two
 * broadcast receivers keep the grid in step with theme use and download events, and onDestroy
 * unregisters them and the EventBus subscription.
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
import com.brinedor.applock.features.applock.adapter.NumThemeAdapter;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.NumberThemeParser;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppLockNumBtnThemeFramgent extends ThemeBaseFragment{

    private final String logTag = "AppLockNumBtnThemeFramgent";
    private ViewGroup rootView;
    private RecyclerView recyclerView;
    /**
     * The list the adapter displays and the one copied into ThemeManager's cache: cached themes
     * first, then pages from the server placed by appendThemes.
     */
    private ArrayList<AppLockNumThemeInfo> themes = new ArrayList<>();
    private NumThemeAdapter adapter;

    /**
     * Stays true until a successful response and is set back to true on failure or when offline;
     * both the open event and the network receiver load only while it is true.
     */
    private boolean needsRefresh = true;

    /**
     * Shown while there is no connection and hidden again by the network receiver once it triggers
     * a reload.
     */
    private RelativeLayout networkLayout;

    private GridLayoutManager layoutManager;


    public static AppLockNumBtnThemeFramgent newInstance(Activity act) {
        AppLockNumBtnThemeFramgent fragmentFirst = new AppLockNumBtnThemeFramgent();
        return fragmentFirst;
    }


    /**
     * Reloads the number themes on a THEME_OPEN_NUMBER event while a refresh is still needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {
        // A repeated open event does not reload once a response has succeeded, because
        // needsRefresh is then false.
        if ("THEME_OPEN_NUMBER".equals(event.type)) {
            if(needsRefresh) {
                initData();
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

        rootView = ( ViewGroup)inflater.inflate(R.layout.fragment_app_lock_num_theme, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        networkLayout = (RelativeLayout)rootView.findViewById(R.id.network_layout);
        // The same receiver instance is kept across views so that the success path and onDestroy
        // unregister the instance that initData registered.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkReceiver();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews() {
        // A recreated view keeps the receiver registered for the first one.
        if (themeUpdateReceiver != null) {
            return;
        }
        themeUpdateReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.usePasswordThemeDone);
        intentFilter.addAction(AppConstants.passwordThemeDownloadDone);
        if (activity != null) {
            activity.registerReceiver(themeUpdateReceiver, intentFilter);
        }
    }

    @Override
    protected void initData() {
        // A request is already in flight; the scroll listener and receivers may call this
        // repeatedly.
        if(loading){
            return;
        }

        loading = true;

        // Offline: wait for a connectivity broadcast instead of requesting. loading is cleared so
        // the receiver's later initData call is not blocked by the guard above.
        if(!TCommUtil.checkNetWorkConnection(activity)){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(networkReceiver,intentFilter);
            setLayoutVisible(networkLayout, true);
            needsRefresh = true;
            loading = false;
            return;
        }

        // totalCount counts only themes loaded from the network, not the ones seeded from the
        // cache, and is passed as the list offset.
        HttpHelper.get(NumberThemeParser.buildListUrl(AppConstants.maxRetry - 1, totalCount), new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Cleared before the status check, so a non-200 reply also lets the next scroll
                // retry, while needsRefresh keeps its previous value.
                loading = false;
                if (statusCode == 200 && response != null) {
                    needsRefresh = false;
                    boolean ok = appendThemes(response);
                    loading = false;
                    if(ok){
                        try {
                            // Android throws IllegalArgumentException when unregistering a
                            // receiver that is not registered, as happens when the device was
                            // online from the start; it is swallowed here.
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
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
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
        ArrayList<AppLockNumThemeInfo> newThemes = NumberThemeParser.parseThemeList(themes,response);
        if (newThemes != null && newThemes.size() > 0) {

            // loadedThemes grows with every non-empty page, so totalCount becomes the offset for
            // the next request.
            loadedThemes.addAll(newThemes);
            totalCount = loadedThemes.size();

            // Early pages go in front of the cached themes, later ones at the end. Example: a
            // first page of 12 gives totalCount 12, below 15, so those 12 are inserted at index 0;
            // a second page of 12 gives 24 and is appended.
            if(totalCount < 15){
                themes.addAll(0,newThemes);
            }else {
                themes.addAll(newThemes);
            }
            // The cache is replaced with the full grid list, so other readers of ThemeManager see
            // the same order as the grid.
            if(ThemeManager.getInstance().getNumThemeCache() != null) {
                ThemeManager.getInstance().getNumThemeCache().clear();
                ThemeManager.getInstance().getNumThemeCache().addAll(themes);
            }
            if (adapter != null) {
                adapter.setThemes(themes);
            }


            return true;
        } else {
            // A null or empty page ends scroll-triggered loading for the lifetime of this
            // fragment, since nothing sets hasMore back to true.
            hasMore = false;
        }
        return false;
    }

    /**
     * Refreshes the grid when a theme is applied and swaps in the updated entry when a download
     * finishes.
     */
    public class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(AppConstants.usePasswordThemeDone)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }else if (intent.getAction().equals(AppConstants.passwordThemeDownloadDone)) {
                // A missing extra reads as -1; zero and negative ids are ignored.
                int downloadThemeId = intent.getIntExtra("downloadThemeId", -1);
                if (downloadThemeId > 0) {
                    AppLockNumThemeInfo downloadTheme = ThemeManager.getInstance()
                            .getNumThemeById(downloadThemeId);
                    if (downloadTheme != null) {
                        // Only the first entry with the same themeId is replaced, keeping its grid
                        // position.
                        for (int i = 0; i < themes.size(); i++) {
                            if (themes.get(i).themeId == downloadTheme.themeId) {
                                themes.set(i, downloadTheme);
                                if (adapter != null) {
                                    adapter.setThemes(themes);
                                }
                                break;
                            }
                        }

                        // The cache is rewritten whenever the manager knows the theme, even if no
                        // grid entry matched.
                        if(ThemeManager.getInstance().getNumThemeCache() != null) {
                            ThemeManager.getInstance().getNumThemeCache().clear();
                            ThemeManager.getInstance().getNumThemeCache().addAll(themes);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initEvents() {
        // Setup runs once. A recreated view only gets the grid attached again; a second pass on the
        // same view would add another spacing decoration and another scroll listener.
        if(adapter != null){
            // A recreated view has a new RecyclerView without an adapter, so it gets a fresh
            // layout manager, decoration and scroll listener; the same view is left as it is.
            if (recyclerView.getAdapter() != adapter) {
                layoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(getContext(), 8.0F), getResources().getColor(R.color.app_lock_comm_bg)));
                recyclerView.addOnScrollListener(scrollListener);
                recyclerView.setAdapter(adapter);
            }
            return;
        }
        if(activity == null){
            activity = this.getActivity();
        }

        // Seeds from getNumThemes rather than the cache. When it is null or empty the method
        // returns before an adapter is created, and no grid is attached.
        ArrayList<AppLockNumThemeInfo> cacheThemes = ThemeManager.getInstance().getNumThemes();
        if (cacheThemes == null || cacheThemes.size() <= 0) {
            return;
        }
        themes.addAll(cacheThemes);

        // The cache is copied from the seeded list right away, so it matches the grid before any
        // page arrives.
        if(ThemeManager.getInstance().getNumThemeCache() != null) {
            ThemeManager.getInstance().getNumThemeCache().clear();
            ThemeManager.getInstance().getNumThemeCache().addAll(themes);
        }

        adapter = new NumThemeAdapter(getContext(), themes);

        adapter.setClickListener((theme, view) -> onThemeClicked(theme, view));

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
            // Near the end means within the last four positions. Example: with 30 items, a last
            // visible position of 26 or more counts, since 26 >= 30 - 4.
            boolean nearEnd = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4;
            if (!loading && nearEnd && hasMore) {
                // The first near-end scroll only clears the flag; loading starts on the next one.
                if (skipFirstPrefetch) {
                    skipFirstPrefetch = false;
                    return;
                }
                initData();
            }
        }
    };
    /**
     * Click callback wired to the adapter in initEvents; the view is not used.
     */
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
        intent.putExtra("type", 0);
        intent.putExtra("themeId", themeInfo.themeId);
        // themePosition is 1-based: a match at index 2 gives 3. With no match, i ends at
        // themes.size().
        int i = 0;
        for (AppLockNumThemeInfo item : themes) {
            i++;
            if (themeInfo.equals(item)) {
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
        // Both unregisters share one try block, and exceptions for receivers that are not
        // registered are ignored.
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
     * Set while a request is in flight and cleared by every response callback and by the offline
     * branch.
     */
    boolean loading = false;
    boolean hasMore = true;
    private boolean skipFirstPrefetch = true;
    /**
     * Offset sent with each list request; it equals loadedThemes.size() after each non-empty page.
     */
    private int totalCount;

    /**
     * Holds every theme loaded from the network across pages, excluding cache-seeded ones; only
     * its size is read here.
     */
    ArrayList<AppLockNumThemeInfo> loadedThemes = new ArrayList<>();

    public class NetWorkReceiver extends BroadcastReceiver{
        @Override


        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {


                // Wi-Fi broadcasts pass the first check, but only CONNECTIVITY_ACTION leads to a
                // reload.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                    boolean checkHttp = TCommUtil.checkNetWorkConnection(context);
                    if(checkHttp){
                        //重新刷新数据
                        if(needsRefresh){
                            initData();
                            setLayoutVisible(networkLayout, false);
                        }
                        // Cleared on any connected broadcast, so later broadcasts and open events
                        // do not reload again until a failure or offline state sets it back to
                        // true.
                        needsRefresh = false;
                    }
                }

            }
        }
    }
}
