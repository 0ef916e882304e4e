/*
 * Checked exception tagged with whether an operation failed or was cancelled, optionally wrapping
 * the exception that caused it.
 */
package com.valtalix.android.kinder.common;

public class LocalException extends Exception {
    public LocalException(Type type) {
        super();
        this.type = type;
    }

    public LocalException(Exception e, Type type) {
        super(e);
        this.type = type;
    }

    private Type type;

    public Type getType() {
        return type;
    }

    public enum Type {
        FAIL,CANCEL
    }
}
