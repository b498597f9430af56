/*
 * Shows the apps not yet chosen for locking and saves each toggle. The app lists and the context
 * come from AppLockedFragment.instance, so that instance must exist before this view is built. A
 * toggle writes the full selection from allApps as a delimited string, broadcasts that the
 * selection changed, flags the parent for reloading, and patches a second saved package string.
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

/**
 * 所有应用列表
 */
public class AllAppFragment extends Fragment {

    private View rootView;
    private CoorListView listView;
    private LockedAppsAdapter adapter;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_all_app, container, false);
        context = AppLockedFragment.instance.getContext();
        listView = (CoorListView) rootView.findViewById(R.id.lv_lock_all);
        listView.setItemsCanFocus(true);
        setupAdapter();
        return rootView;
    }

    private void setupAdapter() {
        // Creates the adapter and its toggle listener only once; later calls just hand it the
        // current unselected list.
        if (adapter == null) {
            adapter = new LockedAppsAdapter(context, AppLockedFragment.instance.unselectedApps);
            listView.setAdapter(adapter);
            adapter.setListener(this::onAppToggled);
        } else {
            adapter.setApps(AppLockedFragment.instance.unselectedApps);
        }
    }

    /**
     * 锁定列表中的数据改变的监听
     */
    final void onAppToggled(AppInfo info) {
        saveSelectedApps();
        AppLockedFragment.instance.reloadPending = true;
        updateSavedPackages(info);
    }

    public void refresh() {
        // refresh can run before onCreateView. In that case context falls back to the activity,
        // and the adapter is left alone until the list view exists.
        if (context == null) {
            context = getActivity();
        }
        if (listView == null) {
            return;
        }
        setupAdapter();
    }

    private void saveSelectedApps() {
        // Package names are stored as ";a;b;", with a leading ";" so that each name has a
        // separator on both sides; with nothing selected the value is ";".
        StringBuilder buffer = new StringBuilder();
        buffer.append(";");
        for (int i = 0; i < AppLockedFragment.instance.allApps.size(); i++) {
            if (AppLockedFragment.instance.allApps.get(i).isSelectState()) {
                buffer.append(AppLockedFragment.instance.allApps.get(i).getPackageName()).append(";");
            }
        }
        PrefUtils.putString(AppConstants.selectedToLocked, String.valueOf(buffer));
        Intent timeLockedIntent = new Intent("SelectAppForLockDone");
        context.sendBroadcast(timeLockedIntent);
    }

    private void updateSavedPackages(AppInfo info) {
        // Removes this package in its ";"-framed form, so a name that is a prefix of another never
        // matches, then appends it again if it is selected. Example: ";a;b;" with b unselected
        // gives ";a;", and with c selected gives ";a;b;c;"; the default ";" with c selected gives
        // ";c;".
        String packagesString = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        if (packagesString.contains(";" + info.getPackageName() + ";")) {
            packagesString = packagesString.replace(";" + info.getPackageName() + ";", ";");
        }
        if (info.isSelectState()) {
            packagesString += info.getPackageName() + ";";
        }
        PrefUtils.putString(AppConstants.timeSelectedToLocked, packagesString);
    }
}
