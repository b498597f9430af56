/*
 * Holds one AppLockView and forwards each click to it; the constructor is private, so create is
 * the only way to build one.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

/**
 * Passes the clicked view to AppLockView.openGiftThemes.
 */
final class AppLockClickListener implements View.OnClickListener {
  private final AppLockView target;

  private AppLockClickListener(AppLockView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.openGiftThemes(view);
  }

  public static View.OnClickListener create(AppLockView target) {
    return new AppLockClickListener(target);
  }
}
