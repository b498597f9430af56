/*
 * Turns clicks into calls on AppLockedActivity; each click hands its view to onFirstTabClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockedFirstClickListener implements View.OnClickListener {
    private final AppLockedActivity activity;

    private AppLockedFirstClickListener(AppLockedActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one.
     */
    public static View.OnClickListener create(AppLockedActivity activity) {
        return new AppLockedFirstClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onFirstTabClicked(view);
    }
}
