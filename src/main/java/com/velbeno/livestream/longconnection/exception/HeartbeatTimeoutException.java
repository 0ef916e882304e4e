/*
 * A distinct ClientException type holding only the message given, so handlers can tell this
 * timeout from the other kinds.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * A long-connection step that got no answer in time.
 */
public class HeartbeatTimeoutException extends ClientException {

    public HeartbeatTimeoutException(String message) {
        super(message);
    }
}
