package com.brinedor.applock.features.callrecorder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brinedor.applock.R;

/**
 * Notice dialog for call recording that reports OK through the listener.
 */
public class LockerRecordDialogFragment extends DialogFragment {
    /**
     * Returns null if show throws, for example after the activity state is saved. Callers must
     * check for null.
     */
    public static LockerRecordDialogFragment showDialog(FragmentManager fragmentManager, RecordActionListener listener){
        LockerRecordDialogFragment fragment = null;
        try{
            fragment = new LockerRecordDialogFragment();
            fragment.setListener(listener);
            fragment.show(fragmentManager, null);
        }catch (Exception ignored){
            fragment = null;
        }
        return fragment;
    }

    Unbinder binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_record_notice, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back and outside taps are ignored, so OK is the normal way to close it.
        setCancelable(false);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null)
            binding.unbind();
    }

    @Optional
    @OnClick(R.id.btn_ok)
    void onOkClick(){
        if (listener != null)
            listener.onConfirm();
        // Unlike dismiss, this does not throw once the activity state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null)
            listener.onDismissed();
    }

    /**
     * The listener is a plain field, so it is null after the fragment is recreated.
     */
    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    public RecordActionListener listener;

    public interface RecordActionListener{
        void onConfirm();
        void onDismissed();
    }
}
