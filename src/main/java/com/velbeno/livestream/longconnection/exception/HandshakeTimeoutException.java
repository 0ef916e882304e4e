/*
 * Adds nothing but a distinct type; the message goes unchanged to ClientException, so callers can
 * catch this case alone.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * A long-connection step that got no answer in time.
 */
public class HandshakeTimeoutException extends ClientException {

    public HandshakeTimeoutException(String message) {
        super(message);
    }
}
