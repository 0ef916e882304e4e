/*
 * Gson model for sharing a feed item: the feed, the callback name and a list of extra entries.
 * Each entry is a JsShareAction with its own action string and button.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.FeedInfo;

import java.io.Serializable;
import java.util.List;

public class JsFeedShareParams implements Serializable {
    
    @SerializedName("feed")
    public FeedInfo feed;

    @SerializedName("callback")
    public String callback;

    @SerializedName("actions")
    public List<JsShareAction> actions;

}
