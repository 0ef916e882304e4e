/*
 * Defines a nested four-value status enum and no other members.
 */
package com.valtalix.android.kinder.utils.resource;

public final class ResourceIntent {

    public enum Status {
        SUCCESS,
        FAILED,
        DOWNLOADING,
        CANCELED;
    }
}
