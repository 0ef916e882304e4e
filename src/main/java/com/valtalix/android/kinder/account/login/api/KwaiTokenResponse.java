/*
 * Parsed answer of getWatchToken: the linked live account's id, tokens, name and avatar, with a
 * check for a usable token and a conversion to LiveItem.LiveUser.
 */
package com.valtalix.android.kinder.account.login.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.LiveItem;

import java.io.Serializable;

public class KwaiTokenResponse implements Serializable {
    @SerializedName("userId") public long kwaiUserId;
    @SerializedName("service_token")     public String serviceToken;
    @SerializedName("ssecurity")	public String ssecurity;
    @SerializedName("nickName") public String nickName;
    @SerializedName("icon") public String headUrl;

    public boolean isKwaiLogin() {
        // False for a null or empty service_token.
        return !TextUtils.isEmpty(serviceToken);
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public long getKwaiUserId() {
        return kwaiUserId;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public LiveItem.LiveUser parseToLiveUser() {
        LiveItem.LiveUser temp = new LiveItem.LiveUser();
        // The numeric id becomes its decimal text; a userId absent from the JSON stays 0 and
        // yields "0".
        temp.userId = String.valueOf(kwaiUserId);
        temp.avatarUrl = headUrl;
        temp.nickname = nickName;
        return temp;
    }
}
