/*
 * Runs work on the main thread after a delay, using one shared Handler bound to the main Looper.
 */
package com.velbeno.gifshow.push.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(final Runnable runnable, long delayMills) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An uncaught exception on the main looper would crash the app. Here an Exception
                // is only printed; Errors still propagate.
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMills);
    }

}
