package com.brinedor.applock.features.callrecorder;

import android.support.v4.app.DialogFragment;

public abstract class BaseTipDialogFragment extends DialogFragment {

    /**
     * Set through setListener; stays null until a caller sets it.
     */
    protected Listener tipListener;

    public void setListener(Listener listener) {
        tipListener = listener;
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
