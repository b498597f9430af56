// Stand-in for the Flurry analytics SDK, which no registry serves: sessions and events are recorded nowhere here.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static void endTimedEvent(String eventId) {
    }
}
