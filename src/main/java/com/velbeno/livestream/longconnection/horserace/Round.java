/*
 * Gson fills the server list and timeout from the JSON names, while the transient timing fields
 * are left out of JSON and filled in as the round runs. clearState resets those fields before a
 * round is run again. toProto copies the timing and the servers into the report message.
 */
package com.velbeno.livestream.longconnection.horserace;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One round of a horse race: the servers ("host:port") raced against each other, and how the
 * round went.
 */
public class Round {

    @SerializedName("horses")
    public List<String> mHorses = new ArrayList<>();

    @SerializedName("timeout")
    public long mTimeout;

    /**
     * Transient, so Gson neither reads nor writes these; they start at zero and false.
     */
    public transient long mStartTime;
    public transient long mCost;
    public transient boolean mSuccess;

    public void clearState() {
        mStartTime = 0;
        mCost = 0;
        mSuccess = false;
    }

    /**
     * The timeout is not carried into the report, only timing, outcome and servers.
     */
    public com.kuaishou.protobuf.livestream.nano.Round toProto() {
        com.kuaishou.protobuf.livestream.nano.Round round = new com.kuaishou.protobuf.livestream.nano.Round();
        round.startTime = mStartTime;
        round.cost = mCost;
        round.success = mSuccess;
        // Copies the list into a new array; a list emptied by JSON gives an empty array.
        round.horse = mHorses.toArray(new String[0]);
        return round;
    }

    @Override
    public String toString() {
        return "Round{horses=" + mHorses + ", timeout=" + mTimeout + "}";
    }
}
