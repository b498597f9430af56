/*
 * Turns a click on any view into a call to NotePadActivity.onBackClick with that view. Instances
 * come only from the static of factory.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NotePadOptionClickListener implements View.OnClickListener {

    private final NotePadActivity activity;

    private NotePadOptionClickListener(NotePadActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(NotePadActivity activity) {
        return new NotePadOptionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
