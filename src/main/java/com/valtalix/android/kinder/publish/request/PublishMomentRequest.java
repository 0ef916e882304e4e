/*
 * Gson request body for publishing a moment; each annotated field is sent under the key named in
 * its annotation.
 */
package com.valtalix.android.kinder.publish.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishMomentRequest implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("fromType")
    public String fromType;

    @SerializedName("fromPage")
    public int fromPage;

    @SerializedName("type")
    public int type;

    @SerializedName("itemId")
    public String itemId;

    /**
     * Has no annotation, so Gson sends it under its field name "styleType"; it is 1 unless the
     * caller changes it.
     */
    public int styleType = 1;

    @SerializedName("location")
    public String location;

    @SerializedName("templateID")
    public String templateID;

    @SerializedName("musicId")
    public String musicId;

    @SerializedName("title")
    public String title;

    @SerializedName("playTime")
    public int playTime;

    @SerializedName("coverToken")
    public String coverToken;

    /**
     * Starts as an empty list, so callers can add tokens without a null check and an untouched
     * request sends [].
     */
    @SerializedName("uploadTokens")
    public List<String> uploadTokens = new ArrayList<>();
}
