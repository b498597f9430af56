/*
 * A Runnable form of CallSuspendWindowService.stop, calling it once per run on the service given
 * to create.
 */
package com.brinedor.applock.features.callrecorder;

final class SuspendWindowStopTask implements Runnable
{
    private final CallSuspendWindowService service;

    private SuspendWindowStopTask(final CallSuspendWindowService service)
    {
        this.service = service;
    }

    public static Runnable create(final CallSuspendWindowService service)
    {
        return new SuspendWindowStopTask(service);
    }

    @Override
    public void run()
    {
        service.stop();
    }
}
