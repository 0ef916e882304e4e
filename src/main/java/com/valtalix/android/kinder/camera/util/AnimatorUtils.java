/*
 * Factory helpers for the camera's view animations, plus a cubic-bezier easing curve. The
 * factories return configured animators without starting them, except createPulseAnimator, which
 * starts its animator right away after wrapping it with setLayerTypeDuringAnimation, so the view
 * draws through a hardware layer until the animation ends. BezierInterpolator eases the translate,
 * scale and fade factories, and ViewUtils.setVisibilityAnimated also uses it.
 */
package com.valtalix.android.kinder.camera.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimatorUtils {
    /**
     * One full turn per 300 ms, repeating until cancelled.
     */
    public static ObjectAnimator createSpinAnimator(View target) {
        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(300);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return spinAnimator;
    }

    /**
     * Fades the view to transparent while doubling its size over duration ms; the layer listener
     * is attached before start, so the caller receives an animator that is already running.
     */
    public static Animator createPulseAnimator(View target, int duration) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 2f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 2f);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvhAlpha, pvhScaleX, pvhScaleY);
        pulseAnimator.setDuration(duration);
        setLayerTypeDuringAnimation(pulseAnimator, target).start();
        return pulseAnimator;
    }

    /**
     * The values are the TRANSLATION_X keyframes in pixels, eased by BezierInterpolator over the
     * whole duration.
     */
    public static ObjectAnimator createTranslateXAnimator(View target, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, values);
        animator.setInterpolator(new AnimatorUtils.BezierInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Both axes get the same values; duration and interpolator are set on the set, so they apply
     * to both child animators.
     */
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

    /**
     * Uses linear easing, unlike the other keyframe factories, so the view turns at a constant
     * rate.
     */
    public static ObjectAnimator createRotationAnimator(View target, long duration, float... values) {
        ObjectAnimator a = ObjectAnimator.ofFloat(target, View.ROTATION, values);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(duration);
        return a;
    }

    /**
     * 使得指定的 View 们在动画过程中使用 LAYER_TYPE_HARDWARE 类型的 Layer，
     * 这样一来会占用显存，但是这样可以使得动画过程更加顺畅。这的Animator是所有的View共用的，如果有不同的Animator需要再重构
     */
    public static Animator setLayerTypeDuringAnimation(final @NonNull Animator animator,
                                                       final @NonNull View... views) {
        // With no views, or below Lollipop, the animator is returned untouched. The reset is
        // posted to each view's queue, and because Android also calls onAnimationEnd after a
        // cancel, a cancelled animator restores the layer type too.
        if (views != null && views.length != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (View view : views) {
                if (view != null) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (final View view : views) {
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                                }
                            });
                        }
                    }
                }
            });
        }
        return animator;
    }

    /**
     * Eases progress along a cubic bezier from (0,0) to (1,1), with both control points at (0.25,
     * 0.1). The x curve is inverted by scanning 4096 samples of t, and the y curve is read at the
     * first sample found.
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
         * Bernstein form of a one-dimensional cubic; for example, t=0.5 with points 0, 0.25, 0.25,
         * 1 gives 0.09375+0.09375+0.125 = 0.3125.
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
            // Checks the sample just before the cached index; if it already reaches the input, the
            // scan starts again from index 0.
            if (index > 0 && cubicBezier((index - 1) * 1f / 4096, 0, p1.x, p2.x, 1) >= input) {
                index = 0;
            }
            // search the curve parameter whose x reaches the input, resuming from the last hit
            while (index < 4096) {
                // Samples step by 1/4096. For example, input 0.3125 stops at index 2048 (t=0.5),
                // where y = 0.075+0.075+0.125 = 0.2. For input 1.0 no sample qualifies, so t ends
                // at 4095/4096, where y is about 0.9993.
                t = index * 1f / 4096;
                if (cubicBezier(t, 0, p1.x, p2.x, 1) >= input) {
                    lastSearchIndex = index;
                    break;
                }
                ++index;
            }
            double keyFrameResult = cubicBezier(t, 0, p1.y, p2.y, 1);
            // Results within 0.001 of the end snap to exactly 1, and the cache is cleared so that
            // the next run scans from index 0.
            if (keyFrameResult > 0.999) {
                lastSearchIndex = 0;
                keyFrameResult = 1;
            }
            return (float) keyFrameResult;
        }
    }
}
