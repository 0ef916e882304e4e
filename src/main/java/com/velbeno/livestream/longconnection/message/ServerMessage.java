/*
 * A plain immutable holder of a pushed notice's numeric code and text; it does no parsing itself.
 */
package com.velbeno.livestream.longconnection.message;

/**
 * A notice the live server pushes on the long connection: a code and its text.
 */
public class ServerMessage {

    public final int code;
    public final String message;

    public ServerMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
