/*
 * Thin entry points from app lifecycle events into the push SDK's PushManager singleton: init with
 * a PushInitConfig, startPush when the application is created, click handling, and re-registration
 * of saved tokens. init and onCreate catch and print any exception, while the click and token
 * calls let exceptions reach the caller.
 */
package com.valtalix.android.kinder.push.bridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.valtalix.android.kinder.push.PushInitConfig;
import com.velbeno.gifshow.push.PushManager;

public class PushLauncher {

    // No-op logger.
    public static void log(String msg) {
    }

    public static void init(Context context) {
        log("init");
        try {
            PushManager.getInstance().init(new PushInitConfig(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(Application instance) {
        log("onCreate");
        try {
            PushManager.getInstance().startPush(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPushClicked(Intent intent) {
        log("onPushClicked");
        // The listener comes from the app's own core PushManager, written out in full because the
        // import already takes the simple name.
        PushManager.getInstance().handleClickIntent(intent,
                com.valtalix.android.kinder.push.core.PushManager.getListener());
    }

    public static void registerAllPushToken() {
        log("registerAllPushToken");
        PushManager.getInstance().registerSavedTokens();
    }

}
