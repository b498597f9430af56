/*
 * Forwards each click, with the clicked view, to RecordGuideView.onNotLockClick. Instances are
 * made only through create, since the constructor is private.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

final class RecordGuideClickListenerB implements View.OnClickListener {
    private final RecordGuideView target;

    private RecordGuideClickListenerB(final RecordGuideView target) {
        this.target = target;
    }

    public static View.OnClickListener create(final RecordGuideView target) {
        return new RecordGuideClickListenerB(target);
    }

    @Override
    public void onClick(final View view) {
        target.onNotLockClick(view);
    }
}
