/*
 * Turns clicks into calls on CustomPasswordActivity; each click hands its view to
 * onCancelButtonClick.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class CustomPasswordKeyClickListener implements View.OnClickListener {
    private final CustomPasswordActivity activity;

    private CustomPasswordKeyClickListener(CustomPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(CustomPasswordActivity activity) {
        return new CustomPasswordKeyClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelButtonClick(view);
    }
}
