package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取与设置 服务器返回结果模型
 */
public class AdvancePrivacyResponse implements Serializable {
    /**
     * Each switch is false unless the response sets it.
     */
    @SerializedName("hideLoc")
    public boolean hideLoc;
    @SerializedName("hideAge")
    public boolean hideAge;
    @SerializedName("likeVisible")
    public boolean likeVisible;
}
