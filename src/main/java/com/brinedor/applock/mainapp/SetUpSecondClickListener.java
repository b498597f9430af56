package com.brinedor.applock.mainapp;

import android.view.View;

/**
 * Sends a view click to onVibrationLayoutClick, passing along the view that was clicked.
 */
final class SetUpSecondClickListener implements View.OnClickListener {
    private final SetUpFragment fragment;

    private SetUpSecondClickListener(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SetUpFragment fragment) {
        return new SetUpSecondClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onVibrationLayoutClick(view);
    }
}
