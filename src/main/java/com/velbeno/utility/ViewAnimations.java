/*
 * Animation helpers for views: no-op listener adapters so callers override only the hooks they
 * need, a scale bounce, translation sets and Rebound springs. bounceScale drives SCALE_X and
 * SCALE_Y through the same values with an overshoot interpolator and holds the start until the
 * view is measured; translateX and translateY return unstarted AnimatorSets; createSpring starts a
 * spring moving from one value to another.
 */
package com.velbeno.utility;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

public final class ViewAnimations {
  public static class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }

  public static class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  /**
   * Turns Rebound callbacks into simpler hooks: each update passes the spring's double value on as
   * a float, activation becomes onSpringStart and rest onSpringRest; subclasses must implement the
   * float update.
   */
  public static abstract class SimpleSpringListener implements SpringListener {
    public abstract void onSpringUpdate(float value);

    public void onSpringStart() {
    }

    public void onSpringRest() {
    }

    @Override
    public void onSpringUpdate(Spring spring) {
      onSpringUpdate((float)spring.getCurrentValue());
    }

    @Override
    public void onSpringActivate(Spring spring) {
      onSpringStart();
    }

    @Override
    public void onSpringAtRest(Spring spring) {
      onSpringRest();
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
      // do nothing
    }
  }

  /**
   * Defaults the duration to 300 ms.
   */
  public static void bounceScale(final View view, float tension, final Animator.AnimatorListener listener, float... values) {
    bounceScale(view, tension, listener, 300, values);
  }

  public static void bounceScale(final View view, float tension, final Animator.AnimatorListener listener, long duration, float... values) {
    final ObjectAnimator animator =
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, values),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
    animator.setDuration(duration);
    // The tension sets how far the scale passes its target before settling back; a larger tension
    // overshoots more.
    animator.setInterpolator(new OvershootInterpolator(tension));
    if (listener != null) {
      animator.addListener(listener);
    }
    if (view.getMeasuredWidth() > 0) {
      animator.start();
    } else {
      // wait until the view has been measured before starting
      view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // Removed first so it fires only once; returning false cancels this draw pass, so the
          // view is next drawn with the animation already running.
          view.getViewTreeObserver().removeOnPreDrawListener(this);
          animator.start();
          return false;
        }
      });
    }
  }

  /**
   * The set is returned unstarted; the caller must call start and may add listeners before doing
   * so.
   */
  public static AnimatorSet translateX(View view, float from, float to, long duration, TimeInterpolator interpolator) {
    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to)
    );
    animSet.setDuration(duration);
    animSet.setInterpolator(interpolator);
    return animSet;
  }

  /**
   * Same as translateX on the vertical axis.
   */
  public static AnimatorSet translateY(View view, float from, float to, long duration, TimeInterpolator interpolator) {
    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to)
    );
    animSet.setDuration(duration);
    animSet.setInterpolator(interpolator);
    return animSet;
  }

  /**
   * Each call creates its own SpringSystem; the listener is attached before the values are set, so
   * it sees activation and every update from the start.
   */
  public static Spring createSpring(float from, float to, double tension, double friction, SpringListener listener) {
    // create a new spring and add a listener

    Spring spring = SpringSystem.create().createSpring()
        .setSpringConfig(new SpringConfig(tension, friction))
        .addListener(listener);

    // Set the spring in motion from `from` to `to`
    spring.setCurrentValue(from);
    spring.setEndValue(to);
    return spring;
  }

  /**
   * Uses tension 700 and friction 40.
   */
  public static Spring createSpring(float from, float to, SpringListener listener) {
    // create a new spring and add a listener
    return createSpring(from, to, 700, 40, listener);
  }
}
