package com.velbeno.livestream.longconnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for connection figures: wall-clock start and end times set through the chainable
 * markStart and markEnd, a counter, a tag list without duplicates, an integer state and a
 * LongConnectionClient.ConnectionState reference. Nothing here is synchronized.
 */
public class ConnectionStats {
    private long startTime;
    private long endTime;

    private int count;

    private LongConnectionClient.ConnectionState callback;

    public final List<String> tags = new ArrayList<String>();

    private int state;

    public ConnectionStats markStart() {
        // currentTimeMillis is wall-clock time, so a clock change between markStart and markEnd
        // shifts their difference.
        this.startTime = System.currentTimeMillis();
        return this;
    }

    public ConnectionStats markEnd() {
        this.endTime = System.currentTimeMillis();
        return this;
    }

    public int getCount() {
        return count;
    }

    public LongConnectionClient.ConnectionState getCallback() {
        return callback;
    }

    public void setCallback(LongConnectionClient.ConnectionState callback) {
        this.callback = callback;
    }

    public void incrementCount() {
        count++;
    }

    public void addTag(String tag) {
        // A linear search keeps each tag at most once, so repeating addTag leaves the list
        // unchanged; writing to the public tags list directly skips this check.
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
