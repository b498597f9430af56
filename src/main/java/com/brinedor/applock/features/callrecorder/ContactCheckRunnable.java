/*
 * Packs RecordAdapter.updateProgress into a Runnable. The three references are final and set once
 * through create, and run does nothing else, so each post of the same instance repeats that exact
 * call.
 */
package com.brinedor.applock.features.callrecorder;

import android.widget.CheckBox;

/**
 * Posted as a Runnable so updateProgress runs later with the checkbox and row captured when it
 * was created.
 */
final class ContactCheckRunnable implements Runnable
{
    private final CallRecorderActivity.RecordAdapter holder;
    private final CheckBox checkBox;
    private final CallRecorderActivity.RecordAdapter.RecordViewHolder entry;

    private ContactCheckRunnable(
            final CallRecorderActivity.RecordAdapter holder,
            final CheckBox checkBox,
            final CallRecorderActivity.RecordAdapter.RecordViewHolder entry)
    {
        this.holder = holder;
        this.checkBox = checkBox;
        this.entry = entry;
    }

    public static Runnable create(
            final CallRecorderActivity.RecordAdapter holder,
            final CheckBox checkBox,
            final CallRecorderActivity.RecordAdapter.RecordViewHolder entry)
    {
        return new ContactCheckRunnable(holder, checkBox, entry);
    }

    @Override
    public void run()
    {
        // The checkbox and row are the ones given to create; if the row has since been re-bound,
        // the call still uses these same view objects.
        holder.updateProgress(checkBox, entry);
    }
}
