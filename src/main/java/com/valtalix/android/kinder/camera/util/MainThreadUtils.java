/*
 * Posts, delays and removes runnables on one Handler bound to the main looper. A null runnable is
 * ignored, and postMainDelayed returns false for it.
 */
package com.valtalix.android.kinder.camera.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postToMain(Runnable r) {
        if (r != null) {
            sHandler.post(r);
        }
    }

    public static boolean postMainDelayed(Runnable r, long delay) {
        return r != null ? sHandler.postDelayed(r, delay) : false;
    }

    public static void removeMainCallbacks(Runnable r) {
        if (r != null) {
            sHandler.removeCallbacks(r);
        }
    }


}
