/*
 * Links LockedAppsAdapter's per-app click callback to AppLockedActivity.
 */
package com.brinedor.applock.features.applock.activity;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class AppLockedInfoListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final AppLockedActivity activity;

    private AppLockedInfoListener(AppLockedActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static LockedAppsAdapter.OnLockedAppClickListener create(AppLockedActivity activity) {
        return new AppLockedInfoListener(activity);
    }

    @Override
    public void onAppClicked(AppInfo appInfo) {
        // The clicked AppInfo reaches onAppToggled as the same object, with no check or copy here.
        activity.onAppToggled(appInfo);
    }
}
