/*
 * Sends dialog button presses to the static DefaultToSelectActivity.dismissDialog.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.DialogInterface;

final class DefaultToSelectDismissListener implements DialogInterface.OnClickListener {
    /**
     * The listener holds no state, so one shared instance serves every dialog it is set on.
     */
    private static final DefaultToSelectDismissListener INSTANCE = new DefaultToSelectDismissListener();

    private DefaultToSelectDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DefaultToSelectActivity.dismissDialog(dialogInterface, i);
    }
}
