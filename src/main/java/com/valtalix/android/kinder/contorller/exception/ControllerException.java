package com.valtalix.android.kinder.contorller.exception;

/**
 * Thrown when the controller tree is misused, e.g. a controller is added while it still has a
 * parent.
 */
public class ControllerException extends RuntimeException {

    public ControllerException(String message) {
        super(message);
    }
}
