package com.brinedor.swipe.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The sidebar's settings. They live in the app's default preferences, the store where the settings
 * screen also writes "swipe_toogle".
 */
public class SwipePreferences {

    private final SharedPreferences prefs;

    private SwipePreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SwipePreferences getInstance(Context context) {
        return new SwipePreferences(context);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
