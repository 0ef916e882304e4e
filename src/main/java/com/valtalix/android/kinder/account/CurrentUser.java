/*
 * Keeps the signed-in user's profile and session token in memory, backed by the private "user"
 * SharedPreferences file. The constructor reads every field back with empty or zero defaults, so a
 * fresh install starts logged out. Each setter and updateUserInfo writes its change through with
 * apply(). saveToken and updateUserInfo together decide the login state that isLogin checks.
 * logout clears this object and resets the app's other per-user stores in one pass.
 */
package com.valtalix.android.kinder.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.gift.GiftManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.push.PushTokenStore;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.velbeno.plugin.login.LoginPlatform;
import com.velbeno.preferences.PreferencesHelper;

public class CurrentUser extends User {
    private static final String TAG = "CurrentUser";

    private static final String KEY_REGISTER_TS = "register_ts";
    private static final String KEY_LOGIN_SNS_TYPE = "login_sns_type";

    /**
     * Null when logged out; restored from the JSON under key "token" and written back only through
     * saveToken.
     */
    public TokenInfo token;
    private long registerTs;
    private String loginSnsType;

    private String localVideo;
    private SharedPreferences mPref;

    /**
     * CurrentUserProviderAdapter 按 User 类型取值时返回此对象
     */
    public User user = this;

    public CurrentUser() {
        this(KwaiApp.getAppContext());
    }


    public CurrentUser(Context context) {
        mPref = PreferencesHelper.getPreferences(context, "user", Context.MODE_PRIVATE);

        // Read before the other fields because the userId default on the next line falls back to
        // the token's own user id.
        token = GsonHolder.JsonHelper.fromJson(mPref.getString("token", ""), TokenInfo.class);

        // When no userId was ever stored, the token's id is used, or "" if there is no token
        // either.
        userId = mPref.getString("userId", token == null ? "" : token.userId);
        name = mPref.getString("userName", "");
        desc = mPref.getString("desc", "");
        // updateUserInfo writes gender.identity() under the same key, and Gender.parse reads it
        // back here.
        gender = Gender.parse(mPref.getString("gender", "u"));
        birthday = mPref.getString("birthday", "");
        school = mPref.getString("school", "");
        locale = mPref.getString("locale", "");
        occupation = mPref.getString("occupation", "");
        favoredCount = mPref.getInt("favoredCount", 0);
        flowerCount = mPref.getInt("flowerCount", 0);
        setVipType(mPref.getInt("vipType", 0));
        // Media fields are stored as JSON strings written by updateUserInfo and parsed back here.
        headImg = PhotoInfo.fromJson(mPref.getString("headImg", ""));
        headVideo = VideoInfo.fromJson(mPref.getString("headVideo", ""));
        images = PhotoInfo.fromJsonArray(mPref.getString("images", ""));
        syncKwai = mPref.getBoolean("syncKwai", false);
        socialBan = mPref.getBoolean("social_ban", false);
        localVideo = mPref.getString("local_video", "");
        registerTs = mPref.getLong(KEY_REGISTER_TS, 0);
        loginSnsType = mPref.getString(KEY_LOGIN_SNS_TYPE, "");
        thirdAvatar = mPref.getString("thirdAvatar", "");

        LogManager.logDebug(TAG, "CurrentUser end " + toString());
    }

    public SharedPreferences getPref() {
        return mPref;
    }

    /**
     * Callers get User.EMPTY instead of stale stored data whenever isLogin is false.
     */
    public User getProfileUser() {
        return isLogin() ? this : User.EMPTY;
    }

    @Override
    public String toString() {
        return "CurrentUser{" +
                "userId='" + userId +
                ", vipType=" + getVipType() +
                "'token=" + token +
                '}';
    }

    public boolean isLogin() {
        // Both checks are needed because saveToken(null) leaves userId untouched, so a non-empty
        // userId alone does not mean a session exists.
        return token != null && !TextUtils.isEmpty(userId);
    }

    public boolean isProfileComplete() {
        return !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(birthday)
                && gender != Gender.UNKNOWN;
    }

    /**
     * The token is cleared first, so isLogin is already false for the rest of the method; from is
     * used only in the log line.
     */
    public void logout(String from) {
        localVideo = null;
        saveToken(null);
        setLoginSnsType("");
        setRegisterTs(0);
        updateUserInfo(EMPTY);
        // localVideo is blanked in preferences here as well as in memory, because updateUserInfo
        // does not persist it.
        mPref.edit().putString("local_video", "").apply();
        HomeStore.getInstance().reset();
        PushTokenStore.getInstance().reset();
        LoginPlatform.clearAllTokens();
        SettingStore.getInstance().logout();
        // Drops the cached bind list so the next read loads it again from preferences under the id
        // that is current then.
        SnsBindManager.clearBindInfo();
        MomentStore.getInstance().clear();
        PayStore.getInstance().reset();
        LiveRoomApi.getInstance().clearSession();
        SettingCache.getInstance().reset();
        GiftManager.getInstance().reset();
        LiveStore.getInstance().reset();
        LogManager.logDebug(TAG, "logout from=" + from + " " + toString());
    }

    public String getToken() {
        return token == null ? "" : token.token;
    }

    public String getTokenUser() {
        return token == null ? "" : token.userId;
    }

    public String getTokenSecurity() {
        return token == null ? "" : token.ssecurity;
    }

