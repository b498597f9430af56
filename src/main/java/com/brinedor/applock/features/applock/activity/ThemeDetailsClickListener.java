/*
 * Instances come only from create, which stores the AppLockThemeDetailsActivity that receives the
 * clicks. Each listener keeps that activity for its whole lifetime, and no state is shared between
 * listeners.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

/**
 * Forwards every click to the captured activity's onBackClicked, passing the clicked view.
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
        this.activity.onBackClicked(view);
    }
}
