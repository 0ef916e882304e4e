// Stand-in for Fresco's animated-drawable module (not served here): an animation of frames that loops; no decoder here makes one.
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class AnimatedDrawable2 extends Drawable implements Animatable {

    private final long loopDurationMs;
    private boolean running;

    public AnimatedDrawable2(long loopDurationMs) {
        this.loopDurationMs = loopDurationMs;
    }

    public long getLoopDurationMs() {
        return loopDurationMs;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Draws nothing in this stub, and setAlpha and setColorFilter below are ignored, unlike
     * Fresco, which renders the current frame with them.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
