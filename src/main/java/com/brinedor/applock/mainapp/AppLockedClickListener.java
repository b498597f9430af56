package com.brinedor.applock.mainapp;

import android.view.View;

/**
 * Forwards clicks to the fragment's showSearch and keeps a strong reference to the fragment.
 */
final class AppLockedClickListener implements View.OnClickListener {

    private final AppLockedFragment fragment;

    private AppLockedClickListener(AppLockedFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AppLockedFragment fragment) {
        return new AppLockedClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.showSearch(view);
    }
}
