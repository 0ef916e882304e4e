/*
 * Share content read from JSON: the title, description, link and thumbnail.
 */
package com.valtalix.android.kinder.home.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.PhotoInfo;

import java.io.Serializable;

public class ShareResponse implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("linkUrl")
    public String linkUrl;

    @SerializedName("thumbnailInfo")
    public PhotoInfo thumbInfo;

    /**
     * Marked transient, so these two stay out of serialized data and must be set in code.
     */
    public transient int type;
    public transient String uid;
}
