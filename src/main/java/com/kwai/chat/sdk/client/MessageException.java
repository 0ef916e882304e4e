/*
 * Checked exception that carries an integer error code next to the optional detail message; the
 * protected no-argument constructor sets the code to -1.
 */
package com.kwai.chat.sdk.client;

import android.support.annotation.Keep;

@Keep
public class MessageException extends Exception {
    private final int mErrorCode;

    protected MessageException() {
        mErrorCode = -1; // 未知错误
    }

    public MessageException(int errorCode) {
        mErrorCode = errorCode;
    }

    public MessageException(int errorCode, String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
