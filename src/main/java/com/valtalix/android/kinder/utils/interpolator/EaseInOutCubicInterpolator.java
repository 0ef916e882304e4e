package com.valtalix.android.kinder.utils.interpolator;

import android.animation.TimeInterpolator;

/**
 * Easing equation function for a cubic (t^3) easing in/out: acceleration until halfway, then deceleration.
 */
public class EaseInOutCubicInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // Endpoints are returned exactly.
        if (input == 0 || input == 1) return input;
        // Both halves give 0.5 at 0.5 (4 × 0.125); the second half mirrors the first.
        if (input <= 0.5) {
            return input * 4 * input * input;
        } else {
            input = (1 - input);
            return 1 - input * 4 * input * input;
        }
    }

}
