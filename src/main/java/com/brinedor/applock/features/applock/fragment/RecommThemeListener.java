/*
 * Relays clicks on ThemeInfo items from a ThemeInfoAdapter to the AppLockRecommFramgent passed to
 * create; the private constructor leaves create as the only way to build one.
 */
package com.brinedor.applock.features.applock.fragment;

import android.view.View;

import com.brinedor.applock.features.applock.adapter.ThemeInfoAdapter;
import com.brinedor.applock.features.applock.theme.model.ThemeInfo;

final class RecommThemeListener implements ThemeInfoAdapter.OnThemeClickListener {
    private final AppLockRecommFramgent recommFragment;

    private RecommThemeListener(AppLockRecommFramgent recommFragment) {
        this.recommFragment = recommFragment;
    }

    public static ThemeInfoAdapter.OnThemeClickListener create(AppLockRecommFramgent recommFragment) {
        return new RecommThemeListener(recommFragment);
    }

    @Override
    public void onThemeClick(ThemeInfo themeInfo, View view) {
        // The click lands in the fragment's handleItemClick, with theme and view passed through.
        recommFragment.handleItemClick(themeInfo, view);
    }
}
