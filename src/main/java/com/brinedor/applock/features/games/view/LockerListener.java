/*
 * Receives whether the game detail view is open or closed.
 */
package com.brinedor.applock.features.games.view;

public interface LockerListener {
    void onGameStateChanged(boolean open);
}
