/*
 * Click listener that bindSettingClick in ThemeBaseFragment attaches to the settings layout; each
 * click calls the fragment's onSettingsClicked with the clicked view, and instances come from
 * create because the constructor is private.
 */
package com.brinedor.applock.features.applock.fragment;

import android.view.View;

final class ThemeBaseClickListener implements View.OnClickListener {
    private final ThemeBaseFragment themeFragment;

    private ThemeBaseClickListener(ThemeBaseFragment themeFragment) {
        this.themeFragment = themeFragment;
    }

    public static View.OnClickListener create(ThemeBaseFragment themeFragment) {
        return new ThemeBaseClickListener(themeFragment);
    }

    @Override
    public void onClick(View view) {
        themeFragment.onSettingsClicked(view);
    }
}
