/*
 * Computes 1 − (1−t)²((1+s)(1−t) − s) with s = 1.70158, giving f(0)=0 and f(1)=1. It rises
 * slightly above 1 just before the end.
 */
package com.valtalix.android.kinder.utils.interpolator;

import android.animation.TimeInterpolator;

/**
 * 页面回弹效果
 */
public class OvershootInterpolator2 implements TimeInterpolator {
    private final float overshoot = 1.70158f;

    @Override
    public float getInterpolation(float input) {
        return 1f - ((1f - input) * (1f - input) * ((1f + overshoot) * (1f - input) - overshoot));
    }
}
