/*
 * Wraps VerticalCenterImageSpan with a size setter that returns the span, so a span can be built
 * and given a fixed pixel size in one chained expression.
 */
package com.valtalix.android.kinder.utils.span;

import android.graphics.drawable.Drawable;

/**
 * An image in text, centred on the line; setDrawableSize gives it a fixed size in px.
 */
public class CenteredImageSpan extends VerticalCenterImageSpan {

    public CenteredImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    public CenteredImageSpan setDrawableSize(int width, int height) {
        setFixedSize(width, height);
        return this;
    }
}
