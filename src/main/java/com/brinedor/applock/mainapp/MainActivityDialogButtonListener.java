/*
 * Routes a dialog button press to the activity's onRateDialogConfirm, handing over both the dialog
 * and the which code supplied by DialogInterface.
 */
package com.brinedor.applock.mainapp;

import android.content.DialogInterface;

final class MainActivityDialogButtonListener implements DialogInterface.OnClickListener {
    private final MainNewActivity activity;

    private MainActivityDialogButtonListener(MainNewActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity reference lives as long as the dialog keeps this listener.
     */
    public static DialogInterface.OnClickListener create(MainNewActivity activity) {
        return new MainActivityDialogButtonListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onRateDialogConfirm(dialog, which);
    }
}
