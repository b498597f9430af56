/*
 * Shows number-pad themes, first the local ones from PatternThemeManager and then newer ones read
 * from a cached JSON or fetched from a server. onCreateView inflates the layout, registers the
 * theme receiver, wires the no-network banner, builds the adapter and calls loadThemes. loadThemes
 * first tries the DataCache entry. If that adds no themes, it fetches over HTTP and caches the
 * response, or, when offline, shows the banner and registers NetWorkReceiver, which calls
 * loadThemes again once connectivity returns. Each time themeList changes, PatternThemeManager's
 * getAllNumThemes list is cleared and refilled with it, so the two stay equal in content. A tapped
 * theme opens GiftThemeDetailsActivity with type 0.
 */
package com.brinedor.applock.features.applock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.common.AppConstants;
import com.brinedor.applock.common.DataCache;
import com.brinedor.applock.features.applock.activity.GiftThemeDetailsActivity;
import com.brinedor.applock.features.applock.adapter.NumThemeAdapter;
import com.brinedor.applock.features.applock.theme.manager.PatternThemeManager;
import com.brinedor.applock.features.applock.theme.loader.ThemeDataLoader;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.ui.dialog.CustomStyleDialog;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 数字主题预设的界面
 */
 
public class GiftNumThemeFramgent extends Fragment {

    // Ctrl
    private final String tag = "GiftNumThemeFramgent";
    private Context context;
 
    private ViewGroup rootView;
    private ListView listView;
    private NumThemeAdapter adapter;
    private NumThemeAdapter.NumThemeClickListener adapterListener;

    // misc
    private DataCache themeCache;
    private BroadcastReceiver themeReceiver;
    private BroadcastReceiver networkReceiver;

    // data
    private ArrayList<AppLockNumThemeInfo> themeList = new ArrayList<AppLockNumThemeInfo>();

    // Network
    private RelativeLayout networkLayout;
    /**
     * This field is set true when loadThemes finds no connection. It turns false after the first
     * connected CONNECTIVITY_ACTION, so later broadcasts do not reload again.
     */
    private boolean needsNetworkRefresh = true;


    private CustomStyleDialog dialog = null;


    // CTRL

    public static GiftNumThemeFramgent newInstance(Context context) {
        GiftNumThemeFramgent frgament = new GiftNumThemeFramgent();
        frgament.context = context;
        return frgament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_num_theme, container, false);

        listView = (ListView) rootView.findViewById(R.id.theme_simple_list_view);
        networkLayout = (RelativeLayout) rootView.findViewById(R.id.network_layout);

        context = getActivity();
        themeCache = DataCache.getInstance(context);

