/*
 * Routes clicks from the attached view to CallSuspendWindowService.onCloseClick, handing over the
 * clicked view.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

final class SuspendWindowCloseClickListener implements View.OnClickListener
{
    private final CallSuspendWindowService service;

    private SuspendWindowCloseClickListener(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    /**
     * Kept separate from the window-click listener so the close control reaches a different
     * service method.
     */
    public static View.OnClickListener create(final CallSuspendWindowService service)
    {
        return new SuspendWindowCloseClickListener(service);
    }

    @Override
    public void onClick(final View view)
    {
        service.onCloseClick(view);
    }
}
