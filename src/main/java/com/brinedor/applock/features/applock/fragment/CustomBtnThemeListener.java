/*
 * Relays theme clicks from a CustomThemeAdapter to the AppLockCustomBtnThemeFramgent held in its
 * final field; create is the only way to build one, since the constructor is private.
 */
package com.brinedor.applock.features.applock.fragment;

import android.view.View;

import com.brinedor.applock.features.applock.adapter.CustomThemeAdapter;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;

final class CustomBtnThemeListener implements CustomThemeAdapter.CustomThemeClickListener {
    private final AppLockCustomBtnThemeFramgent customBtnFragment;

    private CustomBtnThemeListener(AppLockCustomBtnThemeFramgent customBtnFragment) {
        this.customBtnFragment = customBtnFragment;
    }

    public static CustomThemeAdapter.CustomThemeClickListener create(AppLockCustomBtnThemeFramgent customBtnFragment) {
        return new CustomBtnThemeListener(customBtnFragment);
    }

    @Override
    public void onThemeClick(BaseThemeInfo themeInfo, View view) {
        // Hands both the theme and the clicked view to the fragment's onThemeClick, with no checks
        // of its own.
        customBtnFragment.onThemeClick(themeInfo, view);
    }
}
