/*
 * Global-layout listener that calls centerTabs on the AppLockThemesActivityNew it holds. It never
 * removes itself, so centerTabs runs after every layout pass while it is registered.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.ViewTreeObserver;

final class ThemesGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AppLockThemesActivityNew activity;

    private ThemesGlobalLayoutListener(AppLockThemesActivityNew activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(AppLockThemesActivityNew activity) {
        return new ThemesGlobalLayoutListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        this.activity.centerTabs();
    }
}