        // networkReceiver is only created here. It is registered later, in loadThemes, and only
        // when offline. Tying registerReceivers to this null check registers themeReceiver once
        // per fragment instance.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkReceiver();
            registerReceivers();
        }
        bindNetworkLayoutClick();
        setupAdapter();

        loadThemes();

        return rootView;


    }

    private void bindNetworkLayoutClick() {

        // Tapping the banner opens the system settings screen and hides the banner at once,
        // whatever the network state.
        networkLayout.setOnClickListener(this::openNetworkSettings);

    }

    private void openNetworkSettings(View view) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        setLayoutVisible(networkLayout, false);

    }

    private void setupAdapter() {
        if (this.context == null)
            this.context = getActivity();

        //设置 ListView FooterView透明区域10dp
        LinearLayout footerView = new LinearLayout(this.context);
        int px = TCommUtil.dip2px(this.context, 10.0F);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, px);
        footerView.setLayoutParams(params);
        footerView.setEnabled(false);// 这样点击时不会有反应
        listView.addFooterView(footerView, null, false);

        // Unlike the custom-theme fragment, an adapter is created even when no local themes exist,
        // so applyThemeData can always call adapter.setThemes afterwards.
        if (adapter == null) {
            // 先显示缓存数据
            ArrayList<AppLockNumThemeInfo> cachThemes = PatternThemeManager.getInstance().getLocalNumThemes();

            if (cachThemes != null && cachThemes.size() > 0) {
                themeList.addAll(cachThemes);
                // This mirrors themeList into the manager's shared list by clearing and refilling
                // it; a null list is left alone.
                if(PatternThemeManager.getInstance().getAllNumThemes() != null) {  // 先把缓存中的数据 做 本地 更新基本
                    PatternThemeManager.getInstance().getAllNumThemes().clear();
                    PatternThemeManager.getInstance().getAllNumThemes().addAll(themeList);
                }
            }
            adapter = new NumThemeAdapter(this.context, themeList);
            bindAdapterListener();
            adapter.setOnThemeClickListener(adapterListener);
        }
        listView.setAdapter(adapter);
    }

    // VIEW VISIBILITY HANDLERS
    private void setLayoutVisible(RelativeLayout layout, boolean shouldShow) {

        if (shouldShow) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void loadThemes() {

        boolean needsNetData = true;
        // The cached JSON is tried first. needsNetData stays true only when there is no cached
        // entry or applying it appended nothing.
        final JSONObject jsonData = themeCache.getJSONObject(AppConstants.NUM_THEME_CACHE_KEY);

        if (jsonData != null) {
            Log.v(tag, "GiftNumThemeFramgentget data from Cache");
            needsNetData = !applyThemeData(jsonData);
        }

        if (needsNetData) {

            // Check network availability
            if (!TCommUtil.checkNetWorkConnection(context)) {

                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                // The banner and receiver are the only recovery path. NetWorkReceiver calls
                // loadThemes again when CONNECTIVITY_ACTION reports a connection.
                context.registerReceiver(networkReceiver, filter);

                setLayoutVisible(networkLayout, true);
                needsNetworkRefresh = true;

            } else {

                String netURL = ThemeDataLoader.getNumThemeUrl();
                AsyncHttpClient client = new AsyncHttpClient();
                // The timeout is in milliseconds, so connecting may take up to 20 seconds.
                client.setConnectTimeout(20000);

                client.get(netURL, null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // Only a 200 response with a JSON body is applied; any other success
                        // callback is dropped.
                        if (statusCode == 200 && response != null) {

                            if (applyThemeData(response)) {

                                // networkReceiver is registered only if the device was offline
                                // earlier. Otherwise unregistering throws
                                // IllegalArgumentException, which is swallowed.
                                try {
                                    context.unregisterReceiver(networkReceiver);
                                } catch (Exception ex) {

                                }
                                // The response replaces any earlier cache entry, so the next
                                // loadThemes can apply it without a request while DataCache keeps
                                // it; 600 is passed to put as a lifetime argument.
                                themeCache.remove(AppConstants.NUM_THEME_CACHE_KEY);
                                themeCache.put(AppConstants.NUM_THEME_CACHE_KEY, response, 600);

                            }
                        }
                    } // onSuccess

                    // A failed request leaves the list as it is, with only local and cached
                    // themes.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    }
                });
            }
        }

    }

    /**
     * parseNewNumThemes receives the current list and the JSON and returns the themes to add.
     * These go in front. For example, [L1, L2] plus [N1] becomes [N1, L1, L2]. The method returns
     * true only when at least one theme was added. It needs adapter to be non-null, which
     * setupAdapter guarantees before loadThemes runs.
     */
    private boolean applyThemeData(JSONObject data) {

        boolean applySuccess = false;
        ArrayList<AppLockNumThemeInfo> appendList = ThemeDataLoader.parseNewNumThemes(themeList, data);

        if (appendList != null && appendList.size() > 0) {
            themeList.addAll(0, appendList);
            if(PatternThemeManager.getInstance().getAllNumThemes() != null) {  // 先把缓存中的数据 做 本地 更新基本
                PatternThemeManager.getInstance().getAllNumThemes().clear();
                PatternThemeManager.getInstance().getAllNumThemes().addAll(themeList);
            }
            adapter.setThemes(themeList);
            applySuccess = true;
        }

        return applySuccess;
    }

    private void bindAdapterListener() {
        adapterListener = this::onThemeClick;
    }

    /**
     * This works like the custom-theme click, but sends type 0 and no isFromGift extra. For [A, B,
     * C], clicking C gives themePosition 3.
     */
    private void onThemeClick(AppLockNumThemeInfo clickTheme, View view) {

        if (clickTheme != null) {

            Intent intent = new Intent(this.context, GiftThemeDetailsActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("themeId", clickTheme.themeId);

            // 1-based position; the list size when the theme is not found
            int clickPos = 0;

            for (AppLockNumThemeInfo item : themeList) {
                clickPos++;
                if (item.equals(clickTheme)) {
                    break;
                }
            }

            intent.putExtra("themePosition", clickPos);

            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);

        }
    }

    private void registerReceivers() {
        themeReceiver = new Receiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction(AppConstants.ACTION_THEME_CHANGED);
        filter.addAction(AppConstants.ACTION_THEME_DOWNLOADED);

        if (context != null) {
            context.registerReceiver(themeReceiver, filter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // networkReceiver may never have been registered, or may already have been unregistered
        // after a successful fetch. The exception this raises is swallowed, and if themeReceiver's
        // call throws, networkReceiver's call is skipped.
        try {
            context.unregisterReceiver(themeReceiver);
            context.unregisterReceiver(networkReceiver);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {

        }
    }

    // 监听系统主题更新改变时的广播，然后进行相应的数据、状态等刷新
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(AppConstants.ACTION_THEME_CHANGED)) {

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            } else if (intent.getAction().equals(AppConstants.ACTION_THEME_DOWNLOADED)) {

                // A missing extra gives -1, so only positive ids are looked up.
                int themeId = intent.getIntExtra("downloadThemeId", -1);
                if (themeId > 0) {

                    AppLockNumThemeInfo resItem = PatternThemeManager.getInstance().getNumThemeById(themeId);
                    if (resItem != null) {

                        // 用下载后的主题替换列表中相同 themeId 的旧项
                        for (int i = 0; i < themeList.size(); i++) {
                            // The first entry with the same themeId is replaced by the manager's
                            // downloaded item. The shared list is refilled below even when no
                            // entry matched.
                            if (themeList.get(i).themeId == resItem.themeId) {
                                themeList.set(i, resItem);
                                adapter.setThemes(themeList);
                                break;
                            }
                        }
                        if(PatternThemeManager.getInstance().getAllNumThemes() != null) {  // 先把缓存中的数据 做 本地 更新基本
                            PatternThemeManager.getInstance().getAllNumThemes().clear();
                            PatternThemeManager.getInstance().getAllNumThemes().addAll(themeList);
                        }
                    }
                }

            }

        }
    }

    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The filter registers all three actions, but only CONNECTIVITY_ACTION leads to a
            // reload; the Wi-Fi actions fall through.
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String netWorkState = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(netWorkState)) {
                    if (TCommUtil.checkNetWorkConnection(context)) {
                        Log.v(tag, "GiftNumThemeFramgent  有网络连接");

                        // loadThemes reads the cache again before any network request, and the
                        // banner is hidden even if that fetch later fails.
                        if (needsNetworkRefresh) {  // 重新加载主题数据
                            loadThemes();
                            setLayoutVisible(networkLayout, false);
                        }
                        needsNetworkRefresh = false;

                    } else {
                        Log.e(tag, "GiftNumThemeFramgent  无网络连接");
                    }

                }

            }
        }


    }

}
