/*
 * Wraps the fragment's showOpenWindowTip as a Runnable, so it can be posted or delayed wherever a
 * Runnable is taken.
 */
package com.brinedor.applock.mainapp;

final class SetUpOpenWindowTipRunnable implements Runnable {
    private final SetUpFragment fragment;

    private SetUpOpenWindowTipRunnable(SetUpFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SetUpFragment fragment) {
        return new SetUpOpenWindowTipRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showOpenWindowTip();
    }
}
