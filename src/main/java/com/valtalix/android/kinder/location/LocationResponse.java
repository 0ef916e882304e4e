/*
 * Gson-mapped page of POI results for the paged list. Items come from "poiInfos", and the
 * "nextCursor" string decides whether another page exists.
 */
package com.valtalix.android.kinder.location;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.PoiInfo;
import com.valtalix.android.kinder.retrofit.response.PagedResponse;

import java.io.Serializable;
import java.util.List;

public class LocationResponse implements PagedResponse<PoiInfo>, Serializable {

    private static final long serialVersionUID = -3467331090557395647L;
    @SerializedName("nextCursor")
    private String mCursor;

    @SerializedName("poiInfos")
    private List<PoiInfo> mPoiInfos;

    /**
     * Raw cursor, which the caller passes back to request the next page.
     */
    public String getCursor() {
        return mCursor;
    }

    @Override
    public List<PoiInfo> getItems() {
        return mPoiInfos;
    }

    @Override
    public boolean hasMore() {
        // Example: cursor "abc" means more pages remain; null, "" or "-1" marks the last page.
        return !(TextUtils.isEmpty(mCursor) || "-1".equals(mCursor));
    }
}
