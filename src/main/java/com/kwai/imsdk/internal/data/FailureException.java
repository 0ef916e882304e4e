/*
 * Checked exception that keeps the server's result code beside the message. setValue returns the
 * exception itself, so a fallback value can be attached in the same throw expression.
 */
package com.kwai.imsdk.internal.data;

/**
 * A request the server answered with a failure code, with any value still usable.
 */
public class FailureException extends Exception {
    private final int resultCode;
    private Object value;

    public FailureException(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    /**
     * Returns the same text as getMessage.
     */
    public String getErrorMsg() {
        return getMessage();
    }

    /** What the caller can still use after the failure, such as the locally stored rows. */
    public Object getValue() {
        return value;
    }

    public FailureException setValue(Object value) {
        this.value = value;
        return this;
    }

    public int getResultCode() {
        return resultCode;
    }
}
