/*
 * Immutable pair of a status code and a long id, both public and final.
 */
package com.kwai.imsdk.internal.event;

/**
 * The active state of one id changed.
 */
public class StatusChangedEvent {
    public final int status;
    public final long id;

    public StatusChangedEvent(int status, long id) {
        this.status = status;
        this.id = id;
    }
}
