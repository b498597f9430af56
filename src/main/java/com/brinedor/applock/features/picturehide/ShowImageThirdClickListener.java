/*
 * Click listener that forwards each click with its view to ShowImageActivity.onSelectAllClick,
 * built only by create since its constructor is private.
 */
package com.brinedor.applock.features.picturehide;

import android.view.View;

final class ShowImageThirdClickListener implements View.OnClickListener {
  private final ShowImageActivity activity;

  private ShowImageThirdClickListener(ShowImageActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ShowImageActivity activity) {
    return new ShowImageThirdClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSelectAllClick(view);
  }
}
