/*
 * Static forwarders to PushLauncher: init registers the stored push tokens, and handleIntent
 * passes a screen's intent on as a possible push click.
 */
package com.valtalix.android.kinder.push.core;

import android.content.Intent;

import com.valtalix.android.kinder.push.bridge.PushLauncher;

/**
 * The screens' entry to push, on PushLauncher. The push SDK itself is set up at app start by
 * PushSdkInitModule.
 */
public class PushInitializer {

    /**
     * The first start after install sends the channel tokens that the push SDK has saved.
     */
    public static void init() {
        PushLauncher.registerAllPushToken();
    }

    /**
     * Called from every screen's onCreate and onNewIntent; a failure here never reaches the screen.
     */
    public static void handleIntent(Intent intent) {
        // Any Exception from PushLauncher is printed and dropped, so an intent it can't handle
        // never reaches the screen; an Error still propagates.
        try {
            PushLauncher.onPushClicked(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
