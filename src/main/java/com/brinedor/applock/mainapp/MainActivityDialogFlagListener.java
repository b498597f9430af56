/*
 * Forwards a dialog button press, with a boolean captured at creation, to the static
 * MainNewActivity.onAccessDialogNegative, so no activity reference is held.
 */
package com.brinedor.applock.mainapp;

import android.content.DialogInterface;

final class MainActivityDialogFlagListener implements DialogInterface.OnClickListener {
    private final boolean flag;

    private MainActivityDialogFlagListener(boolean flag) {
        this.flag = flag;
    }

    /**
     * Each call makes a new instance carrying its own flag.
     */
    public static DialogInterface.OnClickListener create(boolean flag) {
        return new MainActivityDialogFlagListener(flag);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainNewActivity.onAccessDialogNegative(flag, dialog, which);
    }
}
