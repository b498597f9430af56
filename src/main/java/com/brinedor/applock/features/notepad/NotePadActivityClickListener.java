/*
 * Click listener holding a NotePadActivity that forwards each click, with the clicked view, to its
 * toggleTypeSelect; the private constructor leaves the static of factory as the only way in.
 */
package com.brinedor.applock.features.notepad;

import android.view.View;

final class NotePadActivityClickListener implements View.OnClickListener {
    private final NotePadActivity activity;

    private NotePadActivityClickListener(NotePadActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(NotePadActivity activity) {
        return new NotePadActivityClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.toggleTypeSelect(v);
    }
}
