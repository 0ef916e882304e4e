package com.valtalix.android.kinder.push.core;

import com.valtalix.android.kinder.push.bridge.PushLauncher;
import com.velbeno.gifshow.push.api.MessageListener;

/**
 * Starts push registration and holds the listener that clicked push messages are handed to.
 */
public class PushManager {

    private static MessageListener listener;

    /**
     * Sets push up in this process if it is not yet, then registers every saved channel token again.
     */
    public static void start() {
        PushInitializer.init();
        PushLauncher.registerAllPushToken();
    }

    public static MessageListener getListener() {
        return listener;
    }

    public static void setListener(MessageListener messageListener) {
        listener = messageListener;
    }
}
