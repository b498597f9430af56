/*
 * Wraps a static AppLockSetUpActivity call as a Runnable, holding a Context rather than an
 * activity.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Context;

final class AppLockSetUpContextRunnable implements Runnable {
    /**
     * This is captured at create time and used only when run fires.
     */
    private final Context context;

    private AppLockSetUpContextRunnable(Context context) {
        this.context = context;
    }

    public static Runnable create(Context context) {
        return new AppLockSetUpContextRunnable(context);
    }

    @Override
    public void run() {
        // Each run calls refreshSwipeWhitelist once.
        AppLockSetUpActivity.refreshSwipeWhitelist(context);
    }
}
