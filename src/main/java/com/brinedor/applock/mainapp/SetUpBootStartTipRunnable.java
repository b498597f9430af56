/*
 * Wraps the fragment's showBootStartTip as a Runnable, so it can be posted or delayed wherever a
 * Runnable is taken.
 */
package com.brinedor.applock.mainapp;

final class SetUpBootStartTipRunnable implements Runnable {
    private final SetUpFragment fragment;

    private SetUpBootStartTipRunnable(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SetUpFragment fragment) {
        return new SetUpBootStartTipRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showBootStartTip();
    }
}
