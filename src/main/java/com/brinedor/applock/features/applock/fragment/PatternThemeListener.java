/*
 * Relays theme clicks from a PatternThemeAdapter to the AppLockPatternThemeFramgent passed to
 * create; because the constructor is private, create is the only way to obtain one.
 */
package com.brinedor.applock.features.applock.fragment;

import android.view.View;

import com.brinedor.applock.features.applock.adapter.PatternThemeAdapter;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;

final class PatternThemeListener implements PatternThemeAdapter.OnThemeClickListener {
    private final AppLockPatternThemeFramgent patternFragment;

    private PatternThemeListener(AppLockPatternThemeFramgent patternFragment) {
        this.patternFragment = patternFragment;
    }

    public static PatternThemeAdapter.OnThemeClickListener create(AppLockPatternThemeFramgent patternFragment) {
        return new PatternThemeListener(patternFragment);
    }

    @Override
    public void onThemeClick(BaseThemeInfo themeInfo, View view) {
        // Calls the fragment's onThemeClicked, not onThemeClick, with the theme and view
        // unchanged.
        patternFragment.onThemeClicked(themeInfo, view);
    }
}
