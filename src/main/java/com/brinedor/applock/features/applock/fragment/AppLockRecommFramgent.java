/*
 * Shows a three-column grid of lock-screen themes and opens a theme's store link when it is
 * tapped. initEvents seeds the shared themeList from ThemeManager2. initData then appends themes
 * from the JSON cache, or from an HTTP request when the cache is missing or adds nothing. When
 * offline it shows the network layout, registers NetWorkReceiver and leaves loadPending true. A
 * later connectivity broadcast or a THEME_OPEN_FEATURE event then retries initData. themeList,
 * adapter and loadPending are shared by the view setup, the HTTP callbacks and the receiver.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.JsonCache;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.http.HttpHelper;
import com.brinedor.applock.features.applock.adapter.GridSpacingDecoration;
import com.brinedor.applock.features.applock.adapter.ThemeInfoAdapter;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager2;
import com.brinedor.applock.features.applock.theme.loader.ThemeListLoader;
import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.brinedor.applock.mainapp.TWebRedirectViewActivity;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AppLockRecommFramgent extends ThemeBaseFragment {

    private final String tag = "AppLockRecommFramgent";
    /**
     * Single list object handed to the adapter; initEvents and addThemes append to it in place
     * rather than replacing it.
     */
    private ArrayList<ThemeInfo> themeList = new ArrayList<ThemeInfo>();
    private ThemeInfoAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Starts true so the first THEME_OPEN_FEATURE event triggers a load; cleared once cache or
     * network data has been accepted, set back to true while offline or after an HTTP failure.
     */
    private boolean loadPending = true;
    /**
     * Created once in onCreateView, but registered only on initData's offline path, so it may
     * never be registered.
     */
    private BroadcastReceiver networkReceiver;

    private ViewGroup rootView;
    private JsonCache cache;


    public static AppLockRecommFramgent newInstance(Activity activity) {
        AppLockRecommFramgent fragment = new AppLockRecommFramgent();
        return fragment;
    }

    /**
     * Runs on the main thread; once loadPending is false, repeated events do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {

        String eventMessage = event.message;

        if ("THEME_OPEN_FEATURE".equals(eventMessage) && loadPending == true) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The guard avoids a second registration when the view is recreated for the same fragment
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_theme_lock, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        settingsLayout = (RelativeLayout) rootView.findViewById(R.id.network_layout);

        // cache and networkReceiver are assigned before super.onCreateView, so both are set for
        // anything that call runs.
        cache = JsonCache.get(activity);
        if (networkReceiver == null) {
            networkReceiver = new NetWorkReceiver();
        }

        super.onCreateView(inflater, container,savedInstanceState);
        return rootView;
    }


    @Override
    protected void initData()  {

        // Example: a cached object that parses to zero new themes makes addThemes return false, so
        // the network path runs just as it would with no cache entry.
        boolean isUseRemoteData = false;

        JSONObject cacheJson;

        cacheJson = cache.getAsJSONObject(AppConstants.cacheAppThemeLockerOnlineLibJsonTag);
        if (cacheJson != null) {

            boolean loadSuccess = addThemes(cacheJson);

            if (loadSuccess == false) {
                isUseRemoteData = true;
            }

        } else {

            isUseRemoteData = true;
        }

        if (isUseRemoteData) {

            boolean isNetWorkConnected = TCommUtil.checkNetWorkConnection(activity);
            // Offline: the themes cannot be fetched yet, so the network layout is shown and the
            // receiver waits for connectivity to call initData again.
            if (!isNetWorkConnected) {
                //没有网络时显示网络提示

                //先监听网络状态变化，等有网络时候，自己在后台下载
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi开关状态的变化
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接状态的变化
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态和wifi状态的变化

                activity.registerReceiver(networkReceiver, filter);

                setLayoutVisible(settingsLayout, true);

                loadPending = true;

            } else {

                String url = ThemeListLoader.getThemeListUrl();

                HttpHelper.get(url,new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {


                        // Only a 200 response with a parsed JSON body is accepted; anything else
                        // leaves loadPending unchanged.
                        if (statusCode == 200 && response != null) {

                            loadPending = false;

                            boolean addSuccess = addThemes(response);

                            if (addSuccess) {
                                try {
                                    // unregisterReceiver throws IllegalArgumentException for a
                                    // receiver that was never registered, which happens when the
                                    // first attempt was already online.
                                    activity.unregisterReceiver(networkReceiver);
                                } catch (Exception e) {
                                }

                                // Replacing the entry lets the next initData read this response
                                // from the cache instead of the network.
                                cache.remove(AppConstants.cacheAppThemeLockerOnlineLibJsonTag);
                                cache.put(AppConstants.cacheAppThemeLockerOnlineLibJsonTag, response, 600);
                            }

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Leaving loadPending true lets the next connectivity broadcast or theme
                        // event retry the request.
                        loadPending = true;

                    }
                });

            }
        } else {
            // Cached themes were added, so no further load is needed.
            loadPending = false;
        }
    }

    /**
     * 初始化主题列表
     */
    @Override
    protected void initEvents() {

        // One-time setup, so the list is not seeded twice and the decoration is not added twice.
        if (adapter == null) {

            ArrayList<ThemeInfo> themes = ThemeManager2.getInstance().getThemes();
            // ThemeManager2's themes come first in the list; cached or downloaded ones are
            // appended after them by addThemes.
            if (themes != null && themes.size() > 0) {
                themeList.addAll(themes);
            }

            adapter = new ThemeInfoAdapter(getContext(), themeList);
            adapter.setClickListener(this::handleItemClick);

            int colums = 3;

            layoutManager = new GridLayoutManager(getContext(), colums);
            recyclerView.setLayoutManager(layoutManager);

            float padding = 8f;
            int space = AppUtils.dpToPx(getContext(), padding);
            // The spacing is given in dp and converted to pixels, so gaps stay the same physical
            // size across screen densities.
            recyclerView.addItemDecoration(new GridSpacingDecoration(space, getResources().getColor(R.color.app_lock_comm_bg)));

            recyclerView.setAdapter(adapter);
        }
    }

    final void handleItemClick(ThemeInfo themeInfo, View view) {
        //商店链接的
        openStoreUrl(themeInfo);

    }

    private void openStoreUrl(ThemeInfo themeInfo) {
        if (themeInfo != null) {
            String storeUrl = themeInfo.appStoreUrl;

            if (!TextUtils.isEmpty(storeUrl)) {

                // Only https and market links are handled; a link with any other scheme, such as
                // http, is ignored without feedback.
                if (storeUrl.startsWith("https://")) {
                    openWebPage(storeUrl);
                } else if (storeUrl.startsWith("market://")) {

                    AppUtils.openMarket(storeUrl, LockerApplication.getInstance());

                }


            }


        }


    }

    /**
     * 添加主题到主题列表
     *
     * @param jsonResult 主题列表的json
     * @return 是否有新主题加入
     */
    private boolean addThemes(JSONObject jsonResult) {

        boolean success;

        // The current list is passed in along with the JSON; the result holds only the themes to
        // append, and null or empty means nothing was added.
        ArrayList<ThemeInfo> lockerLibList = ThemeListLoader.parseThemeList(themeList, jsonResult);

        if (lockerLibList != null && lockerLibList.size() > 0) {

            themeList.addAll(lockerLibList);

            // initData can run before initEvents has built the adapter, so one may be created here
            // just to hold the list.
            if (adapter == null) {
                adapter = new ThemeInfoAdapter(activity, themeList);
            }
            adapter.setThemes(themeList);

            success = true;
        } else {
            success = false;
        }

        return success;

    }


    private void openWebPage(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {


            Intent i = new Intent(activity, TWebRedirectViewActivity.class);
            // The target activity reads the address from the "webUriString" extra.
            i.putExtra("webUriString", webUrl);

            // Any failure to start the activity is logged instead of crashing the click.
            try {
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver may never have been registered, or may already be unregistered after a
        // successful download, so the exception is swallowed.
        try {
            if (networkReceiver != null) {
                activity.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
        }


        //清理 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {


                // Only CONNECTIVITY_ACTION leads to any work; the two Wi-Fi actions are registered
                // but fall through here.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                    boolean isNetWorkConnected = TCommUtil.checkNetWorkConnection(context);

                    if (isNetWorkConnected) {

                        // Reload only while a load is still pending, so later reconnects do not
                        // refetch data that has already been accepted.
                        if (loadPending == true) {

                            initData();

                            setLayoutVisible(settingsLayout, false);
                        }
                        // This runs right after initData starts the async request; its onFailure
                        // callback can set the flag back to true later.
                        loadPending = false;

                    } else {

                        // Lost connection: show the network layout again without changing
                        // loadPending.
                        setLayoutVisible(settingsLayout, true);
                    }

                }

            }

        }

    }

}
