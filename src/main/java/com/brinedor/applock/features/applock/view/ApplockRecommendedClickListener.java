/*
 * Click listener that holds one ApplockRecommendedView and forwards every click, with the clicked
 * view, to its onCancelClick; create is the only factory.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

final class ApplockRecommendedClickListener implements View.OnClickListener {
  private final ApplockRecommendedView target;

  private ApplockRecommendedClickListener(ApplockRecommendedView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.onCancelClick(view);
  }

  public static View.OnClickListener create(ApplockRecommendedView target) {
    return new ApplockRecommendedClickListener(target);
  }
}
