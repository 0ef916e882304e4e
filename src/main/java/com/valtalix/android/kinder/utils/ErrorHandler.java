/*
 * Passes error questions on to ExceptionHandler: the code comes from getErrorCode2, and the
 * network check from isNetworkError.
 */
package com.valtalix.android.kinder.utils;

/**
 * Reads an error the way ExceptionHandler does: its code, and whether the network caused it.
 */
public class ErrorHandler {

    public static int getErrorCode(Throwable throwable) {
        return ExceptionHandler.getErrorCode2(throwable);
    }

    public static boolean isNetworkError(Throwable throwable) {
        return ExceptionHandler.isNetworkError(throwable);
    }

    /**
     * Gives the same answer as isNetworkError, because both call the same ExceptionHandler method.
     */
    public static boolean isNetworkException(Throwable throwable) {
        return ExceptionHandler.isNetworkError(throwable);
    }
}
