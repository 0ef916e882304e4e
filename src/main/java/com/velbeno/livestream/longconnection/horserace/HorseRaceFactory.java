/*
 * Turns a round's timeout into the per-server connect timeout of a new HorseRace.
 */
package com.velbeno.livestream.longconnection.horserace;

/**
 * Makes the race of a round; low-latency mode waits less for each server.
 */
public final class HorseRaceFactory {

    private HorseRaceFactory() {
    }

    public static HorseRace create(Round round, boolean lowLatencyMode) {
        long timeout = round.mTimeout > 0 ? round.mTimeout : 5000L;
        // E.g. a timeout of 3000 gives 2000 in low-latency mode; 0 gives 5000, or 2000 in
        // low-latency mode.
        return new HorseRace(lowLatencyMode ? Math.min(timeout, 2000L) : timeout);
    }
}
