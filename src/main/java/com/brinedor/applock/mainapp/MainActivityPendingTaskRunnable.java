/*
 * Wraps the activity's runPendingTask as a Runnable so it can be posted or scheduled wherever a
 * Runnable is accepted.
 */
package com.brinedor.applock.mainapp;

final class MainActivityPendingTaskRunnable implements Runnable {
    private final MainNewActivity activity;

    private MainActivityPendingTaskRunnable(MainNewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainNewActivity activity) {
        return new MainActivityPendingTaskRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        activity.runPendingTask();
    }
}
