package com.brinedor.applock.features.applock.view;

import android.view.View;

/**
 * Passes the target and the clicked view to AppLockView.access$5400.
 */
final class AppLockClickListener implements View.OnClickListener {
  private final AppLockView target;

  private AppLockClickListener(AppLockView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    AppLockView.access$5400(target, view);
  }

  public static View.OnClickListener create(AppLockView target) {
    return new AppLockClickListener(target);
  }
}
