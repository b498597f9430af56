/*
 * Turns a click on any view into a call to NotePadActivity.onDeleteAllClick with that view.
 * Instances come only from the static of factory.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NotePadToolClickListener implements View.OnClickListener {

    private final NotePadActivity activity;

    private NotePadToolClickListener(NotePadActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(NotePadActivity activity) {
        return new NotePadToolClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onDeleteAllClick(view);
    }
}
