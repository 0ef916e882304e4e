/*
 * Gson-mapped app-wide settings and limits with defaults used when keys are absent. The vip
 * getters combine a private bit mask with the global abtest vipOpen switch from RequestHelper, so
 * each one needs that abtest to be available when it is called. Price and count defaults live in a
 * nested inventory type that starts filled in.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.io.Serializable;
import java.util.List;

/**
 * Common constrains and config
 */
public class CommonResponse extends ResponseDefaults implements Serializable {
    //VIP settings
    public static final int OP_VIP_HOME = 1 << 0;
    /**
     * VIP options are single bits 1, 2, 4, 8 and 16, combined with bitwise OR in vipGuestOption.
     */
    public static final int OP_VIP_USER = 1 << 1;
    public static final int OP_VIP_MSG = 1 << 2;
    public static final int OP_VIP_CHAT = 1 << 3;
    public static final int OP_VIP_MOMENT = 1 << 4;

    //help flags
    public static final int FLAG_HELP_LIKED = 1;
    /**
     * Help flags are 1 for liked and 2 for active.
     */
    public static final int FLAG_HELP_ACTIVE = FLAG_HELP_LIKED << 1;

    public boolean ageLimitSixteen = false;
    public int cardImageDuration = 3000;
    public int cardMusicDuration = 15;
    public List<String> squareCommentTexts;
    public int squareDefault;
    public NotifyAlert pushAlert;
    public int maleLikeNum = 10;
    /**
     * Defaults to all five VIP bits, 31; a value read from JSON replaces the whole mask.
     */
    private int vipGuestOption = OP_VIP_HOME
            | OP_VIP_USER
            | OP_VIP_MSG
            | OP_VIP_CHAT
            | OP_VIP_MOMENT;
    @SerializedName("isOpenNewKsUser")
    public boolean isOpenNewKsUser;

    @SerializedName("helpLikedShowCnt")
    public int helpLikedCnt = 3;
    @SerializedName("helpActivateCnt")
    public int helpActiveCnt = 3;

    public String fUnlockMomentTip = "匹配10人后解锁说说功能";
    public String mUnlockMomentTip = "匹配1人后解锁说说功能";
    @SerializedName("liveOpenGift")
    public boolean liveOpenGift;
    @SerializedName("liveOutsideGiftId")
    public int liveOutsideGiftId;

    /**
     * Starts as a fresh instance with the defaults below, so it is filled in when the key is
     * absent.
     */
    public InventoryPrice inventoryPrice = new InventoryPrice();

    public int cardMusicState;
    public boolean closeMoment;

    public boolean vipHome() {
        // True only when the bit is set and abtest vipOpen is true. Example: a mask of 5 (home and
        // msg) gives vipHome and vipMsg true but vipUser false; with vipOpen false, all five
        // return false.
        return (vipGuestOption & OP_VIP_HOME) != 0
                && RequestHelper.getAbtest().vipOpen;
    }

    public boolean vipUser() {
        return (vipGuestOption & OP_VIP_USER) != 0
                && RequestHelper.getAbtest().vipOpen;
    }

    public boolean vipMsg() {
        return (vipGuestOption & OP_VIP_MSG) != 0
                && RequestHelper.getAbtest().vipOpen;
    }

    public boolean vipChat() {
        return (vipGuestOption & OP_VIP_CHAT) != 0
                && RequestHelper.getAbtest().vipOpen;
    }

    public boolean vipMoment() {
        return (vipGuestOption & OP_VIP_MOMENT) != 0
                && RequestHelper.getAbtest().vipOpen;
    }

    public static class NotifyAlert implements Serializable {
        public String imageUrl;
        public String title;
        public String desc;
    }

    /**
     * Field names are upper case, so these are also the JSON keys; each has a default when absent.
     */
    public static class InventoryPrice implements Serializable {
        public int ACTIVATE = 7;
        public int UNDO = 7;
        public int FLOWER = 50;
        public int BOOST = 23;
        public int SLIDE_LIMIT = 17;
    }
}
