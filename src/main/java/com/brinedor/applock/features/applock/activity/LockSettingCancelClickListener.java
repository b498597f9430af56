/*
 * Adapts an AppLockSettingLockActivity to View.OnClickListener, so every click on the view it is
 * set on goes straight to the activity's onCancelClick with that view. Instances come only from
 * create.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class LockSettingCancelClickListener implements View.OnClickListener {

    private final AppLockSettingLockActivity activity;

    private LockSettingCancelClickListener(AppLockSettingLockActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AppLockSettingLockActivity activity) {
        return new LockSettingCancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick(view);
    }
}
