/*
 * Grid item-click listener that passes the parent, view, position and id unchanged to
 * ShowImageActivity.onGridItemClick. The private constructor leaves create as the only way to
 * build it.
 */
package com.brinedor.applock.features.picturehide;

import android.view.View;
import android.widget.AdapterView;

final class ShowImageFirstItemClickListener implements AdapterView.OnItemClickListener {
  private final ShowImageActivity activity;

  private ShowImageFirstItemClickListener(ShowImageActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(ShowImageActivity activity) {
    return new ShowImageFirstItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onGridItemClick(parent, view, position, id);
  }
}
