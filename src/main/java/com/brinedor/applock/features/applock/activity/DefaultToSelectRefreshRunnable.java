/*
 * Wraps one activity call as a Runnable so it can be posted or scheduled.
 */
package com.brinedor.applock.features.applock.activity;

final class DefaultToSelectRefreshRunnable implements Runnable {
    private final DefaultToSelectActivity activity;

    private DefaultToSelectRefreshRunnable(DefaultToSelectActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(DefaultToSelectActivity activity) {
        return new DefaultToSelectRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // Each run calls closeActivity once, with no arguments.
        activity.closeActivity();
    }
}
