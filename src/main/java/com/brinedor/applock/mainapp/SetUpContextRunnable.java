/*
 * Holds a Context and, when run, passes it to the static SetUpFragment.showDelayedToast, so no
 * fragment reference is kept.
 */
package com.brinedor.applock.mainapp;

import android.content.Context;

final class SetUpContextRunnable implements Runnable {
    /**
     * Kept for as long as this Runnable is held.
     */
    private final Context context;

    private SetUpContextRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new SetUpContextRunnable(context);
    }

    @Override
    public void run() {
        SetUpFragment.showDelayedToast(context);
    }
}
