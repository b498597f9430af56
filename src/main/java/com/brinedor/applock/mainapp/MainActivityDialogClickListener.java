/*
 * Routes a dialog button press to the activity's onAccessDialogPositive together with a boolean
 * fixed when the listener was made.
 */
package com.brinedor.applock.mainapp;

import android.content.DialogInterface;

final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final MainNewActivity activity;
    /**
     * Captured at creation and passed as the first argument on every click; it never changes
     * afterward.
     */
    private final boolean flag;

    private MainActivityDialogClickListener(MainNewActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static DialogInterface.OnClickListener create(MainNewActivity activity, boolean flag) {
        return new MainActivityDialogClickListener(activity, flag);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which code pass through unchanged.
        activity.onAccessDialogPositive(flag, dialog, which);
    }
}
