/*
 * Dialog button listener that passes the dialog and the pressed button index to the static
 * AppLockThemeDetailsActivity.cancelDownload. It keeps no state, so one shared INSTANCE serves
 * every dialog.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.DialogInterface;

final class ThemeDetailsCancelListener implements DialogInterface.OnClickListener {
    private static final ThemeDetailsCancelListener INSTANCE = new ThemeDetailsCancelListener();

    private ThemeDetailsCancelListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppLockThemeDetailsActivity.cancelDownload(dialogInterface, i);
    }
}
