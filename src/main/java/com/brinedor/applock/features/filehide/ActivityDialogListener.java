/*
 * Dialog button listener that forwards every click, with its dialog and button index unchanged, to
 * FileHidedActivity.deleteSelectedFiles; create builds a new instance per call, bound to the given
 * activity.
 */
package com.brinedor.applock.features.filehide;

import android.content.DialogInterface;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class ActivityDialogListener implements DialogInterface.OnClickListener {
    private final FileHidedActivity activity;

    private ActivityDialogListener(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(FileHidedActivity activity) {
        return new ActivityDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelectedFiles(dialog, which);
    }
}
