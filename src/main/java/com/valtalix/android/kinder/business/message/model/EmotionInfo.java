/*
 * A Gson-mapped emotion with an id and, for each language entry, a list of text codes;
 * EmotionPager shows the first code of the first entry, or else the id.
 */
package com.valtalix.android.kinder.business.message.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One emotion of a package: its id (the picture's name) and the codes that stand for it in text,
 * by language.
 */
public class EmotionInfo {
    @SerializedName("id")
    public String mId;
    @SerializedName("emotionCode")
    public List<EmotionCode> mEmotionCode;

    public static class EmotionCode {
        @SerializedName("language")
        public String mLanguage;
        @SerializedName("code")
        public List<String> mCode;
    }
}
