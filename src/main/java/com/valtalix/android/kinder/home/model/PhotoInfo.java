/*
 * Holds one photo's id, size, color and CDN address, plus upload state that lives only in memory.
 * Instances come from the fromJson methods, from JSON keyed by the SerializedName annotations, or
 * from a Parcel through the Parceler adapter. Java serialization skips the transient fields, and
 * the adapter does not write them either. getUrl prefers the CDN address and falls back to the
 * local path, and equals builds on getUrl.
 */
package com.valtalix.android.kinder.home.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.model.CDNUrl;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class PhotoInfo implements Serializable {

    public transient float progress;
    /**
     * Starts as COMPLETE, so an instance rebuilt from JSON or a parcel passes the status test in
     * isInvalid.
     */
    public transient UploadNewInfo.Status status = UploadNewInfo.Status.COMPLETE;
    public transient String localPath;

    public transient String uploadId;

    public PhotoInfo() {

    }

    public PhotoInfo(String url) {
        this.url = new CDNUrl("", url);
    }

    @SerializedName("photoId")
    public long photoId;
    @SerializedName("url")
    private CDNUrl url;
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
    @SerializedName("color")
    public String color;

    public String getUrl() {
        // A non-null url object wins even if its address is empty. Only when url is null is a
        // non-empty localPath returned; when both are missing the result is null.
        return url != null ? url.getUrl() : (!StringUtils.isEmpty((CharSequence) localPath) ? localPath : null);
    }

    public CDNUrl getOrgUrl() {
        return url;
    }

    public void setUrl(CDNUrl url) {
        this.url = url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Copies only height, width and the same CDNUrl reference. photoId, color and the transient
     * upload fields keep their defaults in the copy.
     */
    public PhotoInfo copy() {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.height = height;
        photoInfo.width = width;
        photoInfo.setUrl(url);
        return photoInfo;
    }

    /**
     * Absent keys fall back to the org.json opt defaults (0 for the numbers, an empty string for
     * color). url is set only when "url" holds an object, and a null argument or any exception
     * yields null.
     */
    public static PhotoInfo fromJson(JSONObject jsonObject) {
        PhotoInfo photoInfo = null;
        if (jsonObject != null) {
            try {
                PhotoInfo parsed = new PhotoInfo();
                parsed.photoId = jsonObject.optLong("photoId");
                parsed.height = jsonObject.optInt("height");
                parsed.width = jsonObject.optInt("width");
                parsed.color = jsonObject.optString("color");
                JSONObject jsonUrl = jsonObject.optJSONObject("url");
                if (jsonUrl != null) {
                    parsed.url = new CDNUrl(jsonUrl.optString("host"), jsonUrl.optString("url"));
                }
                photoInfo = parsed;
            } catch (Exception e) {
                Log.e("PhotoInfo", "fromJson", e);
            }
        }
        return photoInfo;
    }

    public static PhotoInfo fromJson(String value) {
        PhotoInfo photoInfo = null;
        try {
            // A blank string or the literal text null gives null without parsing.
            if (!StringUtils.isEmpty((CharSequence) value) && !value.equals("null")) {
                JSONObject jsonObject = new JSONObject(value);
                photoInfo = fromJson(jsonObject);
            }
        } catch (Exception e) {
            Log.e("PhotoInfo", "fromJson->" + value, e);
        }
        return photoInfo;
    }

    public static ArrayList<PhotoInfo> fromJsonArray(String value) {
        ArrayList<PhotoInfo> array = null;
        try {
            if (!StringUtils.isEmpty((CharSequence) value) && !value.equals("null")) {
                JSONArray jsonArray = new JSONArray(value);
                int arraySize;
                // An empty JSON array returns null, not an empty list.
                if (jsonArray != null && (arraySize = jsonArray.length()) > 0) {
                    array = new ArrayList<>(5);
                    for (int i = 0; i < arraySize; ++i) {
                        // getJSONObject throws for an element that is not an object, which sends
                        // control to the catch and discards the whole list.
                        PhotoInfo photoInfo = fromJson(jsonArray.getJSONObject(i));
                        if (photoInfo != null) {
                            array.add(photoInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PhotoInfo", "fromJsonArray->" + value, e);
            array = null;
        }
        return array;
    }

    @Override
    public String toString() {
        return photoId + "|" + url;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null && obj instanceof PhotoInfo) {
            PhotoInfo info = (PhotoInfo) obj;
            // Matching positive photoIds decide equality, and otherwise the getUrl values are
            // compared. So two photos with id 0 and the same address are equal, and ids 5 and 6
            // with the same address are equal too.
            ret = photoId > 0 && photoId == info.photoId ? true : StringUtils.equals((CharSequence) getUrl(), (CharSequence) (info.getUrl()));
        }
        return ret;
    }

    public boolean isInvalid() {
        // Invalid when the URL is missing or empty, or the upload is not complete
        return url == null || StringUtils.isEmpty((CharSequence) url.getUrl()) || status != UploadNewInfo.Status.COMPLETE;
    }

    /**
     * Same address check as isInvalid, but upload status is ignored.
     */
    public boolean isNone() {
        return url == null || StringUtils.isEmpty((CharSequence) url.getUrl());
    }
}
