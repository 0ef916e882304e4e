/*
 * Only adds constructors; the code and message are stored by MessageException.
 */
package com.kwai.chat.sdk.client;

/**
 * A failed SDK request, with the server's or the SDK's error code.
 */
public class MessageSDKException extends MessageException {
    public MessageSDKException(int errorCode) {
        super(errorCode);
    }

    public MessageSDKException(int errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
