/*
 * Click listener that holds one AccessUsageView and hands every click, with the clicked view, to
 * its onOkayClick method; instances come only from create.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;

final class AccessUsageItemClickListener implements View.OnClickListener {
  private final AccessUsageView target;

  private AccessUsageItemClickListener(AccessUsageView target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.onOkayClick(view);
  }

  public static View.OnClickListener create(AccessUsageView target) {
    return new AccessUsageItemClickListener(target);
  }
}
