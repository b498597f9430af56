package com.brinedor.applock.features.applock.view;

import android.view.View;

/**
 * Passes the target and the clicked view to ApplockRecommendedView.access$4500.
 */
final class ApplockRecommendedAltClickListener implements View.OnClickListener {
  private final ApplockRecommendedView target;

  private ApplockRecommendedAltClickListener(ApplockRecommendedView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    ApplockRecommendedView.access$4500(target, view);
  }

  public static View.OnClickListener create(ApplockRecommendedView target) {
    return new ApplockRecommendedAltClickListener(target);
  }
}
