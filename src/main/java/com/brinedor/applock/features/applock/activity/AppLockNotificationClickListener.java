/*
 * Turns clicks into calls on AppLockNotificationActivity; each click hands its view to
 * onWindowClick.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockNotificationClickListener implements View.OnClickListener {
    private final AppLockNotificationActivity activity;

    private AppLockNotificationClickListener(AppLockNotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static View.OnClickListener create(AppLockNotificationActivity activity) {
        return new AppLockNotificationClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onWindowClick(view);
    }
}
