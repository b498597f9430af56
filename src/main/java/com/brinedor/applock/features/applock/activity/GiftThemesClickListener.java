/*
 * Turns clicks into calls on GiftThemesActivity; each click hands its view to onBackClicked.
 */
package com.brinedor.applock.features.applock.activity;

import android.view.View;

final class GiftThemesClickListener implements View.OnClickListener {
    private final GiftThemesActivity activity;

    private GiftThemesClickListener(GiftThemesActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one.
     */
    public static View.OnClickListener create(GiftThemesActivity activity) {
        return new GiftThemesClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
