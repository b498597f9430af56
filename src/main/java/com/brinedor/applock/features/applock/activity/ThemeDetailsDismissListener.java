/*
 * Dialog button listener that passes the dialog and the button index to the static
 * AppLockThemeDetailsActivity.dismissDialog. It holds no fields, so getInstance always returns the
 * same shared INSTANCE.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.DialogInterface;

final class ThemeDetailsDismissListener implements DialogInterface.OnClickListener {
    private static final ThemeDetailsDismissListener INSTANCE = new ThemeDetailsDismissListener();

    private ThemeDetailsDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppLockThemeDetailsActivity.dismissDialog(dialogInterface, i);
    }
}
