/*
 * Gson model for an image request on a feed item: the feed, an int index that is 0 when the JSON
 * omits it, and a callback name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.FeedInfo;

import java.io.Serializable;

public class JsImagesParams implements Serializable {

    @SerializedName("feed")
    public FeedInfo feed;

    @SerializedName("index")
    public int index;

    @SerializedName("callback")
    public String callback;

}
