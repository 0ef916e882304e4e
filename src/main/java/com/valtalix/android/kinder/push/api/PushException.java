/*
 * Error with a numeric result code: either a server code passed on by ResultChecker, or
 * LOCAL_EXCEPTION (-1) for errors raised on the device.
 */
package com.valtalix.android.kinder.push.api;

public class PushException extends Exception {
    public static final long LOCAL_EXCEPTION = -1;
    public long result;

    public PushException(long result, String description) {
        super(description);
        this.result = result;
    }

    public PushException(String description) {
        this(LOCAL_EXCEPTION, description);
    }
}
