/*
 * Turns a click into a call on the set-up fragment's onShowLineLayoutClick, passing the clicked
 * view.
 */
package com.brinedor.applock.mainapp;

import android.view.View;

final class SetUpShowLineClickListener implements View.OnClickListener {
    private final SetUpFragment fragment;

    private SetUpShowLineClickListener(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a fresh listener bound to the given fragment.
     */
    public static View.OnClickListener create(SetUpFragment fragment) {
        return new SetUpShowLineClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onShowLineLayoutClick(view);
    }
}
