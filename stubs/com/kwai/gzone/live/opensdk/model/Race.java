// Stand-in for the live SDK model class Race: the horse race over the long-connection servers of a room.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.livestream.longconnection.horserace.Round;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Race implements Serializable {

    @SerializedName("rounds")
    public List<Round> mRounds = new ArrayList<>();

    @SerializedName("tag")
    public String mTag = "";

    public transient long mStartTime;
    public transient long mCost;
    public transient boolean mSuccess;

    public void clearState() {
        mStartTime = 0;
        mCost = 0;
        mSuccess = false;
        for (Round round : mRounds) {
            round.clearState();
        }
    }
}
