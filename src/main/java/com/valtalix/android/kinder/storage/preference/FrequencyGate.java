/*
 * shouldShow reads the showing count and the time of the last showing; markShown bumps both, and
 * the caller must call it after each showing or the gate keeps answering yes. For example,
 * intervals {0, 3, 7} show once at once (the stored last time is 0), then 3 days later, then 7
 * days after that. After that they show never, or every 7 days with repeatLast.
 */
package com.valtalix.android.kinder.storage.preference;

import android.content.SharedPreferences;

/**
 * Paces a repeated prompt: the n-th showing waits intervals[n] days after the one before (0: at
 * once). Once the intervals run out the prompt stops, or with repeatLast keeps coming at the last
 * interval. The count and the time of the last showing are kept in SharedPreferences.
 */
public class FrequencyGate {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final String countKey;
    private final String timeKey;
    private final int[] intervals;
    private final boolean repeatLast;
    private final SharedPreferences preferences;

    public FrequencyGate(String key, int[] intervals, SharedPreferences preferences) {
        this(key, intervals, false, preferences);
    }

    public FrequencyGate(String key, int[] intervals, boolean repeatLast, SharedPreferences preferences) {
        // Two gates built with the same key share these two entries and so share one count.
        this.countKey = key + "_count";
        this.timeKey = key + "_time";
        this.intervals = intervals;
        this.repeatLast = repeatLast;
        this.preferences = preferences;
    }

    public boolean shouldShow() {
        int count = preferences.getInt(countKey, 0);
        int interval;
        if (count < intervals.length) {
            interval = intervals[count];
        } else if (repeatLast && intervals.length > 0) {
            interval = intervals[intervals.length - 1];
        } else {
            return false;
        }
        long last = preferences.getLong(timeKey, 0);
        // interval is widened to long before the multiply, so large day counts can't overflow int.
        // If the clock is set back before the last showing, the result stays false until the clock
        // passes that time again.
        return System.currentTimeMillis() - last >= interval * DAY_MS;
    }

    public void markShown() {
        preferences.edit()
                .putInt(countKey, preferences.getInt(countKey, 0) + 1)
                .putLong(timeKey, System.currentTimeMillis())
                .apply();
    }

    public void reset() {
        preferences.edit().remove(countKey).remove(timeKey).apply();
    }
}
