/*
 * One share entry: an action string and a button that Gson maps onto JsAction, which is null for
 * unknown names.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsShareAction implements Serializable {
    @SerializedName("action")
    public String action;
    @SerializedName("button")
    public JsAction button;
}
