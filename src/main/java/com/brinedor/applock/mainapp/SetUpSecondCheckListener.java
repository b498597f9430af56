/*
 * Passes check-state changes of a compound button to the fragment's onVibrationToggled, with both
 * the button and its new checked value.
 */
package com.brinedor.applock.mainapp;

import android.widget.CompoundButton;

final class SetUpSecondCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SetUpFragment fragment;

    private SetUpSecondCheckListener(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a fresh listener bound to the given fragment.
     */
    public static CompoundButton.OnCheckedChangeListener create(SetUpFragment fragment) {
        return new SetUpSecondCheckListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // isChecked is the state after the change.
        fragment.onVibrationToggled(button, isChecked);
    }
}
