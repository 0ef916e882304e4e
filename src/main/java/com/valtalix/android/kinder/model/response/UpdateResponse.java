/*
 * Gson-mapped app version data whose keys are snake_case. toJson writes it back with those same
 * keys through a new Gson each call. isValid checks that both a version name and a download URL
 * are present before an update is offered. mForceUpdate is an int, not a boolean.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;

/**
 * App Version Response
 */
public class UpdateResponse implements Serializable {
    private static final long serialVersionUID = -6537733645282761486L;

    @SerializedName("ver_title")
    public String mVersionTitle;
    @SerializedName("ver")
    public String mVersionName;
    @SerializedName("ver_code")
    public int mVersionCode;
    @SerializedName("ver_msg")
    public String mVersionMessage;
    @SerializedName("download_url")
    public String mDownloadUrl;
    @SerializedName("force_update")
    public int mForceUpdate;
    @SerializedName("can_upgrade")
    public boolean mCanUpgrade;
    @SerializedName("use_market")
    public boolean mUseMarket;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public boolean isValid() {
        // True only when StringUtils.isEmpty is false for both mVersionName and mDownloadUrl;
        // either one missing makes the response invalid.
        return !StringUtils.isEmpty((CharSequence) mVersionName)
                && !StringUtils.isEmpty((CharSequence) mDownloadUrl);
    }
}
