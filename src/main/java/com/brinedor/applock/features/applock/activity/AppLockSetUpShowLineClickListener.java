/*
 * Turns clicks into calls on AppLockSetUpActivity; each click hands its view to toggleShowLine.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockSetUpShowLineClickListener implements View.OnClickListener {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpShowLineClickListener(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(AppLockSetUpActivity activity) {
        return new AppLockSetUpShowLineClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.toggleShowLine(view);
    }
}
