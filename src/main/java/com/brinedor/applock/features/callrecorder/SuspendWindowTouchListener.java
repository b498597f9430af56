/*
 * Lets CallSuspendWindowService.onDrag handle every touch on the attached view, so the dragging
 * logic stays in the service.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.MotionEvent;
import android.view.View;

final class SuspendWindowTouchListener implements View.OnTouchListener
{
    private final CallSuspendWindowService service;

    private SuspendWindowTouchListener(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    public static View.OnTouchListener create(final CallSuspendWindowService service)
    {
        return new SuspendWindowTouchListener(service);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        // The returned boolean goes straight back to the framework; true consumes the event, so
        // click listeners on the same view may not fire.
        return service.onDrag(view, motionEvent);
    }
}
