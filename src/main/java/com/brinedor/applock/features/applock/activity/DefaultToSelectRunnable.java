/*
 * Wraps one activity call as a Runnable so it can be posted or scheduled.
 */
package com.brinedor.applock.features.applock.activity;

final class DefaultToSelectRunnable implements Runnable {
    private final DefaultToSelectActivity activity;

    private DefaultToSelectRunnable(DefaultToSelectActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(DefaultToSelectActivity activity) {
        return new DefaultToSelectRunnable(activity);
    }

    @Override
    public void run() {
        // Each run calls openMainActivity once, with no arguments.
        activity.openMainActivity();
    }
}
