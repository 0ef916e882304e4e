/*
 * Holds only a message, which goes unchanged to ClientException; a catch block can pick out this
 * type apart from the other timeouts.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * A long-connection step that got no answer in time.
 */
public class ConnectTimeoutException extends ClientException {

    public ConnectTimeoutException(String message) {
        super(message);
    }
}
