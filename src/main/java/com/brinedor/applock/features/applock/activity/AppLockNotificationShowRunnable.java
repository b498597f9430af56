/*
 * Wraps one activity call as a Runnable so it can be posted or scheduled.
 */
package com.brinedor.applock.features.applock.activity;

final class AppLockNotificationShowRunnable implements Runnable {
    private final AppLockNotificationActivity activity;

    private AppLockNotificationShowRunnable(AppLockNotificationActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AppLockNotificationActivity activity) {
        return new AppLockNotificationShowRunnable(activity);
    }

    @Override
    public void run() {
        // Each run calls openUsageAccessTip once, with no arguments and no state kept between
        // runs.
        activity.openUsageAccessTip();
    }
}
