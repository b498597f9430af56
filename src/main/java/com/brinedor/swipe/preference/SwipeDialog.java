package com.brinedor.swipe.preference;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose content a subclass builds in createView. createView runs in this constructor, so
 * a subclass's setters work as soon as it is constructed.
 */
public abstract class SwipeDialog {

    private final Context context;
    private final Dialog dialog;

    public SwipeDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
    }

    public abstract View createView();

    public Context getDialogContext() {
        return context;
    }

    protected Dialog getDialog() {
        return dialog;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
