/*
 * Logs the processor count and the runtime's heap ceiling once, at info level under the
 * SystemInfoHelper tag.
 */
package com.valtalix.android.kinder.utils;

import android.util.Log;

/**
 * Writes the device's processor count and the app's heap limit to the start-up log.
 */
public class SystemInfoHelper {

    public static void init() {
        // maxMemory is in bytes, and the integer division gives whole MB rounded down. For
        // example, 268435456 bytes is logged as 256MB.
        Log.i("SystemInfoHelper", "cpu cores=" + Runtime.getRuntime().availableProcessors()
                + " max heap=" + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB");
    }
}
