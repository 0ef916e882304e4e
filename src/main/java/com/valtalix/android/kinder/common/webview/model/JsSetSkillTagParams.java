/*
 * Gson model for setting a skill tag, giving its id and name as strings plus the callback name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsSetSkillTagParams implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("callback")
    public String callback;

}
