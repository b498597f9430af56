/*
 * Forwards each click, with the clicked view, to RecordGuideView.onOkLockClick. Instances are made
 * only through create, since the constructor is private.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;

final class RecordGuideClickListenerA implements View.OnClickListener {
    private final RecordGuideView target;

    private RecordGuideClickListenerA(final RecordGuideView target) {
        this.target = target;
    }

    public static View.OnClickListener create(final RecordGuideView target) {
        return new RecordGuideClickListenerA(target);
    }

    @Override
    public void onClick(final View view) {
        target.onOkLockClick(view);
    }
}
