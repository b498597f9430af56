/*
 * Adapts an AppLockSettingLockActivity to View.OnClickListener, so every click on the view it is
 * set on goes straight to the activity's onConfirmClick with that view. Instances come only from
 * create.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class LockSettingConfirmClickListener implements View.OnClickListener {

    private final AppLockSettingLockActivity activity;

    private LockSettingConfirmClickListener(AppLockSettingLockActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AppLockSettingLockActivity activity) {
        return new LockSettingConfirmClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onConfirmClick(view);
    }
}
