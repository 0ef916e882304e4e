/*
 * Immutable pair of ints; what data means depends on changeType, and both are set once in the
 * constructor and only read afterwards.
 */
package com.kwai.imsdk.internal.event;

/**
 * A change of the conversation caches; change type 1 clears the cache of the category in data.
 */
public class MessageChangeEvent {
    private final int changeType;
    private final int data;

    public MessageChangeEvent(int changeType, int data) {
        this.changeType = changeType;
        this.data = data;
    }

    public int getChangeType() {
        return changeType;
    }

    public int getData() {
        return data;
    }
}
