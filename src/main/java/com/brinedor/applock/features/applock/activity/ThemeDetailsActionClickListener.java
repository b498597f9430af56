/*
 * Click listener that passes each clicked view to the onActionClicked method of the
 * AppLockThemeDetailsActivity it holds. The constructor is private, so instances come only from
 * create.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class ThemeDetailsActionClickListener implements View.OnClickListener {
    private final AppLockThemeDetailsActivity activity;

    private ThemeDetailsActionClickListener(AppLockThemeDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AppLockThemeDetailsActivity activity) {
        return new ThemeDetailsActionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onActionClicked(view);
    }
}
