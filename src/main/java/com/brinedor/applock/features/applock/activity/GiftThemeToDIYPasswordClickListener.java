/*
 * Turns clicks into calls on GiftThemeToDIYPasswordActivity; each click hands its view to
 * toggleMenu.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class GiftThemeToDIYPasswordClickListener implements View.OnClickListener {
    private final GiftThemeToDIYPasswordActivity activity;

    private GiftThemeToDIYPasswordClickListener(GiftThemeToDIYPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static View.OnClickListener create(GiftThemeToDIYPasswordActivity activity) {
        return new GiftThemeToDIYPasswordClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.toggleMenu(view);
    }
}
