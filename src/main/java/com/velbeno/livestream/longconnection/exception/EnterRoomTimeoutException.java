/*
 * Carries just a message, passed as-is to ClientException; its own type lets callers handle this
 * timeout separately.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * A long-connection step that got no answer in time.
 */
public class EnterRoomTimeoutException extends ClientException {

    public EnterRoomTimeoutException(String message) {
        super(message);
    }
}
