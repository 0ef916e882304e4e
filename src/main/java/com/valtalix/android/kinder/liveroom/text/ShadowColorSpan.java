/*
 * Character style that gives the spanned text a shadow of the given color, with radius 1 and an
 * offset of one pixel right and down.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class ShadowColorSpan extends CharacterStyle {

    private float mShadowRadius = 1;

    private float mShadowDx = 1;

    private float mShadowDy = 1;

    private int mShadowColor;

    public ShadowColorSpan(int shadowColor) {
        mShadowColor = shadowColor;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Applied each time the span's text is drawn, replacing any shadow layer already on the
        // paint.
        textPaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
    }
}
