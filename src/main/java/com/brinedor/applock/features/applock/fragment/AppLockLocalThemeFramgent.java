/*
 * Lists every theme known to ThemeManager in a three-column grid, with the number themes moved to
 * the end. Tapping a theme opens the detail screen with a type derived from the theme's category
 * and id. The adapter is built once and reattached on later view creations. A receiver registered
 * on the activity redraws the grid when a theme is put to use, and reloads the list or builds it
 * for the first time when a theme download finishes. The receiver is unregistered on destroy.
 */
package com.brinedor.applock.features.applock.fragment;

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
import com.brinedor.applock.features.applock.adapter.BaseThemeAdapter;
import com.brinedor.applock.features.applock.adapter.GridSpacingDecoration;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.utils.AppUtils;

import java.util.ArrayList;

/**
 * 本地自定义主题界面
 */
public class AppLockLocalThemeFramgent extends ThemeBaseFragment {
    private final String tag = "AppLockLocalThemeFramgent";
    private RecyclerView recyclerView;
    private BaseThemeAdapter adapter;
    private ViewGroup rootView;
    private ArrayList<BaseThemeInfo> themes = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private BroadcastReceiver receiver;

    public AppLockLocalThemeFramgent() {
    }

    public static AppLockLocalThemeFramgent newInstance(Context context) {
        AppLockLocalThemeFramgent fragment = new AppLockLocalThemeFramgent();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_lock_custom_theme, container, false);
        // recyclerView is set before the base onCreateView because initEvents uses it without a
        // null check.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initEvents() {
        if (adapter == null) {
            if (activity == null) {
                activity = getActivity();
            }
            ArrayList<BaseThemeInfo> models = ThemeManager.getInstance().getAllThemes();
            if (models != null && models.size() > 0) {
                themes.addAll(models);
                // Moves the number themes to the end by removing and re-adding them, matching by
                // equals. With a cache present, the cache list is emptied, taken as t and refilled
                // from getNumThemes; with no cache, t stays empty and the order is unchanged.
                // Example: [N1, P1, N2] with number themes [N1, N2] becomes [P1, N1, N2].
                ArrayList<AppLockNumThemeInfo> temp = ThemeManager.getInstance().getNumThemes();
                ArrayList<AppLockNumThemeInfo> t = new ArrayList<>();
                if (ThemeManager.getInstance().getNumThemeCache() != null) {
                    ThemeManager.getInstance().getNumThemeCache().clear();
                    t = ThemeManager.getInstance().getNumThemeCache();
                    t.removeAll(temp);
                    t.addAll(temp);
                }
                themes.removeAll(t);
                themes.addAll(t);
                adapter = new BaseThemeAdapter(getContext(), themes);
                adapter.setClickListener(this::onThemeClick);
            }
        }
        // A recreated view gets the existing grid attached again.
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
     * @param themeInfo 主题数据
     */
    private void openThemeDetails(BaseThemeInfo themeInfo) {
        if (themeInfo == null) return;
        Intent intent = new Intent(activity, AppLockThemeDetailsActivity.class);
        int cateId = themeInfo.cateId;
        int themeId = themeInfo.themeId;
        // Category 0 picks the type by id range: 100–199 gives 0, 200–299 gives 1, and any other
        // id keeps 0. Category 1 gives 1, and any other category gives 0. Example: cateId 0 with
        // themeId 250 gives 1, and with 350 gives 0.
        int type = 0;
        if (cateId == 0) {
            if (themeId < 200 && themeId >= 100) {
                type = 0;
            } else if (themeId >= 200 && themeId < 300) {
                type = 1;
            }
        } else if (cateId == 1) {
            type = 1;
        } else {
            type = 0;
        }
        intent.putExtra("type", type);
        intent.putExtra("themeId", themeId);

        // 1-based index of the first equal entry in the reordered list, so a number theme's index
        // counts every other theme placed before it. With no match the list size is sent.
        int index = 0;
        for (BaseThemeInfo n : themes) {
            index++;
            if (n.equals(themeInfo))
                break;
        }
        intent.putExtra("themePosition", index);
        // Starts the screen from the stored activity field and slides it in from the right.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void initViews() {
        // A recreated view keeps the receiver registered for the first one.
        if (receiver != null) {
            return;
        }
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.usePasswordThemeDone);
        // Also listens for a finished download, so newly downloaded themes reach the grid.
        filter.addAction(AppConstants.passwordThemeDownloadDone);
        if (!(activity == null)) {
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Ignores the failure when the receiver was never registered or activity is null.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.usePasswordThemeDone)) {//主题被使用
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(AppConstants.passwordThemeDownloadDone)) {
                // A null or empty result leaves the grid as it is. With no adapter yet, initEvents
                // builds the grid from scratch. Otherwise the shared list is refilled in
                // getAllThemes order, without moving the number themes to the end, and handed back
                // to the adapter.
                ArrayList<BaseThemeInfo> models = ThemeManager.getInstance().getAllThemes();
                if (models != null && models.size() > 0) {
                    if (adapter == null) {
                        initEvents();
                    } else {
                        themes.clear();
                        themes.addAll(models);
                        adapter.setThemes(themes);
                    }
                }
            }
        }
    }
}
