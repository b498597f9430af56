/*
 * Turns clicks into calls on AppLockSetUpActivity; each click hands its view to
 * onBootStartClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockSetUpViewClickListener implements View.OnClickListener {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpViewClickListener(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(AppLockSetUpActivity activity) {
        return new AppLockSetUpViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBootStartClicked(view);
    }
}
