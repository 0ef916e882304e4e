/*
 * Profile of a user, filled through Gson and passed between screens through Parceler. Display
 * helpers derive values from the raw fields: names fall back from memo name to nickname to a
 * default resource string, avatar and cover choose between the head image and the head video, and
 * age and zodiac are parsed from the birthday and cached in transient fields. Equality and hashing
 * rest only on userId, and VIP state comes from both the vip flag and the private vipType.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.velbeno.utility.BirthdayUtils;
import com.velbeno.utility.StringUtils;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class User extends ExtraInfo {

    /**
     * One shared instance, so a write to its public fields is seen by every other user of EMPTY.
     */
    public static final User EMPTY = new User();

    @SerializedName(value = "id", alternate = {"uid"})
    public String userId = "";

    @SerializedName(value = "nickName", alternate = {"nickname"})
    public String name = "";

    @SerializedName("favorMe")
    public boolean favorMe;

    @SerializedName("memoName")
    public String fakeName;

    @SerializedName("midState")
    public boolean isBlock;

    @SerializedName("gender")
    public Gender gender = Gender.UNKNOWN;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName(value = "description", alternate = {"introduction"})
    public String desc;

    @SerializedName("thirdAvatar")
    public String thirdAvatar = "";

    @SerializedName("headImg")
    public PhotoInfo headImg;

    @SerializedName("headVideo")
    public com.valtalix.android.kinder.home.model.VideoInfo headVideo;

    @SerializedName("images")
    public List<PhotoInfo> images;

    @SerializedName("syncKwai")
    public boolean syncKwai;

    @SerializedName("followStatus")
    public int followStatus;

    //对方是否关注了我
    @SerializedName("followMe")
    public boolean followMe;

    @SerializedName("registerDays")
    public int registerDays;

    //好友关系,为1代表好友，为0代表陌生人
    @SerializedName("relationship")
    public int relationship;

    @SerializedName("school")
    public String school;

    @SerializedName("occupation")
    public String occupation;

    @SerializedName(value = "location", alternate = {"poiInfo"})
    public PoiInfo poiInfo;

    @SerializedName(value = "hometown", alternate = {"locale"})
    public String locale;

    /**
     * These have no SerializedName, so Gson maps them to JSON keys spelled like the field names.
     */
    public boolean hidePos;

    public boolean hideBirth;

    @SerializedName("completeness")
    public int completeness;

    /**
     * transient keeps these caches out of Gson; 0 or an empty value means not yet computed.
     */
    private transient int theAge;

    private transient String theZodiac;

    public SongModel musicInfo;


    @SerializedName("vip")
    public boolean isVip;

    /**
     * Private, so Parceler reaches it by reflection; getVipType() may raise it from 0 to 2 when
     * the vip flag is set.
     */
    @SerializedName("vipType")
    private int vipType; // 0: 没开通vip, 1: vip, 2: svip

    /**
     * Static cache of the default nickname resource, loaded on the first getOrgName() call and
     * shared by all users.
     */
    private static transient String EMPTY_NAME;

    public String getId() {
        return userId;
    }

    public boolean isOfficial() {
        return StringUtils.equals((CharSequence) userId, (CharSequence) "100000");
    }

    public static boolean isOfficial(String userId) {
        return StringUtils.equals((CharSequence) userId, (CharSequence) "100000");
    }

    public boolean isFriend() {
        // Either signal is enough: relationship 0 with followStatus 2 is still a friend, and so is
        // relationship 1 with any follow status.
        return relationship > 0 || followStatus == 2;
    }

    public String getOrgName() {
        String name = this.name;
        // Loaded lazily because it needs the app context; the user's own name is returned whenever
        // it is non-empty.
        if (EMPTY_NAME == null) {
            EMPTY_NAME = KwaiApp.getAppContext().getString(R.string.user_name_default);
        }
        return StringUtils.isEmpty((CharSequence) name) ? EMPTY_NAME : name;
    }

    /**
     * 获取好友或陌生人的对方昵称，好友的有备注昵称优先
     */
    public String getName() {
        // A friend with a non-empty memo name shows that memo; everyone else, and friends without
        // one, fall back to getOrgName().
        return isFriend() && !StringUtils.isEmpty((CharSequence) fakeName) ? fakeName : getOrgName();
    }

    /**
     * 获取好友的对方昵称(有备注昵称优先)
     */
    public String getFriendName() {
        // Unlike getName(), uses the memo name without checking friendship.
        return !StringUtils.isEmpty((CharSequence) fakeName) ? fakeName : getOrgName();
    }

    public boolean isNotification() {
        return StringUtils.equals((CharSequence) userId, (CharSequence) "-1");
    }

    public Parcelable parcelable() {
        return Parcels.wrap(User.class, this);
    }

    public enum Gender {
        @SerializedName(value = "m", alternate = {"M"})
        MALE() {
            @Override
            public String desc() {
                return "男";
            }

            @Override
            public String identity() {
                return "m";
            }
        },

        @SerializedName(value = "f", alternate = {"F"})
        FEMALE() {
            @Override
            public String desc() {
                return "女";
            }

            @Override
            public String identity() {
                return "f";
            }
        },

        @SerializedName(value = "u", alternate = {"", "U"})
        UNKNOWN() {
            @Override
            public String desc() {
                return "不限";
            }

            @Override
            public String identity() {
                return "u";
            }
        };

        public abstract String desc();

        public abstract String identity();

        /**
         * Matches case-insensitively, so "M" gives MALE; null, empty or any other text gives
         * UNKNOWN.
         */
        public static Gender parse(String identity) {
            return "m".equalsIgnoreCase(identity) ? MALE : "f".equalsIgnoreCase(identity) ? FEMALE : UNKNOWN;
        }

        public <T> T select(T chooseIfM, T chooseIfF, T chooseIfOther) {
            return MALE == this ? chooseIfM : (FEMALE == this ? chooseIfF : chooseIfOther);
        }
    }

    public int getAge() {
        // Age 0 is read as not cached, so a computed age of 0 is worked out again on each call; an
        // empty birthday returns 0 without caching.
        if (theAge == 0) {
            if (StringUtils.isEmpty((CharSequence) birthday)) {
                return 0;
            }
            Date time = LoginUtils.parseBirthday(birthday);
            theAge = BirthdayUtils.getAgeFromBirthday(time.getTime());
            // The zodiac is filled in the same pass, so a later getZodiac() finds it cached.
            theZodiac = BirthdayUtils.getConstellationByTime(KwaiApp.getAppContext(), time.getTime());
        }
        return theAge;
    }

    public String getZodiac() {
        if (StringUtils.isEmpty((CharSequence) theZodiac)) {
            if (StringUtils.isEmpty((CharSequence) birthday)) {
                // With no birthday this returns the cache as it stands, which is still empty here.
                return theZodiac;
            }
            Date time = LoginUtils.parseBirthday(birthday);
            theAge = BirthdayUtils.getAgeFromBirthday(time.getTime());
            theZodiac = BirthdayUtils.getConstellationByTime(KwaiApp.getAppContext(), time.getTime());
        }
        return theZodiac;
    }

    public String getAvatar() {
        // 返回头像
        if (headImg != null && !StringUtils.isEmpty((CharSequence) headImg.getUrl())) {
            return headImg.getUrl();
        }
        // 返回视频首帧
        if (headVideo != null) {
            return headVideo.getCoverImgUrl();
        }
        return null;
    }

    public String getCover() {
        // 返回视频首帧
        if (headVideo != null && !StringUtils.isEmpty((CharSequence) headVideo.getCoverImgUrl())) {
            return headVideo.getCoverImgUrl();
        }

        // 返回头像
        if (headImg != null && !StringUtils.isEmpty((CharSequence) headImg.getUrl())) {
            return headImg.getUrl();
        }

        return null;
    }

    public @interface AvatarSize {

        /**
         * Interface fields are static, so this pixel size is computed once from 64dp when the
         * annotation type is first initialized.
         */
        int sizePx = ScreenUtils.dpToPx(KwaiApp.getAppContext(), 64.0F);
    }

    public int getImgNumber() {
        // Example: three images plus a head image URL gives 4; no images and no avatar gives 0.
        int num = (images != null) ? images.size() : 0;
        // 加入头像
        if (!StringUtils.isEmpty((CharSequence) getAvatar())) {
            num++;
        }
        return num;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals(), which compares userId only; an empty id hashes to 0.
        return StringUtils.isEmpty((CharSequence) userId) ? 0 : userId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof User && StringUtils.equals((CharSequence) this.userId, (CharSequence) ((User) obj).userId);
    }

    public boolean isImSame(User user) {
        // Compares id, nickname, avatar and imState, and the remaining time must also match unless
        // imState is 0 or 2. Example: both at imState 1 with 30 and 20 left are not the same.
        return user != null && StringUtils.equals((CharSequence) this.getId(), (CharSequence) user.getId())
            && StringUtils.equals((CharSequence) name, (CharSequence) user.name)
            && StringUtils.equals((CharSequence) this.getAvatar(), (CharSequence) user.getAvatar())
            && (this.imState == user.imState && (this.imState == 0 || this.imState == 2 || this.imLeftTime == user.imLeftTime));
    }

    @Override
    public String toString() {
        return "id->" + userId + "; name->" + name + "; gender->" + gender
            + "; birthday->" + birthday + "; poiInfo->" + (poiInfo == null ? "" : poiInfo.getText())
            + ", distance->" + (poiInfo == null ? "" : poiInfo.mDistance);
    }

    public boolean isVip() {
        // Called for its side effect, since it may rewrite vipType before the comparison.
        getVipType();
        return vipType >= 1;
    }

    public boolean isSVip() {
        getVipType();
        return vipType == 2;
    }

    public int getVipType() {
        // A set vip flag with vipType 0 is taken as type 2 and stored, so isVip() and isSVip()
        // then both report true.
        if (isVip && vipType  == 0) {
            vipType = 2;
        }
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

}
