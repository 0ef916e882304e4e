/*
 * Static dispatch helpers for ActivityCallbacks. Both bodies are empty, so neither call has any
 * effect.
 */
package com.velbeno.gifshow.push.api;

import android.app.Activity;

public abstract class ActivityCallbackHelper {

    public static void dispatchActivityStart(ActivityCallbacks c, Activity activity) {
    }

    public static void dispatchActivityStop(ActivityCallbacks c, Activity activity) {
    }
}
