/*
 * Full-screen opaque white view added hidden to the container and faded for visual feedback when a
 * capture starts. startFade resets it to alpha 0, shows it and runs a 150 ms animator from
 * AnimatorUtils; when the animator ends or is cancelled, onFadeEnd sets alpha 0 and hides it
 * again. The animator is built on the first startFade and reused after that.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class CaptureOverlayController {

    private View overlayView;
    private ObjectAnimator fadeAnimator;

    public CaptureOverlayController(ViewGroup container) {
        overlayView = new View(container.getContext());
        overlayView.setBackgroundColor(0xFFFFFFFF);

        container.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.hide(overlayView);
    }

    public void cancelFade() {
        // Cancelling fires the listener below, so the overlay is hidden at once.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
    }

    public void createFadeAnimator() {

        fadeAnimator = AnimatorUtils.createFadeAnimator(overlayView, 150, 0.0f, 0.2f);
        // Both end and cancel go to onFadeEnd, which can safely run more than once because it only
        // sets alpha 0 and hides the view.
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onFadeEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                onFadeEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void startFade() {
        if (fadeAnimator == null) {
            createFadeAnimator();
        } else {
            // A running fade is cancelled first; that hides the overlay, so alpha and visibility
            // are set again below before restarting.
            fadeAnimator.cancel();
        }
        ViewUtils.setViewAlpha(overlayView, 0);

        ViewUtils.show(overlayView);
        fadeAnimator.start();
    }

    private void onFadeEnd() {
        ViewUtils.setViewAlpha(overlayView, 0);
        ViewUtils.hide(overlayView);
    }

    public void release() {

    }

}
