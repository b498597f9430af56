/*
 * Builds the dialog that shows the photo uninstall tip: Builder collects an optional close
 * listener, and create inflates the tip layout into a dialog styled with the Dialog theme.
 */
package com.brinedor.applock.features.picturehide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brinedor.applock.R;

public class PhotoUninstallTipDialog extends Dialog {
    public PhotoUninstallTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public PhotoUninstallTipDialog.Builder setCloseListener(DialogInterface.OnClickListener listener) {

            closeListener = listener;
            return this;
        }

        public PhotoUninstallTipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PhotoUninstallTipDialog dialog = new PhotoUninstallTipDialog(context, R.style.Dialog);
            View view = inflater.inflate(R.layout.dialog_photo_uninstall_tip, null);

            // The close button is wired only when a listener was set; it then calls that listener
            // with BUTTON_POSITIVE and does not dismiss the dialog itself, so the listener has to.
            // Without a listener, this code gives the button no click handler.
            if (closeListener != null)
                ((Button) view.findViewById(R.id.bt_photo_tip_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
