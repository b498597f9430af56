/*
 * Click listener that holds one AccessUsageView and hands every click, with the clicked view, to
 * its onViewClick method.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

final class AccessUsageForwardClickListener implements View.OnClickListener {
  private final AccessUsageView target;

  private AccessUsageForwardClickListener(AccessUsageView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.onViewClick(view);
  }

  /**
   * This is the only way to get an instance, since the constructor is private.
   */
  public static View.OnClickListener create(AccessUsageView target) {
    return new AccessUsageForwardClickListener(target);
  }
}
