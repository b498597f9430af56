/*
 * Adapts a view click into a call on the owning fragment's hideSearch, passing the clicked view
 * along unchanged.
 */
package com.brinedor.applock.mainapp;

import android.view.View;

final class AppLockedClickListener2 implements View.OnClickListener {
    private final AppLockedFragment fragment;

    private AppLockedClickListener2(AppLockedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new listener bound to the given fragment.
     */
    public static View.OnClickListener create(AppLockedFragment fragment) {
        return new AppLockedClickListener2(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.hideSearch(view);
    }
}
