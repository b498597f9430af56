/*
 * Forwards a dismissal of the record guide view to AppLockService.animateRecordGuideOut, together
 * with the view type and the view captured at creation.
 */
package com.brinedor.applock.service;

import com.brinedor.applock.features.callrecorder.RecordGuideView;

/**
 * Forwards the dismissal of the record guide view to the service.
 */
final class RecordGuideListener implements RecordGuideView.RecordGuideListener {
    private final AppLockService appLock;
    /**
     * Handed back unchanged on dismiss; this class never reads it.
     */
    private final int viewType;
    private final RecordGuideView view;

    private RecordGuideListener(
            final AppLockService appLock,
            final int viewType,
            final RecordGuideView view
    ) {
        this.appLock = appLock;
        this.viewType = viewType;
        this.view = view;
    }

    public static RecordGuideView.RecordGuideListener create(
            final AppLockService appLock,
            final int viewType,
            final RecordGuideView view
    ) {
        return new RecordGuideListener(appLock, viewType, view);
    }

    @Override
    public void onDismiss() {
        // No window manager is passed here, unlike the recommended-view listener.
        appLock.animateRecordGuideOut(viewType, view);
    }
}
