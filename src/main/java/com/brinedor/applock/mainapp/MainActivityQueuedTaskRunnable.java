/*
 * Wraps the activity's runQueuedTask as a Runnable so it can be posted or scheduled wherever a
 * Runnable is accepted.
 */
package com.brinedor.applock.mainapp;

final class MainActivityQueuedTaskRunnable implements Runnable {
    private final MainNewActivity activity;

    private MainActivityQueuedTaskRunnable(MainNewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainNewActivity activity) {
        return new MainActivityQueuedTaskRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        activity.runQueuedTask();
    }
}
