package com.brinedor.applock.features.applock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.common.AppConstants;
import com.brinedor.applock.common.DataCache;
import com.brinedor.applock.features.applock.adapter.ThemeAdapter;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.brinedor.applock.features.applock.theme.parser.ThemeParser;
import com.brinedor.applock.http.HttpHelper;
import com.brinedor.applock.mainapp.TWebRedirectViewActivity;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.LogUtils;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftRecommFramgent extends Fragment {
    private final String tag = "GiftRecommFramgent";
    private Context context;
    private ViewGroup rootView;

    private ListView themeListView;
    private ThemeAdapter adapter;
    private ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();

    private RelativeLayout networkLayout;
    private BroadcastReceiver netWorkReceiver;

    /**
     * Set true whenever loadRemoteThemes finds no connection. NetWorkReceiver reloads only while
     * it is true, then clears it.
     */
    private boolean needsReload = true;

    private DataCache dataCache;

    /**
     * The context stored here lasts only until onCreateView replaces it with getActivity().
     */
    public static GiftRecommFramgent newInstance(Context context) {
        GiftRecommFramgent fragment = new GiftRecommFramgent();
        fragment.context = context;
        return fragment;
    }

    public GiftRecommFramgent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_theme_lock, container, false);
        themeListView = (ListView) rootView.findViewById(R.id.theme_simple_list_view);
        networkLayout = (RelativeLayout) rootView.findViewById(R.id.network_layout);

        this.context = getActivity();
        this.dataCache = DataCache.getInstance(this.context);
        // Created once per instance so onDestroy can unregister the same object that
        // loadRemoteThemes registered.
        if (netWorkReceiver == null)
            netWorkReceiver = new NetWorkReceiver();

        bindNetworkLayoutClick();

        setupAdapter();

        loadRemoteThemes();

        return rootView;
    }

    private void bindNetworkLayoutClick() {
        networkLayout.setOnClickListener(this::openNetworkSettings);
    }

    private void openNetworkSettings(View view) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        setLayoutVisible(networkLayout, false);
    }

    private void setLayoutVisible(RelativeLayout layout, boolean isTrue) {
        if (isTrue) layout.setVisibility(View.VISIBLE);
        else layout.setVisibility(View.GONE);
    }

    private void loadRemoteThemes() {
        JSONObject data = dataCache.getJson(AppConstants.RECOMMEND_THEME_CACHE_KEY);

        boolean needsRequestNet = true;
        if (data != null) {
            LogUtils.d(tag, tag + "get data from Cache");
            // The network is skipped only when the cached data yields at least one new theme.
            needsRequestNet = !mergeRemoteThemes(data);
        }

        if (needsRequestNet) {
            if (!TCommUtil.checkNetWorkConnection(context)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.wifi.STATE_CHANGE");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Offline: listen for Wi-Fi and connectivity broadcasts and show the banner until
                // a connection triggers a reload.
                context.registerReceiver(netWorkReceiver, filter);
                setLayoutVisible(networkLayout, true);

                needsReload = true;

            } else {
                String url = ThemeParser.getRequestUrl();
                HttpHelper.get(url, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (statusCode == 200 && response != null) {
                            // The response is cached, and the receiver dropped, only when it added
                            // themes. A 200 response that parses to nothing new changes nothing.
                            if (mergeRemoteThemes(response)) {
                                try {
                                    // Throws when the receiver was never registered, which happens
                                    // when the device was online from the start, so the exception
                                    // is ignored.
                                    context.unregisterReceiver(netWorkReceiver);
                                } catch (Exception e) {

                                }

                                dataCache.remove(AppConstants.RECOMMEND_THEME_CACHE_KEY);
                                // The old entry is removed first, then the response is stored with
                                // lifetime 60 * 10 under the same key that is read at the start of
                                // this method.
                                dataCache.put(AppConstants.RECOMMEND_THEME_CACHE_KEY, response, 60 * 10);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (errorResponse != null)
                            LogUtils.d(tag, tag + "onFailure errorResponse:" + errorResponse.toString());
                    }
                });

            }
        }

    }

    /**
     * The adapter is always created here, even when ThemeManager has no themes, so later merges
     * have an adapter to update. When the adapter already exists, it is set on the newly inflated
     * list view.
     */
    private void setupAdapter() {
        if (adapter == null) {
            ArrayList<ThemeInfo> list = ThemeManager.getInstance().getThemes();
            if (list != null && list.size() > 0) {
                // Copies the manager's entries into the fragment's own list. In this class, merged
                // themes are never written back to the manager.
                themes.addAll(list);
            }

            LinearLayout placeHolder = new LinearLayout(context);
            int dp10_Height = TCommUtil.dip2px(context, 10.0f);
            placeHolder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp10_Height));
            placeHolder.setEnabled(false);
            // Added before setAdapter, as older platform versions require. isSelectable false
            // keeps the 10dp spacer from taking clicks.
            themeListView.addFooterView(placeHolder, null, false);

            adapter = new ThemeAdapter(context, themes);
            adapter.setListener(createAdapterListener());
        }
        themeListView.setAdapter(adapter);
    }

    /**
     * Returns true only when the parser yields at least one theme. The new entries are appended
     * after the existing ones, and the adapter is given the whole list.
     */
    private boolean mergeRemoteThemes(JSONObject response) {
        boolean hasMerge = false;

        ArrayList<ThemeInfo> mergeThemes = ThemeParser.parse(themes, response);
        if (mergeThemes != null && mergeThemes.size() > 0) {

            themes.addAll(mergeThemes);

            if (adapter == null) {
                adapter = new ThemeAdapter(context, themes);
            }
            adapter.setThemes(themes);

            hasMerge = true;
        }
        return hasMerge;
    }

    private ThemeAdapter.ThemeListener createAdapterListener() {
        return this::openStoreLink;
    }

    private void openStoreLink(ThemeInfo themeModel) {
        String uriString = themeModel.appStoreUrl;
        if (!TextUtils.isEmpty(uriString)) {
            if (uriString.startsWith("https://")) {

                openWebLink(uriString);

            } else if (uriString.startsWith("market://")) {

                AppUtils.openMarket(uriString, LockerApplication.getAppContext());

            }
        }
    }

    private void openWebLink(String urlPath) {

        if (!TextUtils.isEmpty(urlPath)) {
            Intent intent = new Intent(context, TWebRedirectViewActivity.class);
            intent.putExtra("webUriString", urlPath);
            try {
                // The analytics event is logged before the activity starts. Any exception from
                // starting it, including a null getActivity() after detach, is caught and printed.
                Analytics.logEvent("recomendOtherAppInThemeList"+"_"+"素材主题推荐点击");
                getActivity().startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDetach() {
        LogUtils.d(tag, tag + "onDetach");
        super.onDetach();
        // Reset the support library's child fragment manager through reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Only netWorkReceiver is registered by this class, so it is the only one unregistered
            // here.
            if (netWorkReceiver != null)
                context.unregisterReceiver(netWorkReceiver);

        } catch (Exception e) {
            //java.lang.IllegalArgumentException: Receiver not registered
        }
    }

    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")
                    || intent.getAction().equals("android.net.wifi.STATE_CHANGE")
                    || intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    // The Wi-Fi actions pass the outer check but do nothing; only
                    // CONNECTIVITY_CHANGE is acted on.
                    if (TCommUtil.checkNetWorkConnection(context)) {
                        // Reloads and hides the banner only when needsReload is true, and then
                        // clears the flag whether or not it reloaded.
                        if (needsReload) {
                            loadRemoteThemes();
                            setLayoutVisible(networkLayout, false);
                        }
                        needsReload = false;
                    } else setLayoutVisible(networkLayout, true);

                }
            }
        }
    }
}
