/*
 * Request body for profile data whose JSON keys come from the SerializedName annotations. It can
 * be filled from a User or left empty and set field by field, and it also carries photo entries
 * and video upload details. Fields the User constructor does not copy keep their Java or declared
 * defaults.
 */
package com.valtalix.android.kinder.model.request;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * requested user
 */
public class UserRequest {
    /**
     * Starts as an empty string rather than null; the User constructor overwrites it with
     * user.name, which may itself be null.
     */
    @SerializedName("nickName")
    public String nickName = "";
    @SerializedName("gender")
    public String gender;
    @SerializedName("description")
    public String description;
    @SerializedName("hometown")
    public String hometown;
    @SerializedName("completeness")
    public int completeness;
    @SerializedName("musicId")
    public String musicId;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("occupation")
    public String occupation;

    /**
     * Each entry describes one photo slot through the nested TokenUrlMap type.
     */
    @SerializedName("photoMap")
    public List<TokenUrlMap> photoMap;

    // video upload
    @SerializedName("videoToken")
    public String videoToken;
    @SerializedName("videoWidth")
    public int videoWidth;
    @SerializedName("videoHeight")
    public int videoHeight;
    @SerializedName("videoSource")
    public int videoSource;
    @SerializedName("coverInfo")
    public String coverInfo;
    /**
     * Defaults to -1 and is never set by either constructor, so callers must assign it themselves.
     */
    @SerializedName("ytechValue")
    public float ytechValue = -1f;

    public UserRequest() {

    }

    /**
     * A null user leaves every default in place. A non-null user must have a non-null gender
     * because identity() is called on it; completeness, photos and video fields are not copied.
     */
    public UserRequest(User user) {
        if (user != null) {
            this.nickName = user.name;
            this.gender = user.gender.identity();
            this.birthday = user.birthday;
            this.description = user.desc;
            this.hometown = user.locale;
            this.occupation = user.occupation;
            // musicId becomes null when the user has no musicInfo.
            this.musicId = user.musicInfo != null ? user.musicInfo.musicId : null;
        }
    }

    /**
     * Serializable photo entry whose photoId is sent under the JSON key "id".
     */
    public static class TokenUrlMap implements Serializable {
        @SerializedName("action")
        public int action;
        @SerializedName("id")
        public long photoId;
        @SerializedName("num")
        public int num;
        @SerializedName("photoKey")
        public String photoKey;
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        public TokenUrlMap() {
        }

        /**
         * photoKey and url stay null and width and height stay 0 with this constructor.
         */
        public TokenUrlMap(int num, int action, long photoId) {
            this.num = num;
            this.action = action;
            this.photoId = photoId;
        }

        @Override
        public String toString() {
            // Example: num 2 with no url set gives "2->null".
            return num + "->" + url;
        }
    }
}
