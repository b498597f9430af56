/*
 * Lists the custom themes held in PatternThemeManager's cache and opens GiftThemeDetailsActivity
 * for the theme the user taps. onCreateView inflates the layout, registers a receiver for
 * ACTION_THEME_CHANGED and then builds the adapter. The adapter's click listener routes to
 * onThemeClick, which works out the theme's position and starts the detail screen with type 2 and
 * an isFromGift flag. The receiver only makes the adapter redraw, and onDestroy unregisters it. An
 * adapter is created only when the cache holds at least one theme, so with an empty cache the list
 * has no adapter at all.
 */
package com.brinedor.applock.features.applock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.brinedor.applock.features.applock.activity.GiftThemeDetailsActivity;
import com.brinedor.applock.features.applock.adapter.CustomThemeAdapter;
import com.brinedor.applock.features.applock.theme.manager.PatternThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.comlib.TCommUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 自定义主题界面，自由DIY界面,
 */
 
 public class GiftCustomBtnThemeFramgent extends Fragment {

    private final String tag = "GiftCustomBtnThemeFramgent";
    private Context context;

    private ViewGroup rootView;
    private ListView listView;
    private CustomThemeAdapter adapter;
    //接口触发事件
    private CustomThemeAdapter.CustomThemeClickListener adapterListener;

    // data
    private ArrayList<AppLockCustomThemeInfo> themeList = new ArrayList<AppLockCustomThemeInfo>();

    // Network
    private RelativeLayout networkLayout;


    private BroadcastReceiver receiver;



    /**
     * The context stored here is replaced by getActivity() in onCreateView, so the passed value is
     * used only until the view exists.
     */
    public static GiftCustomBtnThemeFramgent newInstance(Context context) {
        GiftCustomBtnThemeFramgent frgament = new GiftCustomBtnThemeFramgent();
        frgament.context = context;
        return frgament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_custom_theme, container, false);

        listView = (ListView) rootView.findViewById(R.id.theme_simple_list_view);

        networkLayout = (RelativeLayout) rootView.findViewById(R.id.network_layout);

        context = getActivity();

        registerReceiver();

        setupAdapter();

        return rootView;


    }

    private void bindAdapterListener() {
        // The method reference fits CustomThemeClickListener because onThemeClick takes the
        // clicked theme and its view.
        adapterListener = this::onThemeClick;
    }

    final void onThemeClick(AppLockCustomThemeInfo clickTheme, View view) {

        if (clickTheme != null) {

            Intent intent = new Intent(this.context, GiftThemeDetailsActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("themeId", clickTheme.themeId);

            // 1-based position; the list size when the theme is not found
            int clickPos = 0;

            // For a list [A, B, C], clicking B breaks after the second increment and gives 2.
            // Matching uses AppLockCustomThemeInfo.equals, not identity.
            for (AppLockCustomThemeInfo item : themeList) {
                clickPos++;
                if (item.equals(clickTheme)) {
                    break;
                }
            }

            intent.putExtra("themePosition", clickPos);
            intent.putExtra("isFromGift",true);

            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);

        }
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
        // Passing false as the last argument makes the 10dp spacer unselectable. It is added
        // before setAdapter, the order older ListView versions require for footers.
        listView.addFooterView(footerView, null, false);


        // 先显示缓存数据
        ArrayList<AppLockCustomThemeInfo> cachThemes = PatternThemeManager.getInstance().getCustomThemes();

        // The adapter survives when only the view is recreated, so this guard keeps the cached
        // themes from being appended to themeList a second time.
        if (adapter == null && cachThemes != null && cachThemes.size() > 0) {
            themeList.addAll(cachThemes);
            adapter = new CustomThemeAdapter(this.context, themeList);
            bindAdapterListener();
            adapter.setOnThemeClickListener(adapterListener);
        }
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    private void registerReceiver() {
        // This prevents a second registration while the fragment lives; onDestroy nulls the field,
        // so a later call registers again.
        if (receiver != null) {
            return;
        }
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(AppConstants.ACTION_THEME_CHANGED);

        // If context is null, the receiver object is kept but never registered, and the guard
        // above stops any retry.
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws when the receiver was never registered, and a null context
        // throws too; both cases are swallowed.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {

        }
        receiver = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Through reflection, this sets the support Fragment's private mChildFragmentManager
            // field to null after detaching. Any reflection failure, such as the field being
            // absent, is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {

        }
    }

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only ACTION_THEME_CHANGED is in the filter, so this check always matches a delivered
            // broadcast.
            if (intent.getAction().equals(AppConstants.ACTION_THEME_CHANGED)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }



}
