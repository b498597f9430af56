/*
 * Item-click listener that hands the parent, view, position and id straight to
 * ShowImageActivity.onFolderItemClick. Only create builds it, as the constructor is private.
 */
package com.brinedor.applock.features.picturehide;

import android.view.View;
import android.widget.AdapterView;

final class ShowImageSecondItemClickListener implements AdapterView.OnItemClickListener {
  private final ShowImageActivity activity;

  private ShowImageSecondItemClickListener(ShowImageActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(ShowImageActivity activity) {
    return new ShowImageSecondItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onFolderItemClick(parent, view, position, id);
  }
}
