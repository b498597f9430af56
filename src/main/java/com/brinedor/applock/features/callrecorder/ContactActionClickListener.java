/*
 * Opens the per-record menu: on click it calls RecordAdapter.showRecordMenu with the row's view
 * holder and the CallRecord captured at creation, plus the clicked view.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

import com.brinedor.applock.features.callrecorder.db.CallRecord;

final class ContactActionClickListener implements View.OnClickListener
{
    private final CallRecorderActivity.RecordAdapter holder;
    /**
     * Row holder and record are bound together here, so a recycled row that is re-bound needs a
     * new listener for the menu to target that row's current record.
     */
    private final CallRecorderActivity.RecordAdapter.RecordViewHolder entry;
    private final CallRecord record;

    private ContactActionClickListener(
            final CallRecorderActivity.RecordAdapter holder,
            final CallRecorderActivity.RecordAdapter.RecordViewHolder entry,
            final CallRecord record)
    {
        this.holder = holder;
        this.entry = entry;
        this.record = record;
    }

    public static View.OnClickListener create(
            final CallRecorderActivity.RecordAdapter holder,
            final CallRecorderActivity.RecordAdapter.RecordViewHolder entry,
            final CallRecord record)
    {
        return new ContactActionClickListener(holder, entry, record);
    }

    @Override
    public void onClick(final View view)
    {
        holder.showRecordMenu(entry, record, view);
    }
}
