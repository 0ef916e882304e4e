/*
 * Adds an array of int mode values to an icon-bearing effect entity; the array is kept and
 * returned by reference, so changing it changes the entity.
 */
package com.valtalix.android.kinder.camera.model;

import android.support.annotation.DrawableRes;

public class DeformEntity extends DrawableEntity {
    private int[] mModes;

    public DeformEntity(int[] modes, String name, float level, @DrawableRes int drawableResId) {
        super(name, level, drawableResId);
        mModes = modes;
    }

    public int[] getMode() {
        return mModes;
    }

    public void setMode(int[] mode) {
        this.mModes = mode;
    }
}
