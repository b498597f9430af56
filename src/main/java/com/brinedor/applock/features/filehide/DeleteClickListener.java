/*
 * Forwards each click, with the clicked view, to FileHidedActivity.onDeleteClick; create builds a
 * new instance per call, bound to the activity it is given.
 */
package com.brinedor.applock.features.filehide;

import android.view.View;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class DeleteClickListener implements View.OnClickListener {
    private final FileHidedActivity activity;

    private DeleteClickListener(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FileHidedActivity activity) {
        return new DeleteClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDeleteClick(view);
    }
}
