/*
 * Forwards each click on the view it is set on to the given ShowVideoActivity's handleBackClick,
 * through the static create factory.
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.view.View;

final class ShowVideoClickListener implements View.OnClickListener {

    private final ShowVideoActivity activity;

    private ShowVideoClickListener(ShowVideoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ShowVideoActivity activity) {
        return new ShowVideoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.handleBackClick(v);
    }


}
