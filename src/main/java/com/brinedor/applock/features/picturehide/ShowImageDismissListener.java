/*
 * Forwards a popup window's dismiss event to ShowImageActivity.dismissFolderPopup. The constructor
 * is private, so create is the only way to get an instance.
 */
package com.brinedor.applock.features.picturehide;

import android.widget.PopupWindow;

final class ShowImageDismissListener implements PopupWindow.OnDismissListener {
  private final ShowImageActivity activity;

  private ShowImageDismissListener(ShowImageActivity activity) {
    this.activity = activity;
  }

  public static PopupWindow.OnDismissListener create(ShowImageActivity activity) {
    return new ShowImageDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.dismissFolderPopup();
  }
}
