/*
 * Sends touch events on a view to GuideSetupPasswordActivity.onResetTouch.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.MotionEvent;
import android.view.View;

final class GuideSetupPasswordTouchListener implements View.OnTouchListener {
    private final GuideSetupPasswordActivity activity;

    private GuideSetupPasswordTouchListener(GuideSetupPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(GuideSetupPasswordActivity activity) {
        return new GuideSetupPasswordTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Its boolean is returned as is. Under Android's touch rules, true consumes the event, so
        // the view's own onTouchEvent does not see it.
        return activity.onResetTouch(view, motionEvent);
    }
}
