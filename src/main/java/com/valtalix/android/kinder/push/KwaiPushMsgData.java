/*
 * Push message model that adds a business type and image URL, read from the JSON keys bizType and
 * imgUrl, and is serializable so intent extras can carry it.
 */
package com.valtalix.android.kinder.push;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.push.model.PushMessageData;

import java.io.Serializable;

public class KwaiPushMsgData extends PushMessageData implements Serializable {

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("imgUrl")
    public String imageUrl;
}
