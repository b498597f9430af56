/*
 * Click listener holding a NoteTypeSelectView that forwards each click, with the clicked view, to
 * its onRecycleClicked; the private constructor leaves the static of factory as the only way in.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NoteTypeSelectViewClickListenerB implements View.OnClickListener {
    private final NoteTypeSelectView view;

    private NoteTypeSelectViewClickListenerB(NoteTypeSelectView view) {
        this.view = view;
    }

    public static View.OnClickListener of(NoteTypeSelectView view) {
        return new NoteTypeSelectViewClickListenerB(view);
    }

    @Override
    public void onClick(View v) {
        view.onRecycleClicked(v);
    }
}
