/*
 * Turns a dismissal of the recommended view into a call to AppLockService.animateRecommendedOut.
 * It passes back the view type, the view and the window manager that were captured when the
 * listener was created, so the service needs no lookup of its own to find them.
 */
package com.brinedor.applock.service;

import android.view.WindowManager;

import com.brinedor.applock.features.applock.view.ApplockRecommendedView;

/**
 * Forwards the dismissal of the recommended view to the service.
 */
final class RecommendedViewListener implements ApplockRecommendedView.DismissListener {
    private final AppLockService appLock;
    /**
     * Supplied by the caller and handed back unchanged on dismiss; this class never reads it.
     */
    private final int viewType;
    private final ApplockRecommendedView view;
    private final WindowManager windowManager;

    private RecommendedViewListener(
            final AppLockService appLock,
            final int viewType,
            final ApplockRecommendedView view,
            final WindowManager windowManager
    ) {
        this.appLock = appLock;
        this.viewType = viewType;
        this.view = view;
        this.windowManager = windowManager;
    }

    public static ApplockRecommendedView.DismissListener create(
            final AppLockService appLock,
            final int viewType,
            final ApplockRecommendedView view,
            final WindowManager windowManager
    ) {
        return new RecommendedViewListener(appLock, viewType, view, windowManager);
    }

    @Override
    public void onDismiss() {
        // All dismissal handling happens in the service; this call is the only thing done here.
        appLock.animateRecommendedOut(viewType, view, windowManager);
    }
}
