/*
 * Turns a click on any view into a call to NotePadActivity.hideTypeSelectView with that view.
 * Instances come only from the static of factory.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NotePadItemClickListener implements View.OnClickListener {

    private final NotePadActivity activity;

    private NotePadItemClickListener(NotePadActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(NotePadActivity activity) {
        return new NotePadItemClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.hideTypeSelectView(view);
    }
}
