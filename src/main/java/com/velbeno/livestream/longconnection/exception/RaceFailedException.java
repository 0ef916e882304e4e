/*
 * Carries only a cause, handed unchanged to ClientException, so the underlying connect error stays
 * reachable through getCause.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * No candidate server of any race round could be connected.
 */
public class RaceFailedException extends ClientException {

    public RaceFailedException(Throwable cause) {
        super(cause);
    }
}
