/*
 * Click listener that keeps an adapter and the list position captured at bind time. On each click
 * it passes that position and the clicked view to GameListAdapter.onGameClicked. Instances come
 * only from create.
 */
package com.brinedor.applock.features.games.view;

import android.view.View;

/**
 * game list item click
 */

final class ItemClickListener implements View.OnClickListener {
    private final LockerGameListView.GameListAdapter adapter;
    private final int position;

    private ItemClickListener(LockerGameListView.GameListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static android.view.View.OnClickListener create(LockerGameListView.GameListAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    @Override public void onClick(View view) {
        adapter.onGameClicked(position, view);
    }
}
