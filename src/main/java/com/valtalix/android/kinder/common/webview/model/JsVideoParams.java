/*
 * Gson model for a video request on a feed item, holding the feed and the callback name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.FeedInfo;

import java.io.Serializable;

public class JsVideoParams implements Serializable {

    @SerializedName("feed")
    public FeedInfo feed;

    @SerializedName("callback")
    public String callback;

}
