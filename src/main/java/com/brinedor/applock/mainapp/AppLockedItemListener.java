/*
 * Bridges the locked-apps adapter's per-item click callback to the fragment, so the adapter deals
 * only with its own listener interface.
 */
package com.brinedor.applock.mainapp;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class AppLockedItemListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final AppLockedFragment fragment;

    private AppLockedItemListener(AppLockedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a fresh listener tied to the given fragment.
     */
    public static LockedAppsAdapter.OnLockedAppClickListener create(AppLockedFragment fragment) {
        return new AppLockedItemListener(fragment);
    }

    @Override
    public void onAppClicked(AppInfo info) {
        // The clicked item's AppInfo goes through unchanged to onAppToggled.
        fragment.onAppToggled(info);
    }
}
