/*
 * Links AccessUsageView's select callback to AppLockNotificationActivity.
 */
package com.brinedor.applock.features.applock.activity;

import com.brinedor.applock.features.applock.view.AccessUsageView;

final class AppLockNotificationUsageListener implements AccessUsageView.OnSelectListener {
    /**
     * This is fixed when the listener is built; it is the only state the listener holds.
     */
    private final AppLockNotificationActivity activity;

    private AppLockNotificationUsageListener(AppLockNotificationActivity activity) {
        this.activity = activity;
    }

    public static AccessUsageView.OnSelectListener create(AppLockNotificationActivity activity) {
        return new AppLockNotificationUsageListener(activity);
    }

    @Override
    public void onSelect() {
        // onSelect carries no data, so removeUsageView is called with nothing but the call itself.
        activity.removeUsageView();
    }
}
