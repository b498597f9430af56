package com.brinedor.adbuttonlib;

import android.content.Context;

/**
 * Stand-in for the maker's ad-button library: the group that loads its buttons. It never fills,
 * so reloading leaves every button empty.
 */
public class TAdButtonGroup {

    public interface Listener {
        void onClick(String url);
    }

    private static TAdButtonGroup instance;

    public static synchronized TAdButtonGroup getInstance(Context context) {
        if (instance == null) {
            instance = new TAdButtonGroup();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void addButton(TAdButton button, int type) {
    }

    public void setListener(Listener listener) {
    }

    public void reload() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }
}
