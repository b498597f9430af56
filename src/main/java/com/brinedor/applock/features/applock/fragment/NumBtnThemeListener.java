/*
 * Relays theme clicks from a NumThemeAdapter to the AppLockNumBtnThemeFramgent given to create;
 * the constructor is private, so create is the only way to build one.
 */
package com.brinedor.applock.features.applock.fragment;

import android.view.View;

import com.brinedor.applock.features.applock.adapter.NumThemeAdapter;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;

final class NumBtnThemeListener implements NumThemeAdapter.NumThemeClickListener {
    private final AppLockNumBtnThemeFramgent numBtnFragment;

    private NumBtnThemeListener(AppLockNumBtnThemeFramgent numBtnFragment) {
        this.numBtnFragment = numBtnFragment;
    }

    public static NumThemeAdapter.NumThemeClickListener create(AppLockNumBtnThemeFramgent numBtnFragment) {
        return new NumBtnThemeListener(numBtnFragment);
    }

    @Override
    public void onThemeClick(BaseThemeInfo baseThemeInfo, View view) {
        // The fragment method called here is onThemeClicked, not onThemeClick, and it receives the
        // theme and view unchanged.
        numBtnFragment.onThemeClicked(baseThemeInfo, view);
    }
}
