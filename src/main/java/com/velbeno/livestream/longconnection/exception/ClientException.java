/*
 * A failure on the client's side of a long connection, such as a failed connect or a wrapped
 * unexpected error, reported through onClientException.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * A long-connection failure on this side.
 */
public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
