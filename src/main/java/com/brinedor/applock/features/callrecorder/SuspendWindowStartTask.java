/*
 * A Runnable form of CallSuspendWindowService.start; the service reference is final and set once
 * through create.
 */
package com.brinedor.applock.features.callrecorder;

final class SuspendWindowStartTask implements Runnable
{
    private final CallSuspendWindowService service;

    private SuspendWindowStartTask(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    public static Runnable create(final CallSuspendWindowService service)
    {
        return new SuspendWindowStartTask(service);
    }

    @Override
    public void run()
    {
        service.start();
    }
}
