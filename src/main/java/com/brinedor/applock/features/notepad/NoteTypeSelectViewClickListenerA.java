/*
 * Click listener holding a NoteTypeSelectView that forwards each click, with the clicked view, to
 * its onAllClicked; the private constructor leaves the static of factory as the only way in.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NoteTypeSelectViewClickListenerA implements View.OnClickListener {
    private final NoteTypeSelectView view;

    private NoteTypeSelectViewClickListenerA(NoteTypeSelectView view) {
        this.view = view;
    }

    public static View.OnClickListener of(NoteTypeSelectView view) {
        return new NoteTypeSelectViewClickListenerA(view);
    }

    @Override
    public void onClick(View v) {
        view.onAllClicked(v);
    }
}
