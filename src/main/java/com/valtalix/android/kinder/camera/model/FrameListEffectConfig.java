/*
 * Read-only shape of a frame-list sticker config filled in by Gson: JSON keys reach fields through
 * @SerializedName, there are no setters, and a key missing from the JSON leaves its field at 0,
 * 0.0 or null.
 */
package com.valtalix.android.kinder.camera.model;

import com.google.gson.annotations.SerializedName;

public class FrameListEffectConfig {

    /**
     * The JSON key is highDefinitionFrame, while the getter is getCompleteIndex.
     */
    @SerializedName("highDefinitionFrame")
    private int mCompleteIndex;

    @SerializedName("images")
    private String mImageDir;

    @SerializedName("duration")
    private long mDuration;

    @SerializedName("count")
    private int mImageCount;

    @SerializedName("fps")
    private double mFps;

    @SerializedName("position")
    private StickerPositionConfig mPositionConfig;

    /**
     * Two start values come from separate keys, startTime as an int and start as a long.
     */
    @SerializedName("startTime")
    private int mStartTime;

    @SerializedName("start")
    private long mStartTimeStamp;

    public int getImageCount() {
        return mImageCount;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public long getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getCompleteIndex() {
        return mCompleteIndex;
    }

    public String getImageDir() {
        return mImageDir;
    }

    public double getFps() {
        return mFps;
    }

    public StickerPositionConfig getPositionConfig() {
        return mPositionConfig;
    }

}
