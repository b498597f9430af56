/*
 * A Runnable that calls CallSuspendWindowService.dismiss when run, so a dismissal can be posted or
 * scheduled instead of made at once.
 */
package com.brinedor.applock.features.callrecorder;

final class SuspendWindowDismissTask implements Runnable
{
    private final CallSuspendWindowService service;

    private SuspendWindowDismissTask(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    public static Runnable create(final CallSuspendWindowService service)
    {
        return new SuspendWindowDismissTask(service);
    }

    @Override
    public void run()
    {
        service.dismiss();
    }
}
