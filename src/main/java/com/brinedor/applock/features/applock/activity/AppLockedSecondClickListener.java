/*
 * Turns clicks into calls on AppLockedActivity; each click hands its view to onSecondTabClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockedSecondClickListener implements View.OnClickListener {
    private final AppLockedActivity activity;

    private AppLockedSecondClickListener(AppLockedActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one.
     */
    public static View.OnClickListener create(AppLockedActivity activity) {
        return new AppLockedSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSecondTabClicked(view);
    }
}
