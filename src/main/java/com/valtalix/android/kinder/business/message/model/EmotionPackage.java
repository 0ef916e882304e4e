/*
 * A Gson-mapped package holding an id and its emotion list; the list is null when the JSON omits
 * it, and EmotionPager counts that as zero pages.
 */
package com.valtalix.android.kinder.business.message.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A package of emotions shown together in the emotion panel, read from the bundled emoji JSON.
 */
public class EmotionPackage {
    @SerializedName("id")
    public String mId;
    @SerializedName("emotions")
    public List<EmotionInfo> mEmotions;

    public List<EmotionInfo> getmEmotions() {
        return mEmotions;
    }
}
