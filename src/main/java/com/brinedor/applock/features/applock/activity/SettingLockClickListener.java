/*
 * Click listener that passes each clicked view to the onViewClicked method of the
 * AppLockSettingLockActivity it holds. The constructor is private, so create is the only way to
 * build one.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class SettingLockClickListener implements View.OnClickListener {
    private final AppLockSettingLockActivity activity;

    private SettingLockClickListener(AppLockSettingLockActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AppLockSettingLockActivity activity) {
        return new SettingLockClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onViewClicked(view);
    }
}
