package com.brinedor.applock.features.message;

import android.content.Context;

/**
 * The app's message channel, started by the application and by the lock service. No message
 * source exists in this project, so starting it does nothing further.
 */
public class MessageManager {

    private static MessageManager instance;

    private MessageManager() {
    }

    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void start() {
    }
}
