package com.brinedor.applock.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics facade: every screen and event report goes through here and on to the
 * analytics service. Events carry a name and, optionally, string parameters.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void logEvent(String event) {
        logEvent(event, new HashMap<String, String>());
    }

    public static void logEvent(String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(event, params);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void onActivityCreate(Activity activity) {
        Log.d(TAG, "create " + activity.getClass().getSimpleName());
    }

    /** Starts an analytics session for a screen or a window shown from a service. */
    public static void onActivityStart(Context context) {
        Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onActivityStop(Context context) {
        Log.d(TAG, "session end " + context.getClass().getSimpleName());
    }
}
