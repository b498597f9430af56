/*
 * Runnable that calls startLockService on the AppLockNotificationActivity it holds, each time it
 * runs. Instances come only from create, because the constructor is private.
 */
package com.brinedor.applock.features.applock.activity;

final class StartLockServiceRunnable implements Runnable {
    private final AppLockNotificationActivity activity;

    private StartLockServiceRunnable(AppLockNotificationActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AppLockNotificationActivity activity) {
        return new StartLockServiceRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.startLockService();
    }
}
