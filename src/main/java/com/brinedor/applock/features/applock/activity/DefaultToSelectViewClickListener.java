/*
 * Turns clicks into calls on DefaultToSelectActivity; each click hands its view to
 * onSelectClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class DefaultToSelectViewClickListener implements View.OnClickListener {
    private final DefaultToSelectActivity activity;

    private DefaultToSelectViewClickListener(DefaultToSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(DefaultToSelectActivity activity) {
        return new DefaultToSelectViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSelectClicked(view);
    }
}
