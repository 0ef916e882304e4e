/*
 * Ease-out curve 2t − t²: f(0)=0, f(0.5)=0.75, f(1)=1, with slope falling from 2 to 0.
 */
package com.valtalix.android.kinder.utils.interpolator;

import android.animation.TimeInterpolator;

public class DecelerateInterpolator2 implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (2.0f - input) * input;
    }
}
