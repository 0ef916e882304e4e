/*
 * Draws the like effects on a ParticleLayout. Touches spawn short-lived heart ImageViews at the
 * touch point, and queued like counts are emitted as particles one every 100 ms. All timing runs
 * on one main-looper Handler. resetRunnable clears the animating flag 300 ms after the last touch.
 * hideRunnable drops the particle queue 1 s after the last tap while particles run. pulseRunnable
 * drains pendingHearts. Heart views are pooled and reused once their fade sets them back to GONE.
 * Taps emit avatars only after startParticles, and stopParticles removes all pending callbacks
 * when particles are on.
 */
package com.valtalix.android.kinder.liveroom.like;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.view.ParticleLayout;
import com.valtalix.android.kinder.utils.interpolator.DecelerateInterpolator2;
import com.valtalix.android.kinder.utils.interpolator.ElasticInterpolator;
import com.velbeno.utility.ViewAnimations;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HeartBurstController {
    /**
     * Hearts are added to particleLayout once and kept there; a GONE entry is free to reuse.
     */
    private final List<ImageView> heartViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One params instance is shared by every heart view.
     */
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    private ParticleLayout particleLayout;
    /**
     * Set by a touch down carrying an event; onTouchMove spawns hearts only while it is true.
     */
    private boolean animating;
    private final Random random = new Random();

    /**
     * Time of the last avatar pulse, used to space pulses at least 100 ms apart.
     */
    private long lastTapTime;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops the remaining queue and stops the emission chain.
            HeartBurstController.this.pendingHearts = 0;
            handler.removeCallbacks(pulseRunnable);
        }
    };
    private int pendingHearts;
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            // Emits one particle per tick and reposts while any remain; for example, 3 pending
            // hearts give emissions at 0, 100 and 200 ms.
            particleLayout.emitParticle();
            pendingHearts--;
            if (pendingHearts > 0) {
                handler.postDelayed(pulseRunnable, 100);
            }
        }
    };

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            animating = false;
        }
    };

    public HeartBurstController(ParticleLayout particleLayout) {
        this.particleLayout = particleLayout;
    }

    public void addPendingHearts(long count) {
        // Each call adds at most 100, so addPendingHearts(250) adds 100, although the total can
        // grow past 100 over several calls. Removing before posting keeps a single chain running
        // and makes the first emission immediate.
        pendingHearts += Math.min(100, count);
        if (pendingHearts > 0) {
            handler.removeCallbacks(pulseRunnable);
            handler.post(pulseRunnable);
        }
    }

    public void pulseTick() {
        particleLayout.emitAvatar();
    }

    public void startParticles() {
        particleLayout.setReady(true);
    }

    public void stopParticles() {
        // Only acts while particles are on; the full callback purge also cancels the reset, hide
        // and pulse timers.
        if (particleLayout.isReady()) {
            particleLayout.setReady(false);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isParticlesRunning() {
        return particleLayout.isReady();
    }

    public void onTouchDown(MotionEvent ev) {
        // Every touch pushes the 300 ms reset back, so animating stays true during a continuous
        // gesture.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, 300);
        // A null event skips the heart but can still pulse and re-arm the hide timer.
        if (ev != null) {
            if (!animating) {
                animating = true;
            }
            spawnHeart(ev);
        }

        if (isParticlesRunning()) {
            // pulse not so often
            if (SystemClock.elapsedRealtime() - lastTapTime > 100) {
                pulseTick();
                lastTapTime = SystemClock.elapsedRealtime();
            }

            // Each tap postpones the queue drop, so the queue is cleared only after 1 s without
            // taps.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 1000);
        }
    }

    public void onTouchMove(MotionEvent ev) {
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, 300);

        if (animating) {
            spawnHeart(ev);
        }
    }

    private ImageView createHeartView() {
        ImageView heart = new ImageView(particleLayout.getContext());
        heart.setLayoutParams(layoutParams);
        heart.setImageResource(R.drawable.live_animate_heart);
        heart.setVisibility(View.GONE);
        return heart;
    }

    private ImageView acquireHeartView() {
        // Linear scan for the first hidden view; a new view is created and attached only when all
        // are in use.
        for (ImageView h : heartViews) {
            if (h.getVisibility() == View.GONE) {
                return h;
            }
        }
        ImageView heart = createHeartView();
        heartViews.add(heart);
        particleLayout.addView(heart);
        return heart;
    }

    private void spawnHeart(MotionEvent ev) {
        ImageView heart = acquireHeartView();

        heart.clearAnimation();
        // nextInt(40) gives 0..39, so the tilt falls between -20 and 19 degrees.
        heart.setRotation(random.nextInt(40) - 20.0f);
        // Centres the heart horizontally on the raw touch point and raises it a further quarter of
        // its height. For an 80x80 drawable at rawY 500, Y = 500 - 40 - 20 = 440.
        heart.setX(ev.getRawX() - heart.getDrawable().getIntrinsicWidth() / 2);
        heart.setY(ev.getRawY() - heart.getDrawable().getIntrinsicHeight() / 2 - heart.getDrawable().getIntrinsicHeight() / 4);

        // Pop phase: the heart shrinks from 2.4x by 2.0x to normal size while fading in, over 500
        // ms with an elastic curve.
        ObjectAnimator popScaleX = ObjectAnimator.ofFloat(heart, "scaleX", 2.4f, 1.0f);
        ObjectAnimator popScaleY = ObjectAnimator.ofFloat(heart, "scaleY", 2.0f, 1.0f);
        ObjectAnimator popAlpha = ObjectAnimator.ofFloat(heart, "alpha", 0, 1.0f);

        ObjectAnimator fadeScaleX = ObjectAnimator.ofFloat(heart, "scaleX", 1.0f, 2.0f);
        ObjectAnimator fadeScaleY = ObjectAnimator.ofFloat(heart, "scaleY", 1.0f, 2.0f);
        ObjectAnimator fadeAlpha = ObjectAnimator.ofFloat(heart, "alpha", 1.0f, 0);

        AnimatorSet popSet = new AnimatorSet();
        popSet.setInterpolator(new ElasticInterpolator(1.0f, 0.6f));
        popSet.setDuration(500);
        popSet.playTogether(popAlpha, popScaleY, popScaleX);

        // Fade phase: it begins 600 ms after start, 100 ms after the pop ends, then grows to 2x
        // and fades out over 300 ms. At about 900 ms the heart is set back to GONE and returns to
        // the pool.
        AnimatorSet fadeSet = new AnimatorSet();
        fadeSet.setInterpolator(new DecelerateInterpolator2());
        fadeSet.setDuration(300);
        fadeSet.playTogether(fadeScaleX, fadeScaleY, fadeAlpha);
        fadeSet.setStartDelay(600);
        fadeSet.addListener(new ViewAnimations.SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heart.setVisibility(View.GONE);
            }
        });

        // Both sets start together; the fade's start delay alone orders the two phases.
        popSet.start();
        fadeSet.start();
    }
}
