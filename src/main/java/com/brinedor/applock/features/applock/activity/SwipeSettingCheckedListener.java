/*
 * Passes check-state changes from a CompoundButton to SwipeSettingActivity's static method
 * access$5700.
 */
package com.brinedor.applock.features.applock.activity;

import android.widget.CompoundButton;

final class SwipeSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SwipeSettingActivity activity;

    private SwipeSettingCheckedListener(SwipeSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static CompoundButton.OnCheckedChangeListener create(SwipeSettingActivity activity) {
        return new SwipeSettingCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The arguments are the activity, then the button, then its new checked state, all
        // unchanged.
        SwipeSettingActivity.access$5700(activity, compoundButton, isChecked);
    }
}
