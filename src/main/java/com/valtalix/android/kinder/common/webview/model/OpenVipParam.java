package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A page asking to open the VIP purchase: which detail to show and the VIP type (2: super VIP).
 */
public class OpenVipParam implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("vipType")
    public int vipType;

    @SerializedName("callback")
    public String callback;
}
