/*
 * Every entry point ends in one Log.e call; the other methods only pick the message.
 */
package com.valtalix.android.kinder.log;

import android.util.Log;

/**
 * Writes the errors the app reports by hand to the error log, under the tag "ErrorLogger".
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void reportError(String message, Throwable error) {
        logError(message, error);
    }

    public static void report(Throwable error) {
        // Uses the error's own message, which may be null.
        logError(error.getMessage(), error);
    }

    public static void logException(Throwable error) {
        report(error);
    }
}
