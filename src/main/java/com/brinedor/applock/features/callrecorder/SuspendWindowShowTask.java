/*
 * Wraps CallSuspendWindowService.show in a Runnable, so the call can be queued on a handler or
 * thread instead of run immediately.
 */
package com.brinedor.applock.features.callrecorder;

final class SuspendWindowShowTask implements Runnable
{
    private final CallSuspendWindowService service;

    private SuspendWindowShowTask(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    public static Runnable create(final CallSuspendWindowService service)
    {
        return new SuspendWindowShowTask(service);
    }

    @Override
    public void run()
    {
        service.show();
    }
}
