package com.brinedor.applock.features.applock.activity;

import android.view.View;

/**
 * Clicks call hideMenu with the clicked view; this listener adds no checks of its own.
 */
final class GiftThemeToDIYPasswordAccessClickListener implements View.OnClickListener {
    private final GiftThemeToDIYPasswordActivity activity;

    private GiftThemeToDIYPasswordAccessClickListener(GiftThemeToDIYPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GiftThemeToDIYPasswordActivity activity) {
        return new GiftThemeToDIYPasswordAccessClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.hideMenu(view);
    }
}
