/*
 * Receives GamesPortraitView events: onOpened during openGame, and onClosed when its close button
 * is tapped.
 */
package com.brinedor.applock.features.games.container;

public interface GamesStateListener {
    void onOpened();

    void onClosed();
}
