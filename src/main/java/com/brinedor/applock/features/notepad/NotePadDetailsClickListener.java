/*
 * Click listener holding a NotePadDetailsActivity that forwards each click, with the clicked view,
 * to its showShareMenu; the private constructor leaves the static of factory as the only way in.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NotePadDetailsClickListener implements View.OnClickListener {
    private final NotePadDetailsActivity activity;

    private NotePadDetailsClickListener(NotePadDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(NotePadDetailsActivity activity) {
        return new NotePadDetailsClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.showShareMenu(v);
    }
}
