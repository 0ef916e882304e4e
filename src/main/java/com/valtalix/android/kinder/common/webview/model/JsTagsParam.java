/*
 * Gson model carrying a list of tag strings and the callback name; tags is null when the JSON
 * omits it.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JsTagsParam implements Serializable {
    
    @SerializedName("callback")
    public String callback;
    
    @SerializedName("tags")
    public List<String> tags;
    
}
