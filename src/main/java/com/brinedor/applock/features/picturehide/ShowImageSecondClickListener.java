/*
 * Click listener that forwards each click and its view to ShowImageActivity.onImageViewClick,
 * obtained through create because the constructor is private.
 */
package com.brinedor.applock.features.picturehide;

import android.view.View;

final class ShowImageSecondClickListener implements View.OnClickListener {
  private final ShowImageActivity activity;

  private ShowImageSecondClickListener(ShowImageActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ShowImageActivity activity) {
    return new ShowImageSecondClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onImageViewClick(view);
  }
}
