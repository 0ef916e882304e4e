/*
 * Curve 0.5(1 − cos πt): f(0)=0, f(0.5)=0.5, f(1)=1, slow at both ends.
 */
package com.valtalix.android.kinder.utils.interpolator;

import android.animation.TimeInterpolator;

public class EaseInOutSineInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 * (1 - Math.cos(Math.PI * input)));
    }

}
