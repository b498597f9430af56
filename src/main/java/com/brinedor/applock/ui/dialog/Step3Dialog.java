package com.brinedor.applock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.applock.R;

/**
 * The permission step of the guide, asked again from the main screen: a message (by default the
 * usage-access request), a button that opens the setting and a close button.
 */
public class Step3Dialog extends Dialog {

    public Step3Dialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** An empty text keeps the layout's close label. */
        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Step3Dialog create() {
            final Step3Dialog dialog = new Step3Dialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_step3_core, null);
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            bind((Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
                    dialog, DialogInterface.BUTTON_POSITIVE);
            bind((Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
                    dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void bind(Button button, String text, final OnClickListener listener,
                final Dialog dialog, final int which) {
            if (!TextUtils.isEmpty(text)) {
                button.setText(text);
            }
            if (listener != null) {
                button.setOnClickListener(v -> listener.onClick(dialog, which));
            }
        }
    }
}
