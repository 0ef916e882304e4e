/*
 * A page of live items together with the cursor for the next page.
 */
package com.valtalix.android.kinder.home.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.LiveItem;

import java.io.Serializable;
import java.util.List;

public class LiveListResponse implements Serializable {

    /**
     * Gson accepts any of the three keys. If several are present, the last one read wins.
     */
    @SerializedName(value = "followList", alternate = {"liveList", "recoList"})
    public List<LiveItem> liveInfos;

    public String nextCursor;

    public String llsid;
}
