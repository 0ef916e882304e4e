/*
 * Drives a repeating alpha animation on a background HandlerThread and reports each value through
 * OnBlinkAlphaChangedListener. init must run first, because it creates the thread and the Handler
 * that startBlink and stopBlink use. While mBlinking is true, each message changes the alpha and
 * posts the next one 50 apart. Stopping or destroying ends the loop and reports full alpha 255.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对进度条头部进行呼吸效果控制
 *
 */
public class BlinkHelper {
    private static final int S_ANIM_MSG_ID = 99;
    /**
     * Starting from 255, the alpha goes 229, 203, … 21, then is clamped to 0 and climbs again.
     * That is about ten 50-unit ticks in each direction.
     */
    public static final int ALPHA_STEP = 26;

    public interface OnBlinkAlphaChangedListener {
        void onBlinkAlphaChanged(int alpha);
    }

    private OnBlinkAlphaChangedListener mBlinkHandler;
    private HandlerThread mAnimThread;
    private Handler mAnimHandler;
    private AtomicInteger mBlinkAlphaValue = new AtomicInteger(255);
    /**
     * Only updateProgressHeadAlpha changes this field, and it runs on the animation thread.
     */
    private int mIncrement = -ALPHA_STEP;
    private AtomicBoolean mBlinking = new AtomicBoolean();

    public synchronized void init(@NonNull OnBlinkAlphaChangedListener handler) {
        mBlinkHandler = handler;
        mAnimThread = new HandlerThread("anim",
                Process.THREAD_PRIORITY_BACKGROUND);
        mAnimThread.start();
        mAnimHandler = new Handler(mAnimThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == S_ANIM_MSG_ID) {
                    // The handler field is read again on every message, so after destroy sets it
                    // to null the loop stops instead of reposting.
                    Handler h = mAnimHandler;
                    if (h == null) {
                        return;
                    }
                    if (mBlinking.get()) {
                        updateProgressHeadAlpha();
                        h.sendEmptyMessageDelayed(S_ANIM_MSG_ID, 50);
                    } else {
                        // The message arrived after blinking stopped, so alpha is set back to
                        // fully opaque instead of changing further.
                        mBlinkAlphaValue.set(255);
                        mBlinkHandler.onBlinkAlphaChanged(255);
                    }
                }
            }
        };
    }

    /**
     * Before init, or after destroy, the handler is null and this does nothing, so mBlinking stays
     * false.
     */
    public void startBlink() {
        if (!mBlinking.get()) {
            Handler h = mAnimHandler;
            if (h != null) {
                mBlinking.set(true);
                // Clears earlier messages so that quick start and stop calls never leave two loops
                // running.
                h.removeCallbacksAndMessages(null);
                h.sendEmptyMessageDelayed(S_ANIM_MSG_ID, 50);
            }
        }
    }

    public void stopBlink() {
        if (mBlinking.get()) {
            mBlinking.set(false);
            Handler h = mAnimHandler;
            if (h != null) {
                h.removeCallbacksAndMessages(null);
            }
            mBlinkAlphaValue.set(255);
            // The listener is called on the caller's thread here, while during blinking it is
            // called on the animation thread.
            mBlinkHandler.onBlinkAlphaChanged(255);
        }
    }

    public synchronized void destroy() {
        if (mAnimHandler != null) {
            mAnimHandler.removeMessages(S_ANIM_MSG_ID);
            mAnimHandler = null;
        }

        if (mAnimThread != null) {
            try {
                mAnimThread.interrupt();
                // Quitting the looper ends the thread. Any failure is ignored so teardown always
                // completes.
                mAnimThread.getLooper().quit();
            } catch (Exception ignore) {
            }
            mAnimThread = null;
        }
    }

    /**
     * The direction flips only at the ends. For example, at alpha 21 the step stays -26, giving
     * -5, which is clamped to 0. The next call sees 0, switches to +26 and yields 26.
     */
    void updateProgressHeadAlpha() {
        int alpha = mBlinkAlphaValue.get();
        if (alpha >= 255) {
            mIncrement = -ALPHA_STEP;
        } else if (alpha <= 0) {
            mIncrement = ALPHA_STEP;
        }

        alpha += mIncrement;
        alpha = Math.max(0, Math.min(255, alpha));
        mBlinkAlphaValue.set(alpha);
        mBlinkHandler.onBlinkAlphaChanged(alpha);
    }
}
