/*
 * Turns clicks into calls on AppLockSetUpActivity; each click hands its view to
 * onOpenWindowClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockSetUpOpenWindowClickListener implements View.OnClickListener {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpOpenWindowClickListener(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(AppLockSetUpActivity activity) {
        return new AppLockSetUpOpenWindowClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onOpenWindowClicked(view);
    }
}
