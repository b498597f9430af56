/*
 * Turns clicks into calls on SwipeSettingActivity through its static method access$5800.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class SwipeSettingAccessClickListener implements View.OnClickListener {
    private final SwipeSettingActivity activity;

    private SwipeSettingAccessClickListener(SwipeSettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SwipeSettingActivity activity) {
        return new SwipeSettingAccessClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // The static method gets the bound activity and the clicked view, in that order.
        SwipeSettingActivity.access$5800(activity, view);
    }
}
