package com.brinedor.applock.features.applock.activity;

import android.view.View;

/**
 * Forwards every click through AppLockThemeDetailsActivity.access$5300, passing the captured
 * activity and the clicked view.
 */
final class ThemeDetailsClickListener implements View.OnClickListener {
    private final AppLockThemeDetailsActivity activity;

    private ThemeDetailsClickListener(AppLockThemeDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AppLockThemeDetailsActivity activity) {
        return new ThemeDetailsClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        AppLockThemeDetailsActivity.access$5300(this.activity, view);
    }
}
