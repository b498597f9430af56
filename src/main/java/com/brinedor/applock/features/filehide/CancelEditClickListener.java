/*
 * Forwards each click, with the clicked view, to FileHidedActivity.cancelEdit; create builds a new
 * instance per call, bound to the activity it is given.
 */
package com.brinedor.applock.features.filehide;

import android.view.View;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class CancelEditClickListener implements View.OnClickListener {
    private final FileHidedActivity activity;

    private CancelEditClickListener(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FileHidedActivity activity) {
        return new CancelEditClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.cancelEdit(view);
    }
}
