package com.velbeno.livestream.longconnection;

/**
 * Adds a callback for a single time value to TimeRangeListener.
 */
public interface TimeListener extends TimeRangeListener {
    void onTime(long time);
}
