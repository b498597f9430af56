/*
 * Click listener that keeps the ViewStub given at creation and passes it, with the clicked view,
 * to AppLockView.onUpdateConfirm; instances come only from create.
 */
package com.brinedor.applock.features.applock.view;

import android.view.View;
import android.view.ViewStub;

final class AppLockStubClickListener implements View.OnClickListener {
  private final AppLockView target;

  private final ViewStub stub;

  private AppLockStubClickListener(AppLockView target, ViewStub stub) {
    this.target = target;
    this.stub = stub;
  }

  @Override public void onClick(View view) {
    target.onUpdateConfirm(stub, view);
  }

  public static View.OnClickListener create(AppLockView target, ViewStub stub) {
    return new AppLockStubClickListener(target, stub);
  }
}
