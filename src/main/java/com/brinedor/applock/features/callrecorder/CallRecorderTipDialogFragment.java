/*
 * Shows the call recorder tip as an untitled, non-cancelable dialog with a transparent background
 * and custom window animation. Its buttons and cancellation forward the outcome to tipListener,
 * inherited from BaseTipDialogFragment. Views are bound in onCreateView, and the unbinder is
 * released in onDestroy.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinedor.applock.R;

public class CallRecorderTipDialogFragment extends BaseTipDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is removed before the layout is inflated and returned as content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = inflater.inflate(R.layout.dialog_call_recorder_tip, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    Unbinder unbinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not cancel the dialog, so the two buttons are the
        // normal way to close it.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (tipListener != null) {
            tipListener.onCancel();
        }
    }

    @Optional
    @OnClick(R.id.btn_cancle)
    void onCancleClick() {
        // tipListener may be unset, so both handlers check it before calling.
        if (tipListener != null) {
            tipListener.onCancel();
        }
        // This dismisses even if the host's state has already been saved, instead of throwing.
        dismissAllowingStateLoss();
    }

    @Optional
    @OnClick(R.id.btn_apply)
    void onApplyClick() {
        if (tipListener != null) {
            tipListener.onConfirm();
        }
        dismissAllowingStateLoss();
    }
}
