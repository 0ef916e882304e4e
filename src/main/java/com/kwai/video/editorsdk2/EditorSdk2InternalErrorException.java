/*
 * A checked exception for internal editor failures. It carries a message and, optionally, the
 * cause, which keeps the cause's stack trace.
 */
package com.kwai.video.editorsdk2;

/**
 * Thrown when the editor SDK fails inside: a native call or a protobuf object it could not parse.
 */
public class EditorSdk2InternalErrorException extends Exception {

    public EditorSdk2InternalErrorException(String message) {
        super(message);
    }

    public EditorSdk2InternalErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
