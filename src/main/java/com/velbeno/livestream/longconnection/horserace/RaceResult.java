/*
 * The immutable pair HorseRace emits: the "host:port" that connected first and the LongConnection
 * built over its already open socket.
 */
package com.velbeno.livestream.longconnection.horserace;

import com.velbeno.livestream.longconnection.LongConnection;

/**
 * The winner of a race round and the connection opened to it.
 */
public class RaceResult {

    public final String winner;
    public final LongConnection connection;

    public RaceResult(String winner, LongConnection connection) {
        this.winner = winner;
        this.connection = connection;
    }
}
