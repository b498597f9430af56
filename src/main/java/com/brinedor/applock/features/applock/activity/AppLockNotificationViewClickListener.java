/*
 * Turns clicks into calls on AppLockNotificationActivity; each click hands its view to
 * onUsageClick.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockNotificationViewClickListener implements View.OnClickListener {
    private final AppLockNotificationActivity activity;

    private AppLockNotificationViewClickListener(AppLockNotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(AppLockNotificationActivity activity) {
        return new AppLockNotificationViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onUsageClick(view);
    }
}
