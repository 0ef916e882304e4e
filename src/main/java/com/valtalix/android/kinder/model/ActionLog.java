/*
 * Holds one logged user action as public fields that Gson maps to the JSON keys named in each
 * annotation, such as the action time, page, item and author ids.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

public class ActionLog {

    @SerializedName("actionTs")
    public long actionTs;

    @SerializedName("channelId")
    public int channelId;

    @SerializedName("pageType")
    public String pageType;

    @SerializedName("actionType")
    public String actionType;

    /**
     * Defaults to "kinder" on every new instance, so a log that never sets it still carries that
     * app name.
     */
    @SerializedName("appName")
    public String appName = "kinder";

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("itemType")
    public int itemType;

    @SerializedName("duration")
    public long duration;

    @SerializedName("llsid")
    public String llsid;

    @SerializedName("extendFields")
    public String extendFields;

    @SerializedName("clickType")
    public String clickType;

    @SerializedName("authorId")
    public String authorId;
}
