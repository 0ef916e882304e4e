/*
 * An unchecked base exception with four subclasses that carry only a message, so callers can catch
 * the whole family or one kind.
 */
package com.kwai.camerasdk;

/**
 * The camera SDK's failures (unchecked): a camera in the wrong state, bad data, or a Camera2 request
 * that could not be created or set.
 */
public class KSCameraSDKException extends RuntimeException {

    public KSCameraSDKException(String message) {
        super(message);
    }

    /**
     * Inside this class the name shadows java.lang.IllegalStateException, and the type is not a
     * subtype of it, so a catch of the JDK type will not see it.
     */
    public static class IllegalStateException extends KSCameraSDKException {
        public IllegalStateException(String message) {
            super(message);
        }
    }

    public static class InvalidDataException extends KSCameraSDKException {
        public InvalidDataException(String message) {
            super(message);
        }
    }

    public static class CreateCaptureRequestFailedException extends KSCameraSDKException {
        public CreateCaptureRequestFailedException(String message) {
            super(message);
        }
    }

    public static class SetCaptureRequestFailedException extends KSCameraSDKException {
        public SetCaptureRequestFailedException(String message) {
            super(message);
        }
    }
}
