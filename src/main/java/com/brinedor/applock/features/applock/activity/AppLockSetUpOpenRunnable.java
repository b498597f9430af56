/*
 * Wraps one activity call as a Runnable so it can be posted or scheduled.
 */
package com.brinedor.applock.features.applock.activity;

final class AppLockSetUpOpenRunnable implements Runnable {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpOpenRunnable(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AppLockSetUpActivity activity) {
        return new AppLockSetUpOpenRunnable(activity);
    }

    @Override
    public void run() {
        // Each run calls showBootStartAccessTip once, with no arguments.
        activity.showBootStartAccessTip();
    }
}
