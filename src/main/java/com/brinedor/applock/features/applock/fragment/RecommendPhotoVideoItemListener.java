/*
 * Routes app clicks from the photo/video list's LockedAppsAdapter to
 * RecommendAppFragment.onPhotoVideoItemSelected; refreshAdapters attaches it when it first builds
 * that adapter.
 */
package com.brinedor.applock.features.applock.fragment;

import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.model.AppInfo;

final class RecommendPhotoVideoItemListener implements LockedAppsAdapter.OnLockedAppClickListener {
    private final RecommendAppFragment recommendFragment;

    private RecommendPhotoVideoItemListener(RecommendAppFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    public static LockedAppsAdapter.OnLockedAppClickListener create(RecommendAppFragment recommendFragment) {
        return new RecommendPhotoVideoItemListener(recommendFragment);
    }

    @Override
    public void onAppClicked(AppInfo appInfo) {
        // This call needs same-package access, since onPhotoVideoItemSelected is package-private
        // and final.
        recommendFragment.onPhotoVideoItemSelected(appInfo);
    }
}
