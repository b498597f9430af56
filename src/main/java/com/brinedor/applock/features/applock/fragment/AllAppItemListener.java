/*
 * Forwards each app click from a LockedAppsAdapter to the AllAppFragment it was created with; the
 * constructor is private, so instances come only from create.
 */
package com.brinedor.applock.features.applock.fragment;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class AllAppItemListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final AllAppFragment allAppFragment;

    private AllAppItemListener(AllAppFragment allAppFragment) {
        this.allAppFragment = allAppFragment;
    }

    public static LockedAppsAdapter.OnLockedAppClickListener create(AllAppFragment allAppFragment) {
        return new AllAppItemListener(allAppFragment);
    }

    @Override
    public void onAppClicked(AppInfo appInfo) {
        // Passes the clicked AppInfo unchanged to onAppToggled.
        allAppFragment.onAppToggled(appInfo);
    }
}
