/*
 * Wraps a dialog with copy, send, share and delete buttons, turning each tap into one call on
 * ShareTypeListener. A tap on the root layout, a tap on the cancel text and the release of the
 * Back key all report onCancel. The dialog is shown during construction, so the owner only sets a
 * listener and later calls dismiss.
 */
package com.brinedor.applock.features.notepad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

public class ShareTypeView {

    private Context context;
    private Button copyButton,sendButton,shareButton,deleteButton;
    private AlertDialog dialog;
    private RelativeLayout rootLayout;
    private TextView cancelText;
    private View contentView;

    /**
     * May be null. Each tap handler checks it, so taps before setListener do nothing.
     */
    private ShareTypeListener listener;

    public void setListener(ShareTypeListener listener) {
        this.listener = listener;
    }


    public interface ShareTypeListener {

        void onCopy();
        void onSend();
        void onShare();
        void onCancel();
        void onDelete();


    }

    public ShareTypeView(final Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.alert_dialog_share_bottom, null);

        copyButton = (Button) contentView.findViewById(R.id.btn_copy_text);
        sendButton = (Button) contentView.findViewById(R.id.btn_send_text);
        shareButton = (Button) contentView.findViewById(R.id.btn_share_text);
        deleteButton = (Button) contentView.findViewById(R.id.btn_delete_text);

        cancelText = (TextView) contentView.findViewById(R.id.txt_cacel);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rel_root);

        // A tap on the root layout that no child button takes counts as cancel.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCancel();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onDelete();
                }
            }
        });


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCancel();
                }
            }
        });


        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCopy();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onSend();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onShare();
                }
            }
        });

        dialog = new AlertDialog.Builder(context).create();
        // A touch outside the window cancels the dialog directly, without calling onCancel, so the
        // owner's reference is not cleared that way.
        dialog.setCanceledOnTouchOutside(true);

        // The window animation is set before show so that it applies as the dialog enters.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.AnimBottom;
        dialog.getWindow().setAttributes(wmlp);

        // AlertDialog sets up its own content when first shown, so the custom view is installed
        // after show() to replace it, at full width and only as tall as it needs.
        dialog.show();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Reports cancel only on key-up, so one press gives one call. Returning false
                // leaves Back to the dialog, which then cancels itself as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (listener!=null) {
                        listener.onCancel();
                    }
                }

                return false;
            }
        });

    }

    /**
     * After the first call the dialog field is null, so later calls do nothing.
     */
    public void dismiss()
    {
        if(dialog!=null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
}
