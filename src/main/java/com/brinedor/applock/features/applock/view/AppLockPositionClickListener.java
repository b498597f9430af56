/*
 * Click listener that captures a position, a value and an item view at creation and passes them,
 * plus the clicked view, to AppLockView.onThemeButtonClick.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

final class AppLockPositionClickListener implements View.OnClickListener {
  private final AppLockView target;

  private final int position;

  private final int value;

  private final View itemView;

  /**
   * The captured values never change after creation, so every click reports the same position,
   * value and itemView.
   */
  private AppLockPositionClickListener(AppLockView target, int position, int value, View itemView) {
    this.target = target;
    this.position = position;
    this.value = value;
    this.itemView = itemView;
  }

  @Override public void onClick(View view) {
    target.onThemeButtonClick(position, value, itemView, view);
  }

  public static View.OnClickListener create(AppLockView target, int position, int value, View itemView) {
    return new AppLockPositionClickListener(target, position, value, itemView);
  }
}
