/*
 * Relays each change of a compound button's checked state to
 * CallRecorderActivity.setFloatWindowEnabled, passing the button and its new state.
 */
package com.brinedor.applock.features.callrecorder;

import android.widget.CompoundButton;

final class CallRecorderCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final CallRecorderActivity activity;

    private CallRecorderCheckedListener(final CallRecorderActivity activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(final CallRecorderActivity activity)
    {
        return new CallRecorderCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // The platform fires this for user taps and for setChecked calls that change the state
        // alike.
        activity.setFloatWindowEnabled(buttonView, isChecked);
    }
}
