/*
 * Returns SystemClock.elapsedRealtime, which keeps counting through deep sleep.
 */
package com.kwai.camerasdk.utils;

import android.os.SystemClock;

/**
 * The camera SDK's clock: milliseconds since boot, the time base of frame timestamps.
 */
public class TimeUtils {

    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
