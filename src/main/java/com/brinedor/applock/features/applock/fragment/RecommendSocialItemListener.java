/*
 * Routes app clicks from the social list's LockedAppsAdapter to
 * RecommendAppFragment.onSocialItemSelected; refreshAdapters attaches it when it first builds that
 * adapter.
 */
package com.brinedor.applock.features.applock.fragment;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class RecommendSocialItemListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final RecommendAppFragment recommendFragment;

    private RecommendSocialItemListener(RecommendAppFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    public static LockedAppsAdapter.OnLockedAppClickListener create(RecommendAppFragment recommendFragment) {
        return new RecommendSocialItemListener(recommendFragment);
    }

    @Override
    public void onAppClicked(AppInfo appInfo) {
        // This call needs same-package access, since onSocialItemSelected is package-private and
        // final.
        recommendFragment.onSocialItemSelected(appInfo);
    }
}
