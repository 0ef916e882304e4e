/*
 * Forwards an error and its message resource unchanged to ExceptionHandler.showErrorRes.
 */
package com.valtalix.android.kinder.utils;

/**
 * Shows an error to the user as ExceptionHandler does.
 */
public class ErrorUtils {

    public static void showErrorRes(Throwable throwable, int errorRes) {
        ExceptionHandler.showErrorRes(throwable, errorRes);
    }
}
