/*
 * Sums ARGB colors channel by channel in doubles, so callers can add, subtract and scale colors,
 * for example to average or blend them, and then turn the result back into a color int. Every
 * mutator returns this so calls can be chained.
 */
package com.valtalix.android.kinder.utils;

import android.graphics.Color;

public class ArgbAccumulator {
    double red;
    double green;
    double blue;
    double alpha;

    ArgbAccumulator addArgb(int argb) {
        // The unsigned shift keeps alpha in 0..255. A signed shift would make alpha negative for
        // any color whose top bit is set.
        alpha += argb >>> 24;
        red += (argb >> 16) & 0xFF;
        green += (argb >> 8) & 0xFF;
        blue += argb & 0xFF;
        return this;
    }

    ArgbAccumulator subtractArgb(int argb) {
        alpha -= argb >>> 24;
        red -= (argb >> 16) & 0xFF;
        green -= (argb >> 8) & 0xFF;
        blue -= argb & 0xFF;
        return this;
    }

    ArgbAccumulator add(ArgbAccumulator that) {
        alpha += that.alpha;
        red += that.red;
        green += that.green;
        blue += that.blue;
        return this;
    }

    ArgbAccumulator subtract(ArgbAccumulator that) {
        alpha -= that.alpha;
        red -= that.red;
        green -= that.green;
        blue -= that.blue;
        return this;
    }

    ArgbAccumulator scale(double m) {
        alpha *= m;
        red *= m;
        green *= m;
        blue *= m;
        return this;
    }

    ArgbAccumulator setArgb(int argb) {
        alpha = argb >>> 24;
        red = (argb >> 16) & 0xFF;
        green = (argb >> 8) & 0xFF;
        blue = argb & 0xFF;
        return this;
    }

    int toColor() {
        // Each cast truncates toward zero and nothing clamps, so every channel must already lie in
        // 0..255. For example, adding 0xFF204060 and 0x80000020 and then calling scale(0.5) gives
        // alpha 191.5, which becomes 191.
        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
    }
}
