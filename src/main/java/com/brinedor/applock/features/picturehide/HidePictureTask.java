/*
 * Wraps a fragment and a list in a Runnable whose run passes the list to the fragment's
 * processPhotoList, so that call can be handed to whatever executes or posts runnables.
 */
package com.brinedor.applock.features.picturehide;

import java.util.List;

final class HidePictureTask implements Runnable {
  private final HidePictureFragment fragment;
  private final List list;

  private HidePictureTask(HidePictureFragment fragment, List list) {
    this.fragment = fragment;
    this.list = list;
  }

  public static Runnable create(HidePictureFragment fragment, List list) {
    return new HidePictureTask(fragment, list);
  }

  @Override
  public void run() {
    fragment.processPhotoList(list);
  }
}
