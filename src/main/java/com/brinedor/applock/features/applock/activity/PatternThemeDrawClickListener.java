/*
 * Turns clicks into calls on PatternThemeDrawActivity; each click hands its view to
 * onCancelClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class PatternThemeDrawClickListener implements View.OnClickListener {
    private final PatternThemeDrawActivity activity;

    private PatternThemeDrawClickListener(PatternThemeDrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(PatternThemeDrawActivity activity) {
        return new PatternThemeDrawClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClicked(view);
    }
}
