/*
 * Adapts Animator callbacks into overridable no-op hooks. The framework methods are final, so
 * subclasses can only override the hooks. Every hook runs on the calling thread except onEnded,
 * which is posted to the main looper.
 */
package com.valtalix.android.kinder.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;

public class MainThreadAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Bound to the main looper at construction, so the listener can be created on any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAnimationCancel(Animator animator) {
        onCancelled(animator);
    }

    // The end callback is always delivered through the main looper.
    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Even on the main thread, onEnded is deferred to a later message, so work done right
        // after the animation ends, such as a restart, can happen before it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onEnded(animator);
            }
        });
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        onRepeated(animator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        onStarted(animator);
    }

    @Override
    public final void onAnimationPause(Animator animation) {
        onPaused(animation);
    }

    @Override
    public final void onAnimationResume(Animator animation) {
        onResumed(animation);
    }

    public void onCancelled(Animator animator) {
    }

    public void onEnded(Animator animator) {
    }

    public void onRepeated(Animator animator) {
    }

    public void onStarted(Animator animator) {
    }

    public void onPaused(Animator animation) {
    }

    public void onResumed(Animator animation) {
    }
}
