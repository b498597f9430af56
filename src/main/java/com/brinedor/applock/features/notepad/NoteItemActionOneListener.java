/*
 * Click listener bound to one note that hands every click, with the clicked view, to
 * NotePadActivity.NoteAdapter.restoreNote; instances come only from the static of factory.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

import com.brinedor.applock.features.notepad.data.Note;

final class NoteItemActionOneListener implements View.OnClickListener {
    private final Note note;

    private NoteItemActionOneListener(Note note) {
        this.note = note;
    }

    public static View.OnClickListener of(Note note) {
        return new NoteItemActionOneListener(note);
    }

    @Override
    public void onClick(View v) {
        NotePadActivity.NoteAdapter.restoreNote(note, v);
    }
}
