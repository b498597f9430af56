/*
 * Click listener that passes each clicked view to the showSearchBar method of the
 * AppLockedActivity it holds. Instances are built only through create, because the constructor is
 * private.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class AppLockedSearchClickListener implements View.OnClickListener {
    private final AppLockedActivity activity;

    private AppLockedSearchClickListener(AppLockedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AppLockedActivity activity) {
        return new AppLockedSearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.showSearchBar(view);
    }
}
