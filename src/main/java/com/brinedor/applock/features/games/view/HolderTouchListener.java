/*
 * Touch listener tied to one game holder. It forwards every touch event to
 * GameListAdapter.onHolderTouch, which scales that holder's icon while it is pressed. Instances
 * come only from create, so callers see just the View.OnTouchListener type.
 */
package com.brinedor.applock.features.games.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * game list item touch action listener
 */

final class HolderTouchListener implements View.OnTouchListener {
    private final LockerGameListView.GameListAdapter.GameHolder holder;

    private HolderTouchListener(LockerGameListView.GameListAdapter.GameHolder holder) {
        this.holder = holder;
    }

    public static View.OnTouchListener create(LockerGameListView.GameListAdapter.GameHolder holder) {
        return new HolderTouchListener(holder);
    }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        return LockerGameListView.GameListAdapter.onHolderTouch(holder, view, motionEvent);
    }

}