    /**
     * Passing null removes the stored token but keeps userId. A non-null token also replaces
     * userId with the token's own id, so the token decides which account is current.
     */
    public void saveToken(TokenInfo val) {
        LogManager.logDebug(TAG, "saveToken start" + toString());

        token = val;
        if (val == null) {
            mPref.edit().remove("token").apply();
        } else {
            mPref.edit().putString("token", GsonHolder.JsonHelper.toJson(val)).apply();
        }
        if (val != null) {
            userId = val.userId;
        }
        LogManager.logDebug(TAG, "saveToken end" + toString());
    }


    /**
     * 0 means unknown, and isInnerOneDayRegister treats it as not recently registered.
     */
    public void setRegisterTs(long registerTs) {
        this.registerTs = registerTs;
        mPref.edit().putLong(KEY_REGISTER_TS, registerTs).apply();
    }

    public String getLoginSnsType() {
        return loginSnsType;
    }

    public void setLoginSnsType(String loginSnsType) {
        this.loginSnsType = loginSnsType;
        mPref.edit().putString(KEY_LOGIN_SNS_TYPE, loginSnsType).apply();
    }

    /**
     * 是否为一天内注册的用户
     *
     * @return boolean
     */
    public boolean isInnerOneDayRegister() {
        // The window is 24*60*60*1000 = 86,400,000 ms, which is small enough for int arithmetic.
        // Registering 2 hours ago gives a diff of 7,200,000, so the result is true. A registerTs
        // later than now gives a negative diff, so the result is false.
        long diffTs = System.currentTimeMillis() - registerTs;
        return registerTs > 0 && diffTs <= 24 * 60 * 60 * 1000 && diffTs >= 0;
    }

    public void updateKwaiSync(boolean val) {
        syncKwai = val;
        mPref.edit().putBoolean("syncKwai", syncKwai).apply();
        // Also updates the cached home card for the user's own feed item, so that copy matches the
        // stored flag.
        HomeCardStore.getInstance().getMyFeedItem().userInfo.syncKwai = val;
    }

    /**
     * Copies every profile field from userInfo, userId included, and persists them in one batched
     * edit. It does not touch token, registerTs, loginSnsType or localVideo. completeness is
     * copied into memory but is not among the stored keys, so the constructor never restores it.
     */
    public void updateUserInfo(User userInfo) {
        userId = userInfo.userId;
        name = userInfo.name;
        desc = userInfo.desc;
        gender = userInfo.gender;
        birthday = userInfo.birthday;
        school = userInfo.school;
        locale = userInfo.locale;
        headVideo = userInfo.headVideo;
        headImg = userInfo.headImg;
        images = userInfo.images;
        occupation = userInfo.occupation;
        favoredCount = userInfo.favoredCount;
        flowerCount = userInfo.flowerCount;
        completeness = userInfo.completeness;
        syncKwai = userInfo.syncKwai;
        setVipType(userInfo.getVipType());
        socialBan = userInfo.socialBan;
        thirdAvatar = userInfo.thirdAvatar;

        // A single editor holds all the keys, so they are committed together by one apply().
        mPref.edit()
                .putString("userId", userId)
                .putString("userName", name)
                .putString("desc", desc)
                .putString("gender", gender.identity())
                .putString("birthday", birthday)
                .putString("school", school)
                .putString("locale", locale)
                .putInt("favoredCount", favoredCount)
                .putInt("flowerCount", flowerCount)
                .putInt("vipType", getVipType())
                .putString("occupation", occupation)
                .putString("headImg", GsonHolder.JsonHelper.toJson(headImg))
                .putString("headVideo", GsonHolder.JsonHelper.toJson(headVideo))
                .putString("images", GsonHolder.JsonHelper.toJson(images))
                .putString("thirdAvatar", thirdAvatar)
                .putBoolean("syncKwai", syncKwai)
                .putBoolean("social_ban", socialBan)
                .apply();

        LogManager.logDebug(TAG, "updateUserInfo " + toString());
    }

    /**
     * 计算用于发布视频的资料完整度
     *
     * @return int
     */
    public int getCompleteForVideo() {
        // Starts from 20, then adds 10 per image and 8 for each of five text fields, with no upper
        // cap. For example, 3 images with birthday and school set give 20 + 30 + 16 = 66.
        int value = 0;
        value += 20;
        if (images != null) {
            value += images.size() * 10;
        }
        if (!TextUtils.isEmpty(birthday)) {
            value += 8;
        }
        if (!TextUtils.isEmpty(desc)) {
            value += 8;
        }
        if (!TextUtils.isEmpty(locale)) {
            value += 8;
        }
        if (!TextUtils.isEmpty(occupation)) {
            value += 8;
        }
        if (!TextUtils.isEmpty(school)) {
            value += 8;
        }
        return value;
    }


    public String getLocalVideo() {
        return localVideo;
    }

    /**
     * The path is persisted under "local_video", and hasCover counts any non-empty path as a cover
     * even when headVideo has no URL.
     */
    public void setLocalVideo(String localVideo) {
        this.localVideo = localVideo;
        mPref.edit().putString("local_video", localVideo).apply();
        LogManager.logDebug(TAG, "setLocalVideo->" + localVideo);
    }

    /**
     * 是否设置了头像视频
     *
     * @return boolean
     */
    public boolean hasCover() {
        // Either a head video with a video or cover URL, or a non-empty local video path, is
        // enough on its own.
        return (headVideo != null && (!TextUtils.isEmpty(headVideo.getVideoUrl()) || !TextUtils.isEmpty(headVideo.getCoverImgUrl())))
                || !TextUtils.isEmpty(localVideo);
    }

}
