/*
 * A checked exception holding only a message and an optional cause; the code adds nothing else to
 * Exception.
 */
package com.valtalix.android.kinder.log;

/**
 * An error the app reports by hand through ErrorLogger, with a message that says where it rose.
 */
public class CustomException extends Exception {

    public CustomException(String message) {
        super(message);
    }

    public CustomException(String message, Throwable cause) {
        super(message, cause);
    }
}
