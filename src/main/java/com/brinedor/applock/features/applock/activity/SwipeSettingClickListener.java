/*
 * Turns clicks into calls on SwipeSettingActivity; each click hands its view to toggleSwitchRow.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class SwipeSettingClickListener implements View.OnClickListener {
    private final SwipeSettingActivity activity;

    private SwipeSettingClickListener(SwipeSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one.
     */
    public static View.OnClickListener create(SwipeSettingActivity activity) {
        return new SwipeSettingClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.toggleSwitchRow(view);
    }
}
