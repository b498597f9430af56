/*
 * Turns clicks into calls on AppLockSetUpActivity; each click hands its view to
 * onSecondAccessClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockSetUpSecondAccessClickListener implements View.OnClickListener {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpSecondAccessClickListener(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(AppLockSetUpActivity activity) {
        return new AppLockSetUpSecondAccessClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSecondAccessClicked(view);
    }
}
