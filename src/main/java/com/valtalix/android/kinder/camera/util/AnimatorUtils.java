package com.valtalix.android.kinder.camera.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimatorUtils {
    /**
     * One full turn per 300 ms, repeating until cancelled; a repeat count of -1 means infinite.
     */
    public static ObjectAnimator createSpinAnimator(View target) {
        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(300);
        spinAnimator.setRepeatCount(-1);
        return spinAnimator;
    }

    /**
     * Already started when returned. It fades to transparent while doubling in size.
     */
    public static Animator createPulseAnimator(View target, int duration) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 2f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 2f);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvhAlpha, pvhScaleX, pvhScaleY);
        pulseAnimator.setDuration(duration);
        AnimatorUtils2.setLayerTypeDuringAnimation(pulseAnimator, target).start();
        return pulseAnimator;
    }

    public static ObjectAnimator createTranslateXAnimator(View target, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, values);
        animator.setInterpolator(new AnimatorUtils.BezierInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    public static AnimatorSet createScaleAnimatorSet(View target, long duration, float... values) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, values);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, values);
        set.setDuration(duration);
        set.setInterpolator(new AnimatorUtils.BezierInterpolator());
        set.playTogether(scaleAnimatorX, scaleAnimatorY);
        return set;
    }

    public static ObjectAnimator createFadeAnimator(View target, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ALPHA, values);
        animator.setInterpolator(new AnimatorUtils.BezierInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createRotationAnimator(View target, long duration, float... values) {
        ObjectAnimator a = ObjectAnimator.ofFloat(target, View.ROTATION, values);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(duration);
        return a;
    }

    /**
     * Cubic Bezier easing from (0,0) to (1,1), with both control points at (0.25, 0.1). It finds
     * the curve parameter for an input by stepping through 4096 samples of x.
     */
    public static class BezierInterpolator implements Interpolator {
        private final PointF p1 = new PointF();
        private final PointF p2 = new PointF();
        /**
         * Carries state between calls; a smaller input than the last restarts the search from the
         * first sample.
         */
        private int lastSearchIndex = 0;

        public BezierInterpolator() {
            p1.x = 0.25f;
            p1.y = 0.1f;
            p2.x = 0.25f;
            p2.y = 0.1f;
        }

        /**
         * Bernstein form of a cubic Bezier. With t = 0.5, the x controls (0, 0.25, 0.25, 1) give
         * 0.3125, and the y controls (0, 0.1, 0.1, 1) give 0.2.
         */
        public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
            double oneMinusT = 1.0 - t;
            double t2 = t * t;
            double oneMinusT2 = oneMinusT * oneMinusT;
            return oneMinusT2 * oneMinusT * p0 + 3.0 * oneMinusT2 * t * p1 + 3.0 * oneMinusT * t2 * p2 + t2 * t * p3;
        }

        @Override
        public float getInterpolation(float input) {
            double t = input;
            int index = lastSearchIndex;
            if (index > 0 && cubicBezier((index - 1) * 1f / 4096, 0, p1.x, p2.x, 1) >= input) {
                index = 0;
            }
            // search the curve parameter whose x reaches the input, resuming from the last hit
            while (index < 4096) {
                t = index * 1f / 4096;
                if (cubicBezier(t, 0, p1.x, p2.x, 1) >= input) {
                    lastSearchIndex = index;
                    break;
                }
                ++index;
            }
            double keyFrameResult = cubicBezier(t, 0, p1.y, p2.y, 1);
            // Snaps near-final values to exactly 1 and restarts the search from the first sample
            // for the next run.
            if (keyFrameResult > 0.999) {
                lastSearchIndex = 0;
                keyFrameResult = 1;
            }
            return (float) keyFrameResult;
        }
    }
}
