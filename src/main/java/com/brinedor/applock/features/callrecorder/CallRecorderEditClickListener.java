/*
 * Ties a click to CallRecorderActivity.renameRecord, carrying a label and an EditText that are
 * fixed when the listener is built.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;
import android.widget.EditText;

final class CallRecorderEditClickListener implements View.OnClickListener
{
    private final CallRecorderActivity activity;
    /**
     * The label is captured once, so a later label needs a new listener; this one keeps passing
     * the old value.
     */
    private final String label;
    private final EditText editText;

    private CallRecorderEditClickListener(
            final CallRecorderActivity activity,
            final String label,
            final EditText editText)
    {
        this.activity = activity;
        this.label = label;
        this.editText = editText;
    }

    public static View.OnClickListener create(
            final CallRecorderActivity activity,
            final String label,
            final EditText editText)
    {
        return new CallRecorderEditClickListener(activity, label, editText);
    }

    @Override
    public void onClick(final View view)
    {
        // The EditText is passed as a reference, so renameRecord sees whatever text it holds at
        // click time, not at creation.
        activity.renameRecord(label, editText, view);
    }
}
