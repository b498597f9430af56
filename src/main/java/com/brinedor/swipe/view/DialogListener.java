package com.brinedor.swipe.view;

import android.view.View;

/**
 * Told when an editor of the sidebar is confirmed or cancelled; the view is the editor.
 */
public interface DialogListener {
    void onDialogConfirm(View view);

    void onDialogCancel(View view);
}
