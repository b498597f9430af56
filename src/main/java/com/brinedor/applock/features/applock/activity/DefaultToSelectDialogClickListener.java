/*
 * Turns a dialog button press into a call on DefaultToSelectActivity.quitApp.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.DialogInterface;

final class DefaultToSelectDialogClickListener implements DialogInterface.OnClickListener {
    private final DefaultToSelectActivity activity;

    private DefaultToSelectDialogClickListener(DefaultToSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static DialogInterface.OnClickListener create(DefaultToSelectActivity activity) {
        return new DefaultToSelectDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Both the dialog and the index of the pressed button are passed on unchanged for quitApp
        // to act on.
        activity.quitApp(dialogInterface, i);
    }
}
