/*
 * Turns a click into a call on the set-up fragment's onUpdatePasswordClick, passing the clicked
 * view.
 */
package com.brinedor.applock.mainapp;

import android.view.View;

final class SetUpThirdClickListener implements View.OnClickListener {
    private final SetUpFragment fragment;

    private SetUpThirdClickListener(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a fresh listener bound to the given fragment.
     */
    public static View.OnClickListener create(SetUpFragment fragment) {
        return new SetUpThirdClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onUpdatePasswordClick(view);
    }
}
