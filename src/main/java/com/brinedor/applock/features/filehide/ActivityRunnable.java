/*
 * Runnable that calls FileHidedActivity.syncFileList on whichever thread runs it, since it does no
 * thread switching itself; create builds a new instance per call.
 */
package com.brinedor.applock.features.filehide;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class ActivityRunnable implements Runnable {
    private final FileHidedActivity activity;

    private ActivityRunnable(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FileHidedActivity activity) {
        return new ActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.syncFileList();
    }
}
