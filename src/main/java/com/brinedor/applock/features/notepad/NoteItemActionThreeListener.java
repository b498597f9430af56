/*
 * Click listener that captures an adapter, one of its NormalViewHolder rows and the note shown
 * there, and on click passes all three plus the clicked view to that adapter's onNormalItemClick.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

import com.brinedor.applock.features.notepad.data.Note;

final class NoteItemActionThreeListener implements View.OnClickListener {
    private final NotePadActivity.NoteAdapter owner;
    /**
     * Holder and note are fixed at creation, so a row rebound to another note needs a new
     * listener, or clicks pass the old note.
     */
    private final NotePadActivity.NoteAdapter.NormalViewHolder item;
    private final Note note;

    private NoteItemActionThreeListener(NotePadActivity.NoteAdapter owner, NotePadActivity.NoteAdapter.NormalViewHolder item, Note note) {
        this.owner = owner;
        this.item = item;
        this.note = note;
    }

    public static View.OnClickListener of(NotePadActivity.NoteAdapter owner, NotePadActivity.NoteAdapter.NormalViewHolder item, Note note) {
        return new NoteItemActionThreeListener(owner, item, note);
    }

    @Override
    public void onClick(View v) {
        owner.onNormalItemClick(item, note, v);
    }
}
