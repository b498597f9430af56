/*
 * Calls the theme list fragment's alignTabs each time the view tree reports a global layout pass.
 */
package com.brinedor.applock.mainapp;

import android.view.ViewTreeObserver;

final class ThemeListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ThemeListFragment fragment;

    private ThemeListLayoutListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(ThemeListFragment fragment) {
        return new ThemeListLayoutListener(fragment);
    }

    @Override
    public void onGlobalLayout() {
        // Fires on every layout pass while registered, so alignTabs may run many times.
        fragment.alignTabs();
    }
}
