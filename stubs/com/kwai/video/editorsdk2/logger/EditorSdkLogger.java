// Stand-in for the editor SDK's logger (not in the first commit): hands messages to the app's hook, else to android.util.Log.
package com.kwai.video.editorsdk2.logger;

import android.util.Log;

public class EditorSdkLogger {

    private static final String DEFAULT_TAG = "EditorSdk2";
    private static volatile EditorSdkDebugLogger debugLogger;
    private static volatile boolean open = true;

    public static void setDebugLogger(EditorSdkDebugLogger logger) {
        debugLogger = logger;
    }

    /** Turns logging to android.util.Log on or off; the app's hook always receives messages. */
    public static void setOpen(boolean isOpen) {
        open = isOpen;
    }

    public static void i(String tag, String message) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.i(tag, message, null);
        }
        if (open) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.w(tag, message, null);
        }
        if (open) {
            Log.w(tag, message);
        }
    }

    public static void e(String message) {
        e(DEFAULT_TAG, message, null);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.e(tag, message, throwable);
        }
        if (open) {
            Log.e(tag, message, throwable);
        }
    }
}
