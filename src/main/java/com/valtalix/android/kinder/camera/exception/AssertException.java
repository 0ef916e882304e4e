/*
 * Checked exception that carries only a message, so any method throwing it must declare or catch
 * it.
 */
package com.valtalix.android.kinder.camera.exception;

public class AssertException extends Exception {
    public AssertException(String msg) {
        super(msg);
    }
}
