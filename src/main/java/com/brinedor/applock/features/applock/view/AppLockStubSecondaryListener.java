package com.brinedor.applock.features.applock.view;

import android.view.View;
import android.view.ViewStub;

/**
 * Keeps the ViewStub given at creation and passes it, with the target and clicked view, to
 * AppLockView.onUpdateDismiss.
 */
final class AppLockStubSecondaryListener implements View.OnClickListener {
  private final AppLockView target;

  private final ViewStub stub;

  private AppLockStubSecondaryListener(AppLockView target, ViewStub stub) {
    this.target = target;
    this.stub = stub;
  }

  @Override public void onClick(View view) {
    target.onUpdateDismiss(stub, view);
  }

  public static View.OnClickListener create(AppLockView target, ViewStub stub) {
    return new AppLockStubSecondaryListener(target, stub);
  }
}
