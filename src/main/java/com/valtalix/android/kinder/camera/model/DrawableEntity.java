/*
 * Extends EffectItem, which takes the name and level, with a drawable resource id for the
 * control's icon; the beautify, deform and parameter entities here all build on it.
 */
package com.valtalix.android.kinder.camera.model;

import android.support.annotation.DrawableRes;

import com.valtalix.android.kinder.camera.adapter.EffectItem;

/**
 * @see EffectItem
 */
public class DrawableEntity extends EffectItem {
    private @DrawableRes
    int mDrawableResId;

    public DrawableEntity(String name, float level, @DrawableRes int drawableResId) {
        super(name, level);
        mDrawableResId = drawableResId;
    }

    /**
     * @return 控件图标的ResId
     */
    public int getDrawableResId() {
        return mDrawableResId;
    }
}
