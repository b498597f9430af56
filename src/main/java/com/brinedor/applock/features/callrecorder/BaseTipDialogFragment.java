package com.brinedor.applock.features.callrecorder;

import android.support.v4.app.DialogFragment;

public abstract class BaseTipDialogFragment extends DialogFragment {

    /**
     * Never assigned in this class, so it stays null until a subclass sets it.
     */
    protected TipActionListener actionListener;

    public interface TipActionListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
