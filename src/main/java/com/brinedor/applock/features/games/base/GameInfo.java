/*
 * Describes one playable web game: its name, orientation, page and icon URLs, and WebView hooks.
 */
package com.brinedor.applock.features.games.base;

import android.webkit.WebView;

public interface GameInfo {
    String getName();
    boolean isLandscape();
    String getUrl();
    String getIconUrl();

    void attach(WebView webView);
    void detach(WebView webView);
}
