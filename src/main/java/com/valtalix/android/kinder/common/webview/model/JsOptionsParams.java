/*
 * Gson model for an options prompt: a callback name and a list of options. Each option pairs an
 * int value with display text, and a missing value parses as 0.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JsOptionsParams implements Serializable {

    @SerializedName("callback")
    public String callback;

    @SerializedName("options")
    public List<JsOption> options;

    public static class JsOption implements Serializable {
        @SerializedName("value")
        public int value;
        @SerializedName("text")
        public String text;
    }

}
