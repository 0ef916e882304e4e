package com.valtalix.android.kinder.push.core;

import android.app.Application;
import android.content.Intent;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.push.bridge.PushLauncher;

/**
 * The screens' entry to push: sets up the push SDK once per process through PushLauncher and hands
 * it the intents a notification click opens.
 */
public class PushInitializer {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Application application = KwaiApp.getAppContext();
        PushLauncher.init(application);
        PushLauncher.onCreate(application);
    }

    /**
     * Called from every screen's onCreate and onNewIntent; a failure here never reaches the screen.
     */
    public static void handleIntent(Intent intent) {
        try {
            PushLauncher.onPushClicked(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
