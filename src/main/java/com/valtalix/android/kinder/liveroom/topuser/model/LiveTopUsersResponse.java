/*
 * Wraps the parsed "topUsers" array so list-loading code can read it through the PagedResponse
 * interface.
 */
package com.valtalix.android.kinder.liveroom.topuser.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.retrofit.response.PagedResponse;

import java.io.Serializable;
import java.util.List;

public class LiveTopUsersResponse implements PagedResponse<LiveTopUser>, Serializable {

    private static final long serialVersionUID = -911984435044563480L;

    @SerializedName("topUsers")
    public List<LiveTopUser> mTopUsers;

    @Override
    public List<LiveTopUser> getItems() {
        return mTopUsers;
    }

    /**
     * The whole ranking comes as one page. getItems returns null when the JSON lacks the
     * "topUsers" key, since Gson leaves the field unset.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

}
