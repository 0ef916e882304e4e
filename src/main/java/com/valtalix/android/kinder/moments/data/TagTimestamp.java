/*
 * Message pairing a target item id with a start time; the one-argument constructor leaves
 * timestamp at 0 ms.
 */
package com.valtalix.android.kinder.moments.data;

/**
 * Asks the moment video whose item id equals tag to play from timestamp (ms); the others pause.
 */
public class TagTimestamp {
    public String tag;
    public long timestamp;

    public TagTimestamp(String tag) {
        this.tag = tag;
    }

    public TagTimestamp(String tag, long timestamp) {
        this.tag = tag;
        this.timestamp = timestamp;
    }
}
