/*
 * Passes every click on the view it is attached to into CallSuspendWindowService.onWindowClick,
 * along with that view.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

final class SuspendWindowClickListener implements View.OnClickListener
{
    private final CallSuspendWindowService service;

    private SuspendWindowClickListener(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    /**
     * Returns only the interface; the service reference is kept for the listener's lifetime.
     */
    public static View.OnClickListener create(final CallSuspendWindowService service)
    {
        return new SuspendWindowClickListener(service);
    }

    @Override
    public void onClick(final View view)
    {
        service.onWindowClick(view);
    }
}
