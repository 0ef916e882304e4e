/*
 * Maps animation progress t in 0..1 to an eased value that is 0 at the start, 1 at the end, and
 * flat at both ends.
 */
package com.valtalix.android.kinder.utils.anim;

import android.view.animation.Interpolator;

/**
 * Eases in and out along a smoothstep curve: 3t² - 2t³.
 */
public class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        // Worked values: t=0.5 gives 0.25*2 = 0.5, and t=0.25 gives 0.0625*2.5 = 0.15625.
        return t * t * (3 - 2 * t);
    }
}
