/*
 * Wraps CallSuspendWindowService.hide as a Runnable; each run makes one call on the service
 * captured at creation.
 */
package com.brinedor.applock.features.callrecorder;

final class SuspendWindowHideTask implements Runnable
{
    private final CallSuspendWindowService service;

    private SuspendWindowHideTask(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    public static Runnable create(final CallSuspendWindowService service)
    {
        return new SuspendWindowHideTask(service);
    }

    @Override
    public void run()
    {
        service.hide();
    }
}
