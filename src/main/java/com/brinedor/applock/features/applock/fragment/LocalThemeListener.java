/*
 * Relays theme clicks from a BaseThemeAdapter to the AppLockLocalThemeFramgent given to create,
 * which is the only way to build one since the constructor is private.
 */
package com.brinedor.applock.features.applock.fragment;

import android.view.View;

import com.brinedor.applock.features.applock.adapter.BaseThemeAdapter;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;

final class LocalThemeListener implements BaseThemeAdapter.BaseThemeClickListener {
    private final AppLockLocalThemeFramgent localThemeFragment;

    private LocalThemeListener(AppLockLocalThemeFramgent localThemeFragment) {
        this.localThemeFragment = localThemeFragment;
    }

    public static BaseThemeAdapter.BaseThemeClickListener create(AppLockLocalThemeFramgent localThemeFragment) {
        return new LocalThemeListener(localThemeFragment);
    }

    @Override
    public void onThemeClick(BaseThemeInfo themeInfo, View view) {
        // Passes the theme and the clicked view straight through to the fragment's onThemeClick.
        localThemeFragment.onThemeClick(themeInfo, view);
    }
}
