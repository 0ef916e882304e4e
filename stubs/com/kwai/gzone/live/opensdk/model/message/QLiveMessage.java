// Stand-in for the live SDK base of the messages shown in a live room.
package com.kwai.gzone.live.opensdk.model.message;

import com.google.gson.annotations.SerializedName;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import java.io.Serializable;

public class QLiveMessage implements Serializable {

    @SerializedName("id")
    public String mId;

    @SerializedName("user")
    public UserInfo mUser;

    @SerializedName("content")
    public String mContent;

    @SerializedName("deviceHash")
    public String mDeviceHash;

    @SerializedName("time")
    public long mTime;

    @SerializedName("sortRank")
    public long mSortRank;

    @SerializedName("liveAssistantType")
    public int mLiveAssistantType;

    public String getId() {
        return mId;
    }

    public QLiveMessage setId(String id) {
        mId = id;
        return this;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public QLiveMessage setUser(UserInfo user) {
        mUser = user;
        return this;
    }

    public String getContent() {
        return mContent;
    }

    public QLiveMessage setContent(String content) {
        mContent = content;
        return this;
    }

    public QLiveMessage setTime(long time) {
        mTime = time;
        return this;
    }

    public QLiveMessage setSortRank(long sortRank) {
        mSortRank = sortRank;
        return this;
    }

    public int getLiveAssistantType() {
        return mLiveAssistantType;
    }

    public QLiveMessage setLiveAssistantType(int liveAssistantType) {
        mLiveAssistantType = liveAssistantType;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends QLiveMessage> T cast() {
        return (T) this;
    }

    /**
     * Fills the fields every feed has.
     */
    <T extends QLiveMessage> T fill(String id, LiveStreamMessages.UserInfo user, String content, String deviceHash,
            long time, long sortRank) {
        mId = id;
        mUser = UserInfo.convertFromProto(user);
        mContent = content;
        mDeviceHash = deviceHash;
        mTime = time;
        mSortRank = sortRank;
        return cast();
    }
}
