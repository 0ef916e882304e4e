/*
 * Pairs an icon-bearing effect entity with a FilterBasicAdjustType, set once in the constructor
 * and exposed read-only through getMode.
 */
package com.valtalix.android.kinder.camera.model;

import android.support.annotation.DrawableRes;

import com.kwai.video.westeros.models.FilterBasicAdjustType;

public class ParamsEntity extends DrawableEntity {
    private FilterBasicAdjustType mMode;

    public ParamsEntity(String name, float level, @DrawableRes int drawableResId, FilterBasicAdjustType mode) {
        super(name, level, drawableResId);
        mMode = mode;
    }

    public FilterBasicAdjustType getMode() {
        return mMode;
    }
}
