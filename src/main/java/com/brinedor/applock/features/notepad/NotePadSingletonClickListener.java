/*
 * One shared, stateless click listener that hands every click to
 * NotePadActivity.NoteAdapter.ignoreClick; since it holds no state, the same INSTANCE can serve
 * any number of views.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NotePadSingletonClickListener implements View.OnClickListener {
    private static final NotePadSingletonClickListener INSTANCE = new NotePadSingletonClickListener();

    private NotePadSingletonClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        NotePadActivity.NoteAdapter.ignoreClick(v);
    }
}
