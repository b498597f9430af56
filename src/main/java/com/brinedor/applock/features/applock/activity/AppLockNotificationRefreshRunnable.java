/*
 * Wraps one activity call as a Runnable so it can be posted or scheduled.
 */
package com.brinedor.applock.features.applock.activity;

final class AppLockNotificationRefreshRunnable implements Runnable {
    private final AppLockNotificationActivity activity;

    private AppLockNotificationRefreshRunnable(AppLockNotificationActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AppLockNotificationActivity activity) {
        return new AppLockNotificationRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // Each run calls openWindowAccessTip once, with no arguments and no state kept between
        // runs.
        activity.openWindowAccessTip();
    }
}
