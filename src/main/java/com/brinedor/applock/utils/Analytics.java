package com.brinedor.applock.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics facade: every screen and event report goes through here to Flurry. Events
 * carry a name and, optionally, string parameters.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public static void logEvent(String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(event, params);
    }

    public static void logEvent(String event, String key, int value) {
        logEvent(event, key, String.valueOf(value));
    }

    public static void logEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }

    public static void onActivityCreate(Activity activity) {
        Log.d(TAG, "screen " + activity.getClass().getSimpleName());
    }

    /** Starts an analytics session for a screen, or for a window shown from a service. */
    public static void onActivityStart(Context context) {
        FlurryAgent.onStartSession(context, FLURRY_API_KEY);
    }

    public static void onActivityStop(Context context) {
        FlurryAgent.onEndSession(context);
    }
}
