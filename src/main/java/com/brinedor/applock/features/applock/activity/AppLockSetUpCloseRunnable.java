/*
 * Wraps one activity call as a Runnable so it can be posted or scheduled.
 */
package com.brinedor.applock.features.applock.activity;

final class AppLockSetUpCloseRunnable implements Runnable {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpCloseRunnable(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AppLockSetUpActivity activity) {
        return new AppLockSetUpCloseRunnable(activity);
    }

    @Override
    public void run() {
        // Each run calls showOpenWindowAccessTip once, with no arguments.
        activity.showOpenWindowAccessTip();
    }
}
