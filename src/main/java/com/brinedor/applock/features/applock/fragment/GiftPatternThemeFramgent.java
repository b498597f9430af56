/*
 * Shows pattern lock themes in a list, starting from the themes PatternThemeManager already holds
 * and putting newly parsed themes in front of them. The new themes come from a cached JSON
 * response or, failing that, from an HTTP GET. onCreateView runs the steps in order: register the
 * theme broadcast receiver, wire the offline banner, set up the adapter, then load remote themes.
 * When there is no connection it registers NetWorkReceiver and shows the banner, and it reloads on
 * the first connected CONNECTIVITY_CHANGE. The fragment's themes list is shared by the adapter,
 * the merge step and both receivers, and after each change its contents are copied back into the
 * manager's list.
 */
package com.brinedor.applock.features.applock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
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
import com.brinedor.applock.features.applock.adapter.PatternThemeAdapter;
import com.brinedor.applock.features.applock.theme.manager.PatternThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.parser.PatternThemeParser;
import com.brinedor.applock.ui.dialog.CustomStyleDialog;
import com.brinedor.comlib.TCommUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftPatternThemeFramgent extends Fragment {
    private RelativeLayout networkLayout;
    private BroadcastReceiver netWorkReceiver;
    private BroadcastReceiver receiver;
    private DataCache dataCache;
    private final String tag = "GiftPatternThemeFramgent";
    private Context context;
    private ViewGroup rootView;

    private ListView themeListView;
    private PatternThemeAdapter.PatternThemeListener adapterListener;
    private PatternThemeAdapter adapter;
    private ArrayList<AppLockPatternThemeInfo> themes = new ArrayList<AppLockPatternThemeInfo>();

    /**
     * Starts true, and loadRemoteThemes sets it true again each time it finds no connection.
     * NetWorkReceiver reloads only while it is true, then clears it, so later connected broadcasts
     * do not reload again.
     */
    private boolean needsReload = true;
    private CustomStyleDialog dialog = null;

    /**
     * The context stored here only lasts until onCreateView replaces it with the hosting activity.
     */
    public static GiftPatternThemeFramgent newInstance(Context context) {
        GiftPatternThemeFramgent fragment = new GiftPatternThemeFramgent();
        fragment.context = context;
        return fragment;
    }

    public GiftPatternThemeFramgent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_pattern_theme, container, false);

        themeListView = (ListView) rootView.findViewById(R.id.theme_simple_list_view);
        networkLayout = (RelativeLayout) rootView.findViewById(R.id.network_layout);

        this.context = getActivity();
        this.dataCache = DataCache.getInstance(this.context);
        // Created once per fragment instance and kept across view recreations, so the instance
        // that was registered is the one that gets unregistered.
        if (netWorkReceiver == null)
            netWorkReceiver = new NetWorkReceiver();

        // Registration happens before any load, so a download broadcast that arrives while the
        // themes are loading can still update this list.
        registerReceivers();

        bindNetworkLayoutClick();

        setupAdapter();

        // Must run after setupAdapter and the findViewById calls, because mergeRemoteThemes may
        // build an adapter and set it on themeListView.
        loadRemoteThemes();

        return rootView;
    }

    /**
     * Builds the adapter only on the first call and only when the manager already holds themes;
     * with a null or empty list the adapter stays null and nothing is set on the list view. When the
     * adapter already exists, it is set on the newly inflated list view.
     */
    private void setupAdapter() {
        if (adapter == null) {

            if (this.context == null) {
                this.context = getActivity();
            }

            // A disabled 10dp footer adds space at the bottom of the list; passing false as
            // isSelectable keeps it from reacting to clicks. It is added before setAdapter, as
            // older platform versions require.
            LinearLayout placeHolder = new LinearLayout(this.context);
            int dp10_Height = TCommUtil.dip2px(this.context, 10.0f);
            placeHolder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp10_Height));
            placeHolder.setEnabled(false);
            themeListView.addFooterView(placeHolder, null, false);

            ArrayList<AppLockPatternThemeInfo> list = PatternThemeManager.getInstance().getThemes();
            if (list != null && list.size() > 0) {
                // Copies the manager's entries into this fragment's own list, so clearing the
                // manager's list later does not empty this one.
                themes.addAll(list);
                adapter = new PatternThemeAdapter(this.context, themes);

                createAdapterListener();
                adapter.setListener(adapterListener);

                themeListView.setAdapter(adapter);
            }
        } else {
            themeListView.setAdapter(adapter);
        }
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
        // Cached responses are written in onSuccess below only when they produced new themes.
        JSONObject data = dataCache.getJson(AppConstants.PATTERN_THEME_CACHE_KEY);

        boolean needsRequestNet = true;
        if (data != null) {
            // The network is skipped only when the cached data yields at least one new theme. If
            // the cache parses to nothing new, a request is still made.
            needsRequestNet = !mergeRemoteThemes(data);
        }

        if (needsRequestNet) {
            //没用到缓存
            if (!TCommUtil.checkNetWorkConnection(context)) {
                // Offline: listen for Wi-Fi and connectivity broadcasts and show the banner;
                // NetWorkReceiver calls this method again once a connection appears.
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.wifi.STATE_CHANGE");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(netWorkReceiver, filter);
                setLayoutVisible(networkLayout, true);

                needsReload = true;

            } else {
                String url = PatternThemeParser.getRequestUrl();
                AsyncHttpClient client = new AsyncHttpClient();
                // AsyncHttpClient takes milliseconds here, so this is a 20-second connect timeout.
                client.setConnectTimeout(20 * 1000);
                client.get(url, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Only a 200 response with a body is merged. onFailure ignores errors, so
                        // a failed request leaves the list as it was.
                        if (statusCode == 200 && response != null) {
                            if (mergeRemoteThemes(response)) {
                                try {
                                    // Wrapped in try because unregisterReceiver throws
                                    // IllegalArgumentException when the receiver was never
                                    // registered, which is the case when the device was online
                                    // from the start.
                                    context.unregisterReceiver(netWorkReceiver);
                                } catch (Exception e) {

                                }

                                // The response is cached only when it added themes. The old entry
                                // is removed, then the new one is stored with lifetime 60 * 10.
                                dataCache.remove(AppConstants.PATTERN_THEME_CACHE_KEY);
                                dataCache.put(AppConstants.PATTERN_THEME_CACHE_KEY, response, 60 * 10);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    }
                });
            }
        }

    }

    /**
     * Returns true only when the parser yields a non-empty list. Those themes are inserted at
     * index 0, ahead of the existing ones. If setupAdapter left the adapter null because the
     * manager was empty, the adapter is created and attached here.
     */
    private boolean mergeRemoteThemes(JSONObject response) {
        ArrayList<AppLockPatternThemeInfo> mergeThemes = PatternThemeParser.parse(themes, response);
        if (mergeThemes != null && mergeThemes.size() > 0) {
            themes.addAll(0, mergeThemes);

            // Replaces the manager's contents with the full merged list in the same order, but
            // only when the manager list is non-null.
            if (PatternThemeManager.getInstance().getThemes() != null) {
                PatternThemeManager.getInstance().getThemes().clear();
                PatternThemeManager.getInstance().getThemes().addAll(themes);
            }

            if (adapter == null) {
                adapter = new PatternThemeAdapter(this.context, themes);
                createAdapterListener();
                adapter.setListener(adapterListener);
                themeListView.setAdapter(adapter);
            } else {
                adapter.setThemes(themes);
            }
            return true;
        }
        return false;
    }

    private void createAdapterListener() {
        adapterListener = this::openThemeDetail;
    }

    /**
     * Sends a 1-based position found by equals(). For themes [A, B, C], tapping B sends 2, and a
     * theme not found sends 3, the list size.
     */
    private void openThemeDetail(AppLockPatternThemeInfo theme, View view) {
        if (theme != null) {
            Intent intent = new Intent(context, GiftThemeDetailsActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("themeId", theme.themeId);

            int position = 0;
            for (AppLockPatternThemeInfo info : themes) {
                position += 1;
                if (info.equals(theme)) {
                    break;
                }
            }

            intent.putExtra("themePosition", position);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    /**
     * The field check keeps a single Receiver per fragment instance, even though onCreateView
     * calls this on every view recreation.
     */
    private void registerReceivers() {
        if (this.receiver != null) {
            return;
        }
        this.receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_THEMES_CHANGED);
        intentFilter.addAction(AppConstants.ACTION_THEME_DOWNLOADED);
        if (context != null)
            context.registerReceiver(this.receiver, intentFilter);
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.ACTION_THEMES_CHANGED)) {
                if (adapter != null) {
                    // Only redraws; the themes list itself is unchanged.
                    adapter.notifyDataSetChanged();
                }
            }
            else if (intent.getAction().equals(AppConstants.ACTION_THEME_DOWNLOADED)) {
                int downloadThemeId = intent.getIntExtra("downloadThemeId", -1);
                // The default of -1 for a missing extra, and any id at or below zero, are ignored.
                if (downloadThemeId > 0) {
                    AppLockPatternThemeInfo theme = PatternThemeManager.getInstance().getThemeById(downloadThemeId);
                    if (theme != null) {
                        // Swaps in the manager's object for the downloaded id at the same index,
                        // so the theme keeps its place in the list.
                        for (int i = 0; i < themes.size(); i++) {
                            AppLockPatternThemeInfo themeInfo = themes.get(i);
                            if (themeInfo.themeId == theme.themeId) {
                                themes.set(i, theme);
                                adapter.setThemes(themes);
                                break;
                            }
                        }

                        // Writes the updated list back so the manager's list matches this
                        // fragment's order and contents.
                        if (PatternThemeManager.getInstance().getThemes() != null) {
                            PatternThemeManager.getInstance().getThemes().clear();
                            PatternThemeManager.getInstance().getThemes().addAll(themes);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures are swallowed because netWorkReceiver is registered only after an offline load.
        try {
            context.unregisterReceiver(receiver);
            context.unregisterReceiver(netWorkReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager through reflection
        try {
            // The name must match the private field of the support library's Fragment class; if
            // the lookup or set fails, the exception is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {

        }
    }

    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")
                    || intent.getAction().equals("android.net.wifi.STATE_CHANGE")
                    || intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // The Wi-Fi actions pass the outer check, but only CONNECTIVITY_CHANGE leads to
                // any action.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    if (TCommUtil.checkNetWorkConnection(context)) {
                        // Reloads and hides the banner on the first connected event after going
                        // offline; needsReload is then cleared whether or not a reload happened.
                        if (needsReload) {
                            loadRemoteThemes();
                            setLayoutVisible(networkLayout, false);
                        }
                        needsReload = false;
                    }
                }
            }
        }
    }
}
