/*
 * Sends every click on whichever view it is attached to into
 * CallRecorderActivity.dismissRenameDialog, passing the clicked view.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

final class CallRecorderClickListener implements View.OnClickListener
{
    private final CallRecorderActivity activity;

    private CallRecorderClickListener(final CallRecorderActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The factory hides the constructor and returns only the View.OnClickListener interface.
     */
    public static View.OnClickListener create(final CallRecorderActivity activity)
    {
        return new CallRecorderClickListener(activity);
    }

    @Override
    public void onClick(final View view)
    {
        activity.dismissRenameDialog(view);
    }
}
