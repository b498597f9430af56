/*
 * Passes check-state changes of a compound button to the fragment's onActivateLockerToggled, with
 * both the button and its new checked value.
 */
package com.brinedor.applock.mainapp;

import android.widget.CompoundButton;

final class SetUpFirstCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SetUpFragment fragment;

    private SetUpFirstCheckListener(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a fresh listener bound to the given fragment.
     */
    public static CompoundButton.OnCheckedChangeListener create(SetUpFragment fragment) {
        return new SetUpFirstCheckListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // isChecked is the state after the change.
        fragment.onActivateLockerToggled(button, isChecked);
    }
}
