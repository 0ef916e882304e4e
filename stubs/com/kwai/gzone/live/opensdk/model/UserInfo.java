// Stand-in for the live SDK model class UserInfo: a user as the live room shows them.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName("user_id")
    public String mId;

    @SerializedName("user_name")
    public String mName;

    @SerializedName("user_sex")
    public String mSex;

    @SerializedName("headurl")
    public String mHeadUrl;

    @SerializedName("headurls")
    public CDNUrl[] mHeadUrls;

    @SerializedName("extra_info")
    public UserExtraInfo mExtraInfo;

    public static class UserExtraInfo implements Serializable {
        @SerializedName("ks_coin")
        public long mKSCoinSpent;
    }

    public static UserInfo convertFromProto(LiveStreamMessages.UserInfo proto) {
        if (proto == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.mId = String.valueOf(proto.userId);
        user.mName = proto.userName;
        user.mSex = proto.userGender;
        user.mHeadUrl = proto.headUrl;
        user.mHeadUrls = new CDNUrl[proto.headUrls.length];
        for (int i = 0; i < proto.headUrls.length; i++) {
            user.mHeadUrls[i] = new CDNUrl(proto.headUrls[i].cdn, proto.headUrls[i].url);
        }
        return user;
    }

    public static UserInfo fromLiveWatchingListFeed(LiveStreamMessages.WatchingListUserInfo feed) {
        UserInfo user = convertFromProto(feed.user);
        if (user == null) {
            user = new UserInfo();
        }
        user.mExtraInfo = new UserExtraInfo();
        user.mExtraInfo.mKSCoinSpent = feed.ksCoin;
        return user;
    }
}
