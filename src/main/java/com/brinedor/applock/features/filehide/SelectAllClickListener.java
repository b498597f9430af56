/*
 * Forwards each click, with the clicked view, to FileHidedActivity.onSelectAllClick; create builds
 * a new instance per call, bound to the activity it is given.
 */
package com.brinedor.applock.features.filehide;

import android.view.View;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class SelectAllClickListener implements View.OnClickListener {
    private final FileHidedActivity activity;

    private SelectAllClickListener(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FileHidedActivity activity) {
        return new SelectAllClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSelectAllClick(view);
    }
}
