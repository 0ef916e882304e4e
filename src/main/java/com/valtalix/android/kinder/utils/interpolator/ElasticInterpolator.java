/*
 * Output rises to 1 and swings around it in a sine wave whose size shrinks by a factor of
 * 2^(−10t). The constructor fixes a phase shift so the curve starts at 0, and getInterpolation
 * returns 0 and 1 exactly at the ends.
 */
package com.valtalix.android.kinder.utils.interpolator;

import android.animation.TimeInterpolator;

/**
 * Easing equation function for an elastic (exponentially decaying sine wave) easing out.
 * a - amplitude.
 * p - period.
 */
public class ElasticInterpolator implements TimeInterpolator {

    private final float amplitude;
    private final float period;
    private final float shift;

    public ElasticInterpolator() {
        this(1.0f, 0.3f);
    }

    public ElasticInterpolator(float a, float p) {
        this.amplitude = a;
        this.period = p;

        // Calculate the shift
        double asinValue = Math.asin(1.0f / this.amplitude);
        // asin(1/a) is NaN when |a| < 1 and negative when a is negative; both cases fall back to
        // no shift.
        if (asinValue < 0 || Double.isNaN(asinValue)) {
            asinValue = 0.0;
        }
        // With the defaults a=1, asin(1)=π/2, so the shift is p/4 = 0.075, which makes sin(−π/2)·1
        // + 1 = 0 at t=0.
        this.shift = (float) (asinValue * (this.period / (2.0 * Math.PI)));
    }

    @Override
    public float getInterpolation(float input) {
        if (input == 0 || input == 1) return input;

        return (float) (this.amplitude * Math.pow(2, -10 * input) * Math.sin((input - this.shift) * (2.0 * Math.PI) / this.period) + 1.0);
    }
}
