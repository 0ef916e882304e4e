package com.kwai.imsdk.internal.data;

/**
 * A request the server answered with a failure code.
 */
public class FailureException extends Exception {
    private final int resultCode;

    public FailureException(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public int getResultCode() {
        return resultCode;
    }
}
