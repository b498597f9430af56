/*
 * Forwards a dialog button press to the static MainNewActivity.onRateDialogCancel; it holds no
 * state, so one shared instance serves every dialog.
 */
package com.brinedor.applock.mainapp;

import android.content.DialogInterface;

final class MainActivityDialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final MainActivityDialogDismissListener INSTANCE = new MainActivityDialogDismissListener();

    private MainActivityDialogDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainNewActivity.onRateDialogCancel(dialog, which);
    }
}
