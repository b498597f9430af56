package com.brinedor.swipe;

import android.net.Uri;

/**
 * Addresses of the swipe items served by SwipefreeProvider.
 */
public final class ItemsContract {

    public static final String AUTHORITY = "com.brinedor.applock.swipefree";

    public static final class LauncherItems {
        /** Root of both tables; an observer of it with descendants sees every change. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
        /** Favourite apps (item_type 1) and tools (item_type 2). */
        public static final Uri ITEMS_URI = Uri.withAppendedPath(CONTENT_URI, "items");
        /** Whitelisted apps, one item_intent each. */
        public static final Uri INTENTS_URI = Uri.withAppendedPath(CONTENT_URI, "intents");
    }
}
