/*
 * Forwards each app click from a LockedAppsAdapter to the LockedAppFragment passed to create; the
 * private constructor makes create the only way to get an instance.
 */
package com.brinedor.applock.features.applock.fragment;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class LockedAppItemListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final LockedAppFragment lockedAppFragment;

    private LockedAppItemListener(LockedAppFragment lockedAppFragment) {
        this.lockedAppFragment = lockedAppFragment;
    }

    public static LockedAppsAdapter.OnLockedAppClickListener create(LockedAppFragment lockedAppFragment) {
        return new LockedAppItemListener(lockedAppFragment);
    }

    @Override
    public void onAppClicked(AppInfo appInfo) {
        // The clicked AppInfo goes unchanged to onAppToggled.
        lockedAppFragment.onAppToggled(appInfo);
    }
}
