/*
 * Holds three final references set by the private constructor, which is reachable only through
 * create; each click reuses them unchanged, along with the clicked view.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

/**
 * Binds one row's label and view holder at creation, then hands the click to the adapter's
 * onPlayCheckClick.
 */
final class ContactItemClickListener implements View.OnClickListener
{
    private final CallRecorderActivity.RecordAdapter holder;
    private final String label;
    private final CallRecorderActivity.RecordAdapter.RecordViewHolder entry;

    private ContactItemClickListener(
            final CallRecorderActivity.RecordAdapter holder,
            final String label,
            final CallRecorderActivity.RecordAdapter.RecordViewHolder entry)
    {
        this.holder = holder;
        this.label = label;
        this.entry = entry;
    }

    /**
     * When a row is re-bound to another record, a fresh listener from this factory keeps the label
     * matching the row's current content.
     */
    public static View.OnClickListener create(
            final CallRecorderActivity.RecordAdapter holder,
            final String label,
            final CallRecorderActivity.RecordAdapter.RecordViewHolder entry)
    {
        return new ContactItemClickListener(holder, label, entry);
    }

    @Override
    public void onClick(final View v)
    {
        holder.onPlayCheckClick(label, entry, v);
    }
}
