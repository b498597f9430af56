/*
 * Passes check-state changes from a CompoundButton to AppLockSetUpActivity.onShowLineChanged.
 */
package com.brinedor.applock.features.applock.activity;

import android.widget.CompoundButton;

final class AppLockSetUpShowLineCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AppLockSetUpActivity activity;

    private AppLockSetUpShowLineCheckedListener(AppLockSetUpActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(AppLockSetUpActivity activity) {
        return new AppLockSetUpShowLineCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The button and its new checked state pass through unchanged, so the activity sees the
        // same values Android delivered.
        activity.onShowLineChanged(compoundButton, isChecked);
    }
}
