/*
 * Routes app clicks from the tool list's LockedAppsAdapter to
 * RecommendAppFragment.onToolItemSelected; refreshAdapters attaches it when it first builds that
 * adapter.
 */
package com.brinedor.applock.features.applock.fragment;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class RecommendToolItemListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final RecommendAppFragment recommendFragment;

    private RecommendToolItemListener(RecommendAppFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    public static LockedAppsAdapter.OnLockedAppClickListener create(RecommendAppFragment recommendFragment) {
        return new RecommendToolItemListener(recommendFragment);
    }

    @Override
    public void onAppClicked(AppInfo appInfo) {
        // This call needs same-package access, since onToolItemSelected is package-private and
        // final.
        recommendFragment.onToolItemSelected(appInfo);
    }
}
