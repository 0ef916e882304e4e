/*
 * Gson model for a dialog a page asks for: title, content, a list of buttons and the callback
 * name. Each button pairs its label text with an action string.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JsDialogParam implements Serializable {
    @SerializedName("callback")
    public String callback;

    /**
     * Null when the JSON omits it; no default list is created.
     */
    @SerializedName("buttons")
    public List<JsDialogButton> buttons;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    public static class JsDialogButton implements Serializable {
        @SerializedName("action")
        public String action;

        @SerializedName("text")
        public String text;
    }
}
