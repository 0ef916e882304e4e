/*
 * Wraps the IOException that ended a long connection's read loop. LongConnection passes it to
 * onChannelException on the main thread.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * The channel of a long connection broke (read or write failed, closed by the peer).
 */
public class ChannelException extends Exception {

    public ChannelException(Throwable cause) {
        super(cause);
    }
}
