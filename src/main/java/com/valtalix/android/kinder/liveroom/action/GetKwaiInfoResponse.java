/*
 * Gson maps the JSON "user" object into a LiveItem.LiveUser; the field stays null when the object
 * is absent.
 */
package com.valtalix.android.kinder.liveroom.action;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.LiveItem;

/**
 * The live profile of a user.
 */
public class GetKwaiInfoResponse {

    @SerializedName("user")
    public LiveItem.LiveUser user;
}
