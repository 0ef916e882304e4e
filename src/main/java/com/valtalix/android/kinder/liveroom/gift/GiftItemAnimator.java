/*
 * Animates the entrance of one gift item. A background view slides from -width to 1.2x its width
 * over 1100 ms, and that slide's progress drives the gift view: past 50% it fades in, and past 55%
 * it scales from 1.7x down to 1x with overshoot. stop() sets a flag that starts any pending
 * entrance animation on the next progress update, whatever the progress. startedMask and
 * animationsDone record which animations have started. The end callback runs when the slide
 * finishes, and the background is then hidden.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.velbeno.utility.Log;

public class GiftItemAnimator {
    private final View giftView;
    private BatchAnimBgView bgView;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translationAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    private boolean animationsDone = false;
    // bit 0x01: alpha started, 0x02: scaleX started, 0x04: scaleY started
    private int startedMask = 0;

    private boolean stopRequested;

    /**
     * Points the background view at the holder's batch target before any animation runs.
     */
    public GiftItemAnimator(GiftAnimItemView holder) {
        this.giftView = holder.giftLayout;
        bgView = holder.batchBgView;
        bgView.setTarget(holder.batchTarget);
    }

    /**
     * Only sets a flag; the slide keeps running, and the flag takes effect on the next progress
     * update.
     */
    public void stop() {
        stopRequested = true;
    }

    public void play(boolean showBg, GiftAnimContainerView.AnimEndCallback animEndCallback) {
        final long start = SystemClock.elapsedRealtime();
        startAnimation(showBg, new GiftAnimContainerView.AnimEndCallback() {
            @Override
            public void onAnimEnd() {
                // Debug log of how long the whole slide took from play to end.
                Log.debug("tttttttttttt", "Duration:" + (SystemClock.elapsedRealtime() - start));
                animEndCallback.onAnimEnd();
            }
        });
        // Returns at once unless all three entrance animations have already started, so it only
        // restarts them when called after they are under way.
        playFinalAnimation();
    }

    private void applyProgress(float percent) {
        if (percent > 0.5f || stopRequested) {
            if ((startedMask & 0x01) == 0) {
                giftView.setVisibility(View.VISIBLE);
                startedMask |= 0x01;
                giftView.setScaleX(1.70f);
                giftView.setScaleY(1.70f);
                // When stopping, the fade starts from the current alpha and its duration shrinks
                // to match: at alpha 0.4 it runs from 0.4 to 1 in 54 ms.
                float from = stopRequested ? giftView.getAlpha() : 0;
                alphaAnimator = ObjectAnimator.ofFloat(giftView, "alpha", from, 1);
                alphaAnimator.setDuration((long) (91 * (stopRequested ? (1 - from) : 1)));
                alphaAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.start();
            }
        }
        if (percent > 0.55f || stopRequested) {
            if (scaleXAnimator == null) {
                startedMask |= 0x02;
                scaleXAnimator = ObjectAnimator.ofFloat(giftView, "scaleX", 1.70f, 1);
                // The duration shrinks with the slide's remaining progress; a first update at 0.6
                // gives 825 × 0.4 = 330 ms.
                scaleXAnimator.setDuration((long) (825 * (1 - percent)));
                scaleXAnimator.setInterpolator(new OvershootInterpolator());
                scaleXAnimator.start();
            }
        }
        if (percent > 0.55f || stopRequested) {
            if (scaleYAnimator == null) {
                startedMask |= 0x04;
                scaleYAnimator = ObjectAnimator.ofFloat(giftView, "scaleY", 1.70f, 1);
                scaleYAnimator.setDuration((long) (825 * (1 - percent)));
                scaleYAnimator.setInterpolator(new OvershootInterpolator());
                scaleYAnimator.start();
            }
        }
        // Set once the alpha, scaleX and scaleY animations have each started at least once.
        if (startedMask == (0x01 | 0x02 | 0x04)) {
            animationsDone = true;
        }
    }

    private void playFinalAnimation() {
        if (!animationsDone) {
            return;
        }
        // cancelAll strips listeners, cancels, and hides the view, which is then made visible
        // again so the replay starts from a known state.
        cancelAll();
        giftView.setVisibility(View.VISIBLE);
        if (giftView.getAlpha() < 1) {
            alphaAnimator = ObjectAnimator.ofFloat(giftView, "alpha", giftView.getAlpha(), 1);
            alphaAnimator.setDuration((long) (91 * (1 - giftView.getAlpha())));
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.start();
        }
        {
            // Unlike the progress-driven version, this always restarts from 1.7x with a fixed 371
            // ms.
            scaleXAnimator = ObjectAnimator.ofFloat(giftView, "scaleX", 1.70f, 1);
            scaleXAnimator.setDuration(371);
            scaleXAnimator.setInterpolator(new OvershootInterpolator());
            scaleXAnimator.start();
        }
        {
            scaleYAnimator = ObjectAnimator.ofFloat(giftView, "scaleY", 1.70f, 1);
            scaleYAnimator.setDuration(371);
            scaleYAnimator.setInterpolator(new OvershootInterpolator());
            scaleYAnimator.start();
        }
    }

    private void cancelAll() {
        giftView.setVisibility(View.GONE);
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        if (scaleXAnimator != null) {
            scaleXAnimator.removeAllListeners();
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.removeAllListeners();
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }
    }

    private void startAnimation(boolean showBg, GiftAnimContainerView.AnimEndCallback callback) {
        // translationAnimator is never cleared here, so each instance runs the slide only once and
        // later calls do nothing.
        if (translationAnimator == null) {
            hideGiftView();
            startBgTranslation(callback);
        }
    }

    private void startBgTranslation(GiftAnimContainerView.AnimEndCallback callback) {
        bgView.setAlpha(1);
        bgView.setTranslationX(0);
        int width = bgView.getWidth();

        // A 400 px wide background moves from -400 to 480.
        translationAnimator = ObjectAnimator.ofFloat(
                bgView,
                View.TRANSLATION_X,
                width * -1.0f,
                width * 1.2f);
        translationAnimator.setDuration(1100);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the background is hidden.
                if (callback != null) {
                    callback.onAnimEnd();
                }
                if (bgView != null) {
                    bgView.setVisibility(View.GONE);
                }
            }
        });
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The interpolator is linear, so the animated fraction equals the fraction of the
                // 1100 ms that has elapsed.
                float percent = animation.getAnimatedFraction();
                applyProgress(percent);
            }
        });
        translationAnimator.start();
    }

    private void hideGiftView() {
        // If a stop was already requested, the gift view stays visible.
        if (stopRequested) {
            return;
        }
        giftView.setVisibility(View.GONE);
    }

}
