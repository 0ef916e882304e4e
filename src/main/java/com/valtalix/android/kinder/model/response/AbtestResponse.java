/*
 * Gson-mapped experiment switches with defaults that hold when a key is absent. The no-argument
 * constructor sets matchTime, wechatNotice and matchGuideInterval again to the same values as
 * their initializers. Fields without a SerializedName use their own names as keys. The getters
 * apply rules on top of the raw values instead of returning them unchanged.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * abtest response
 */
public class AbtestResponse extends ResponseDefaults implements Serializable {
    /**
     * Read from the JSON key "matchLimitOpen", not from the field name.
     */
    @SerializedName("matchLimitOpen")
    public boolean matchOpen;
    public int matchGuideInterval = 1;
    @SerializedName("matchTime")
    public int matchTime = 24;

    @SerializedName("wechatNotice")
    public boolean wechatNotice = true;
    @SerializedName("coverMinLimit")
    public boolean coverLimit = false;
    @SerializedName("liftCoverMaxLimit")
    public boolean enlargeCover = false;
    @SerializedName("matchSayHi")
    public boolean matchSayHi = false;

    @SerializedName("likedClickActionType")
    public int mineLikeType;
    /**
     * Private and read only through isOpenFlower, which lets closeWallet override it.
     */
    private boolean openFlower;
    @SerializedName("openYtech")
    public boolean openYtech = false;
    public boolean allMatchImage;
    public boolean closeLikeMePrivacy;
    public boolean closeWallet;
    public boolean openWXPay;
    public boolean hiddenGenderAndAge;
    public String defaultSuperLikeText;
    public boolean slideBothBlock;
    public AlertInfo imBindAlert;
    public boolean openLive;
    public int payUIType;
    // vip
    public boolean vipOpen = true;
    public boolean moreVipType;
    // vip pay type
    public int vipPayType;
    public int momentListType = 1;

    public int kwaiCoverState = 1;

    public int feedUIType;

    public AbtestResponse() {
        matchTime = 24;
        wechatNotice = true;
        matchGuideInterval = 1;
    }

    public boolean isOpenFlower() {
        // Example: openFlower true with closeWallet true gives false; both flags false also gives
        // false.
        return !closeWallet && openFlower;
    }

    public int getMatchTime() {
        // Enforces a floor of 2: a value of 0 or 1 returns 2, while 24 returns 24.
        return matchTime >= 2 ? matchTime : 2;
    }

    // payment type for reporting: total_price, daily_price or monthly_price
    public String getReportPayType() {
        // Value 1 gives "monthly_price", 2 gives "daily_price", and any other value, including 0,
        // gives "total_price".
        return payUIType == 1 ? "monthly_price" : (payUIType == 2 ? "daily_price" : "total_price");
    }

    public static class AlertInfo implements Serializable {
        public boolean show;
        public String title;
        public String description;
    }
}
