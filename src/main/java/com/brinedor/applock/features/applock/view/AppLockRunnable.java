/*
 * Runnable that holds one AppLockView and calls its hideTipUnlocked when run; create is the only
 * way to build one.
 */
package com.brinedor.applock.features.applock.view;

final class AppLockRunnable implements Runnable {
  private final AppLockView target;

  private AppLockRunnable(AppLockView target) {
    this.target = target;
  }

  @Override public void run() {
    target.hideTipUnlocked();
  }

  public static Runnable create(AppLockView target) {
    return new AppLockRunnable(target);
  }
}
