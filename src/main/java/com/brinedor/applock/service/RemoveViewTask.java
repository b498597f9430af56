/*
 * A Runnable that detaches one captured recommended view from the window manager it was created
 * with.
 */
package com.brinedor.applock.service;

import android.view.WindowManager;

import com.brinedor.applock.features.applock.view.ApplockRecommendedView;

/**
 * Removes the recommended view from the window.
 */
final class RemoveViewTask implements Runnable {
    private final WindowManager windowManager;
    private final ApplockRecommendedView view;

    private RemoveViewTask(final WindowManager windowManager, final ApplockRecommendedView view) {
        this.windowManager = windowManager;
        this.view = view;
    }

    public static Runnable create(
            final WindowManager windowManager,
            final ApplockRecommendedView applockRecommendedView
    ) {
        return new RemoveViewTask(windowManager, applockRecommendedView);
    }

    @Override
    public void run() {
        // The view must still be attached to this window manager; removing a view the manager does
        // not hold throws IllegalArgumentException.
        windowManager.removeView(view);
    }
}
