/*
 * Gson fills the watcher count, the wait before asking again and the watcher list; counts default
 * to 0, and the list getter never returns null.
 */
package com.valtalix.android.kinder.liveroom.action;

import com.google.gson.annotations.SerializedName;
import com.kwai.gzone.live.opensdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users watching a live, their count and the seconds to wait before asking again.
 */
public class QLiveWatchingUsersResponse {

    @SerializedName("watchingCount")
    public int mWatchingCount;

    @SerializedName("pendingDuration")
    public int mPendingDuration;

    @SerializedName("watchingUsers")
    public List<UserInfo> mWatchingUsers;

    public int getWatchingCount() {
        return mWatchingCount;
    }

    public int getPendingDuration() {
        return mPendingDuration;
    }

    public List<UserInfo> getCurrentWatchingUsers() {
        // When the list is absent, a new empty list is returned on each call and not stored, so
        // items added to it are lost.
        return mWatchingUsers != null ? mWatchingUsers : new ArrayList<>();
    }
}
