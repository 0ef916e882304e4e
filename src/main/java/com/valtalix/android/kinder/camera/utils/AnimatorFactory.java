/*
 * Builds animators for the music rows. The spin and fade come from AnimatorUtils, while translateY
 * and combine are made here and returned unstarted, for the caller to start.
 */
package com.valtalix.android.kinder.camera.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.valtalix.android.kinder.camera.util.AnimatorUtils;

/**
 * The animators the music rows run: a download spinner, and slide and fade pairs played together.
 */
public class AnimatorFactory {

    /** An endless spin, for a loading icon. */
    public static ObjectAnimator createRotation(View target) {
        return AnimatorUtils.createSpinAnimator(target);
    }

    /**
     * Gives the same result as createRotation, under another name.
     */
    public static ObjectAnimator createRotationAnimator(View target) {
        return AnimatorUtils.createSpinAnimator(target);
    }

    public static ObjectAnimator fade(View target, long duration, float from, float to) {
        return AnimatorUtils.createFadeAnimator(target, duration, from, to);
    }

    public static ObjectAnimator translateY(View target, long duration, float from, float to) {
        // TRANSLATION_Y is an offset in pixels from the laid-out position, so animating from 0 to
        // 0 leaves the view in place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, from, to);
        animator.setInterpolator(new AnimatorUtils.BezierInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    public static AnimatorSet combine(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        // All animators start at once, and the set ends when the longest one does.
        set.playTogether(animators);
        return set;
    }
}
