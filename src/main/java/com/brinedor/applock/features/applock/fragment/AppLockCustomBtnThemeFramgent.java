/*
 * Shows the custom themes from ThemeManager in a three-column grid and opens the detail screen for
 * a tapped theme. The list is loaded and the adapter built only the first time initEvents finds
 * themes; later view creations reattach that same adapter. A receiver for the theme-used broadcast
 * is registered on the activity once and redraws the grid. It is unregistered when the fragment is
 * destroyed.
 */
package com.brinedor.applock.features.applock.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.AppLockThemeDetailsActivity;
import com.brinedor.applock.features.applock.adapter.CustomThemeAdapter;
import com.brinedor.applock.features.applock.adapter.GridSpacingDecoration;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.utils.AppUtils;

import java.util.ArrayList;

/**
 * 自定义大按钮主题界面
 */
public class AppLockCustomBtnThemeFramgent extends ThemeBaseFragment {

    private final String tag = "AppLockCustomBtnThemeFramgent";
    private RecyclerView recyclerView;
    private CustomThemeAdapter adapter;
    private ViewGroup rootView;
    private ArrayList<AppLockCustomThemeInfo> themes = new ArrayList<>();
    private BroadcastReceiver receiver;
    private GridLayoutManager layoutManager;

    public AppLockCustomBtnThemeFramgent() {
    }

    public static AppLockCustomBtnThemeFramgent newInstance(Activity activity) {
        return new AppLockCustomBtnThemeFramgent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_custom_theme, container, false);
        // recyclerView is assigned before the base onCreateView because initEvents uses it without
        // a null check.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initEvents() {
        // Builds the adapter only once. With no custom themes, the RecyclerView gets no adapter or
        // layout manager.
        if (adapter == null) {
            // Fills activity from getActivity when it is unset, so openThemeDetails has a host for
            // its intent.
            if (activity == null) {
                activity = getActivity();
            }
            ArrayList<AppLockCustomThemeInfo> models = ThemeManager.getInstance().getCustomThemes();
            if (models != null && models.size() > 0) {
                // The models are copied into the fragment's own list, which is shared by the
                // adapter and the position lookup in openThemeDetails.
                themes.addAll(models);
                adapter = new CustomThemeAdapter(getContext(), themes);
                adapter.setClickListener(this::onThemeClick);
            }
        }
        // Three columns with 8dp spacing drawn in the common background color. A recreated view
        // gets the existing grid attached again.
        if (adapter != null) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(getContext(), 8), getResources().getColor(R.color.app_lock_comm_bg)));
            recyclerView.setAdapter(adapter);
        }
    }

    final void onThemeClick(BaseThemeInfo themeInfo, View view) {
        openThemeDetails(themeInfo);
    }

    /**
     * 打开主题详情界面
     *
     * @param themeInfo 主题
     */
    private void openThemeDetails(BaseThemeInfo themeInfo) {
        if (themeInfo == null) return;
        Intent intent = new Intent(activity, AppLockThemeDetailsActivity.class);
        // Custom themes open the detail screen with type 2.
        intent.putExtra("type", 2);
        intent.putExtra("themeId", themeInfo.themeId);

        // themePosition is the 1-based index of the first equal theme: tapping the second of [A,
        // B, C] sends 2. With no match the loop runs to the end and sends the list size, 3 here.
        int index = 0;
        for (AppLockCustomThemeInfo n : themes) {
            index++;
            if (n.equals(themeInfo))
                break;
        }
        intent.putExtra("themePosition", index);
        // Starts the detail screen from getActivity and slides it in from the right.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void initViews() {
        // A recreated view keeps the receiver registered for the first one.
        if (receiver != null) {
            return;
        }
        receiver = new ThemeChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.usePasswordThemeDone);
        if (!(activity == null)) {
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, as happens when activity
        // was null in initViews. That case and a null activity are both caught and ignored.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    private class ThemeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinds every item so the grid reflects the theme that was put to use; before the
            // adapter exists there is nothing to redraw.
            if (intent.getAction().equals(AppConstants.usePasswordThemeDone) && adapter != null) {//主题被使用
                adapter.notifyDataSetChanged();
            }
        }
    }

}
