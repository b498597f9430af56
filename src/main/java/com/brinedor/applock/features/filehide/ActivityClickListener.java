/*
 * Forwards each click to FileHidedActivity.unhideSelected, passing the clicked view unchanged;
 * create builds a new instance for each call, bound to the activity it is given.
 */
package com.brinedor.applock.features.filehide;

import android.view.View;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class ActivityClickListener implements View.OnClickListener {
    private final FileHidedActivity activity;

    private ActivityClickListener(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FileHidedActivity activity) {
        return new ActivityClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.unhideSelected(view);
    }
}
