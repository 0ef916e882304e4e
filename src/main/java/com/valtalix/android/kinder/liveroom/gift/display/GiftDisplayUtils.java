/*
 * Derives how long a message stays on screen from gift price times count, adding one second per
 * tenfold step.
 */
package com.valtalix.android.kinder.liveroom.gift.display;

import com.kwai.gzone.live.opensdk.model.message.GiftMessage;

/**
 * How long a gift message stays on screen: pricier gifts and bigger batches stay longer.
 */
public final class GiftDisplayUtils {

    static final long BASE_DURATION_MS = 3000L;
    static final long MAX_DURATION_MS = 6000L;

    private GiftDisplayUtils() {
    }

    /**
     * 3 s, plus 1 s for each order of magnitude of the batch's total price beyond 10 coins, up to
     * 6 s: 1 gift at 10 gives 3 s, 10 at 100 gives 5 s.
     */
    public static long getDisplayDuration(GiftMessage message, int price) {
        // Long arithmetic keeps price times count from overflowing int; a count of 0 or less
        // counts as 1, and a negative price gives the base 3 s.
        long total = (long) price * Math.max(1, message.mCount);
        long duration = BASE_DURATION_MS;
        // The loop stops at 6 s after at most three steps, so step never passes 100000; a total of
        // 1000000 still gives 6000.
        for (long step = 100; total >= step && duration < MAX_DURATION_MS; step *= 10) {
            duration += 1000L;
        }
        return duration;
    }
}
