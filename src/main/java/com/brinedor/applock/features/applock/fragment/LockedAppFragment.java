/*
 * Lists the locked apps by matching the package names in a ';'-separated time-ordered preference
 * against AppLockedFragment.instance.selectedApps, then reverses that list for display. When a row
 * is toggled, the selected-app preference is rebuilt from allApps and broadcast. AppLockedFragment
 * is then flagged to reload, and the app is moved to the end of the time-ordered preference or
 * removed from it. AppLockedFragment.instance must exist before onCreateView runs, because both
 * the context and the data come from it.
 */
package com.brinedor.applock.features.applock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.mainapp.AppLockedFragment;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.views.CoorListView;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;

public class LockedAppFragment extends Fragment {
    // 已加锁app列表的控件
    private CoorListView lockedListView;
    // 和已加锁哟用来关联的adapter
    private LockedAppsAdapter adapter;
    private Context context;
    // ArrayList of application which locked... 所有锁住app的数据

    public ArrayList<AppInfo> lockedApps = new ArrayList<AppInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_locked_app, container, false);
        // The context comes from the other fragment's instance; reload falls back to getActivity
        // when it is still null.
        context = AppLockedFragment.instance.getContext();
        //获取到Listview控件， 设置listview支持焦点获取
        lockedListView = (CoorListView) view.findViewById(R.id.lv_locked);
        lockedListView.setItemsCanFocus(true);
        //更新listview，实质是更新adapter，将数据和adapter关联起来
        updateAdapter();
        return view;
    }

    /**
     * Keeps the order of the preference and adds an app once for each time its name appears.
     * Example: ";a;b;" with both apps selected gives [a, b].
     */
    public void loadLockedApps() {
        lockedApps.clear();
        String selectedStr = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        String[] pos = selectedStr.split(";");
        for (String s : pos) {
            for (AppInfo a : AppLockedFragment.instance.selectedApps) {
                if (s.equals(a.getPackageName())) {
                    lockedApps.add(a);
                }
            }
        }
    }
    /** 重新加载数据*/
    public void reload() {
        if (context == null) {
            context = getActivity();
        }
        updateAdapter();
    }

    private void updateAdapter() {
        // 从实例化的listApp对象里获取选中lockapp的列表，并更新到locklist视图控件上面
        loadLockedApps();
        // Reversing puts the most recently appended package first; [a, b] is shown as b, then a.
        Collections.reverse(lockedApps);
        if (adapter == null) {
            // 如果adapter没有初始化就new，并设置数据到adapter上
            adapter = new LockedAppsAdapter(context, lockedApps);
            // 给listview设置adapter
            lockedListView.setAdapter(adapter);
            // The toggle listener is registered only when the adapter is first created; later
            // updates just swap the data.
            adapter.setListener(this::onAppToggled);
        } else {
            // update data
            // 如果adapter不为空，就直接改变adapter上的数据
            adapter.setApps(lockedApps);
        }
    }

    // 保存选中app数据和app加锁的时间数据
    final void onAppToggled(AppInfo app) {
        // The full selection is saved and broadcast first, then the other fragment is flagged for
        // reload, and last the time order is updated.
        saveSelectedApps();
        AppLockedFragment.instance.reloadPending = true;
        persistAppLockState(app);
    }

    private void saveSelectedApps() {
        // Builds ";pkg1;pkg2;" from allApps in list order, with a leading ';' so each name is
        // enclosed by separators.
        StringBuilder appIds = new StringBuilder();
        appIds.append(";");
        //将选中的应用装入StringBuilder中
        for (int i = 0; i < AppLockedFragment.instance.allApps.size(); i++) {
            if (AppLockedFragment.instance.allApps.get(i).isSelectState()) {
                appIds.append(AppLockedFragment.instance.allApps.get(i).getPackageName()).append(";");
            }
        }
        PrefUtils.putString(AppConstants.selectedToLocked, appIds.toString());
        Intent broadcast = new Intent("SelectAppForLockDone");
        context.sendBroadcast(broadcast);
    }
    /**
     * Removes any existing entry for the app, then appends it if the app is selected, so the order
     * tracks the latest lock. Example: ";a;b;" becomes ";b;a;" when a is locked and ";b;" when it
     * is unlocked.
     */
    private void persistAppLockState(AppInfo app) {
        String timeLocked = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        //去重
        if (timeLocked.contains(";" + app.getPackageName() + ";")) {
            timeLocked = timeLocked.replace(";" + app.getPackageName() + ";", ";");
        }
        // save the new data...
        if (app.isSelectState()) {
            timeLocked = timeLocked + app.getPackageName() + ";";
        }
        PrefUtils.putString(AppConstants.timeSelectedToLocked, timeLocked);
    }
}
