package com.brinedor.applock.features.games.base;

import android.webkit.WebView;

/**
 * One entry of the games JSON (GamesDataManager): icon, name, url and screen.
 */
public class Game implements GameInfo {

    /**
     * Every game in the JSON has screen 2, and they are upright games (Piano Tiles' tiles fall
     * down the screen), so 2 is portrait and 1 landscape.
     */
    private static final int SCREEN_LANDSCAPE = 1;

    private String icon;
    private String name;
    private String url;
    private int screen;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isLandscape() {
        return screen == SCREEN_LANDSCAPE;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getIconUrl() {
        return icon;
    }

    /**
     * The games are plain pages that need nothing from the WebView.
     */
    @Override
    public void attach(WebView webView) {
    }

    @Override
    public void detach(WebView webView) {
    }
}
