/*
 * Pairs a host with a URL, filled by Gson from the host and url keys or built from a JSON array
 * string. CDNUrl$$Parcelable copies it through a Parcel using the no-argument constructor. equals
 * and hashCode are both computed from the same two fields.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class CDNUrl {
    
    @SerializedName("host")
    public String mCdn;
    
    @SerializedName("url")
    public String mUrl;

    public CDNUrl(){}
    
    public CDNUrl(String cdn, String url) {
        mCdn = cdn;
        mUrl = url;
    }

    /**
     * 静态方法，构造CDNUrl
     */
    public static List<CDNUrl> fromJson(String cdnsJson) {
        // Any parse failure and an empty array both return null, so the result is never an empty
        // list.
        try {
            CDNUrl[] cdns=fromJsonArray(new JSONArray(cdnsJson));
            if(cdns!=null){
                return new ArrayList<>(Arrays.asList(cdns));
            }
        } catch (Exception e) {}
        return null;
    }

    public static CDNUrl[] fromJsonArray(JSONArray cdnInfos) throws JSONException {
        CDNUrl[] cdnUrls = null;
        if (cdnInfos != null && cdnInfos.length() > 0) {
            cdnUrls = new CDNUrl[cdnInfos.length()];
            final int size = cdnUrls.length;
            for (int i = 0; i < size; ++i) {
                JSONObject cdnObject = cdnInfos.getJSONObject(i);
                // optString does not throw on a missing key, so an entry without host or url still
                // yields a CDNUrl, whereas getJSONObject throws if element i is not an object.
                cdnUrls[i] = new CDNUrl(cdnObject.optString("host"), cdnObject.optString("url"));
            }
        }
        return cdnUrls;
    }
    
    public boolean isFreeTrafficCdn() {
       return true;
    }
    
    public String getCdn() {
        return mCdn;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean equals(Object object) {
        if( !(object instanceof CDNUrl))return false;
        return ((mCdn==null && ((CDNUrl) object).mCdn==null || mCdn!=null && mCdn.equals(((CDNUrl) object).mCdn)) &&
                (mUrl==null && ((CDNUrl) object).mUrl==null || mUrl!=null && mUrl.equals(((CDNUrl) object).mUrl)) );
    }

    @Override
    public int hashCode() {
        // Example: an mCdn hash of 3 and an mUrl hash of 5 give (3 << 8) + 5 = 773; a null field
        // counts as 0.
        return ((mCdn==null?0:mCdn.hashCode())<< 8) + (mUrl==null?0:mUrl.hashCode());
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
