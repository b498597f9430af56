/*
 * Holds one ApplockRecommendedView and forwards every click to it; the private constructor leaves
 * the static create method as the only way to build one.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

/**
 * Passes the clicked view to the target's onLockClick.
 */
final class ApplockRecommendedAltClickListener implements View.OnClickListener {
  private final ApplockRecommendedView target;

  private ApplockRecommendedAltClickListener(ApplockRecommendedView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.onLockClick(view);
  }

  public static View.OnClickListener create(ApplockRecommendedView target) {
    return new ApplockRecommendedAltClickListener(target);
  }
}
