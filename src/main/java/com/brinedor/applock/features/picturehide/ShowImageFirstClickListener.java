/*
 * Click listener that hands each click, with its view, to ShowImageActivity.onBackClick. It is
 * built only through create, since the constructor is private.
 */
package com.brinedor.applock.features.picturehide;

import android.view.View;

final class ShowImageFirstClickListener implements View.OnClickListener {
  private final ShowImageActivity activity;

  private ShowImageFirstClickListener(ShowImageActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ShowImageActivity activity) {
    return new ShowImageFirstClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
