/*
 * Makes the same token registration call as PushInitializer.init and keeps one process-wide
 * listener for push messages.
 */
package com.valtalix.android.kinder.push.core;

import com.valtalix.android.kinder.push.bridge.PushLauncher;
import com.velbeno.gifshow.push.api.MessageListener;

/**
 * Registers the push tokens again and holds the listener that clicked push messages are handed to.
 */
public class PushManager {

    /**
     * Static and null until setListener runs; each call replaces the previous listener, so
     * getListener can return null.
     */
    private static MessageListener listener;

    public static void start() {
        PushLauncher.registerAllPushToken();
    }

    public static MessageListener getListener() {
        return listener;
    }

    public static void setListener(MessageListener messageListener) {
        listener = messageListener;
    }
}
