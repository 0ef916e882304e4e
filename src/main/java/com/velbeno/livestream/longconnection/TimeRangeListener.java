package com.velbeno.livestream.longconnection;

/**
 * Callback that receives a time range as start and end values.
 */
public interface TimeRangeListener {

    void onTimeRange(long startTime,
                     long endTime);

}
