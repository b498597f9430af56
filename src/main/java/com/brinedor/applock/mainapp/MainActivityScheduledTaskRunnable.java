/*
 * Wraps the activity's runScheduledTask as a Runnable so it can be posted or delayed wherever a
 * Runnable is accepted.
 */
package com.brinedor.applock.mainapp;

final class MainActivityScheduledTaskRunnable implements Runnable {
    private final MainNewActivity activity;

    private MainActivityScheduledTaskRunnable(MainNewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainNewActivity activity) {
        return new MainActivityScheduledTaskRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        activity.runScheduledTask();
    }
}
