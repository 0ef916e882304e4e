/*
 * Gson model of a sticker's placement: size, center and canvas as float arrays plus a scale flag;
 * getters return the parsed arrays themselves, and missing keys leave them null or false.
 */
package com.valtalix.android.kinder.camera.model;

import com.google.gson.annotations.SerializedName;

public class StickerPositionConfig {

    @SerializedName("size")
    private float[] mSize;

    @SerializedName("center")
    private float[] mCenter;

    @SerializedName("scale")
    private boolean mScale;

    @SerializedName("canvas")
    private float[] mCanvasSize;

    public float[] getSize() {
        return mSize;
    }

    public float[] getCanvasSize() {
        return mCanvasSize;
    }

    public float[] getCenter() {
        return mCenter;
    }

    public boolean isScale() {
        return mScale;
    }

}
