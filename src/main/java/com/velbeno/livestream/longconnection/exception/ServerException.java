/*
 * Keeps the server's error as separate final fields (two codes, text, source tag), so handlers can
 * branch on errorCode without parsing the exception message.
 */
package com.velbeno.livestream.longconnection.exception;

/**
 * An error the live server sent over the long connection.
 */
public class ServerException extends Exception {

    public final int errorCode;
    public final int subErrorCode;
    public final String errorMessage;
    /**
     * Names the server the error came from.
     */
    public final String tag;

    public ServerException(int errorCode, int subErrorCode, String errorMessage, String tag) {
        // The exception message joins both codes and the text, e.g. codes 7 and 2 with text "busy"
        // give "7:2 busy".
        super(errorCode + ":" + subErrorCode + " " + errorMessage);
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
        this.tag = tag;
    }
}
