/*
 * Forwards every touch on the delete popup's content to DeleteRecordPopup.handleOutsideTouch and
 * returns its result, so the popup keeps its touch logic in one package-private method.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.MotionEvent;
import android.view.View;

final class DeleteRecordTouchListener implements View.OnTouchListener {
    private final DeleteRecordPopup target;

    private DeleteRecordTouchListener(final DeleteRecordPopup target) {
        this.target = target;
    }

    public static View.OnTouchListener create(final DeleteRecordPopup target) {
        return new DeleteRecordTouchListener(target);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return target.handleOutsideTouch(view, event);
    }
}
