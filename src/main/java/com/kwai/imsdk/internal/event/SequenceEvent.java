/*
 * Immutable carrier of one long; the field is final and public.
 */
package com.kwai.imsdk.internal.event;

/**
 * A sequence number reported by the server.
 */
public class SequenceEvent {
    public final long sequence;

    public SequenceEvent(long sequence) {
        this.sequence = sequence;
    }
}
