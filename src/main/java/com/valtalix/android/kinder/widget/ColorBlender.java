/*
 * Holds two colors and a fraction set through chained setters, and blend interpolates each RGB
 * channel linearly between the two colors.
 */
package com.valtalix.android.kinder.widget;

import android.graphics.Color;

public class ColorBlender {
    private int fromColor;
    private int toColor;
    private float fraction;

    public ColorBlender setFromColor(int c) {
        this.fromColor = c;
        return this;
    }

    public ColorBlender setToColor(int c) {
        this.toColor = c;
        return this;
    }

    public ColorBlender setFraction(float f) {
        this.fraction = f;
        return this;
    }

    public int blend() {
        int rFrom = Color.red(fromColor);
        int gFrom = Color.green(fromColor);
        int bFrom = Color.blue(fromColor);
        int rTo = Color.red(toColor);
        int gTo = Color.green(toColor);
        int bTo = Color.blue(toColor);

        // Each channel moves the given fraction of the way and is truncated; from black to (255,
        // 100, 10) at 0.5 the result is (127, 50, 5).
        rFrom = rFrom + (int) ((rTo - rFrom) * fraction);
        gFrom = gFrom + (int) ((gTo - gFrom) * fraction);
        bFrom = bFrom + (int) ((bTo - bFrom) * fraction);

        // Color.rgb makes the result fully opaque, so the alpha of both input colors is dropped.
        return Color.rgb(rFrom, gFrom, bFrom);
    }
}
