/*
 * Draws four bars across its bounds, their heights following one sine wave, each bar an eighth of
 * a cycle behind the one before. start() records a start time and schedules a tick that
 * invalidates and reschedules itself every 16 ms while running. Heights come from the time since
 * start, not from a frame count, so late frames do not slow the wave. stop() cancels the tick and
 * redraws the resting pose.
 */
package com.valtalix.android.kinder.business.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A loading mark of bars rising and falling one after another like a sound wave, drawn while
 * music loads. start() sets it moving, stop() holds it.
 */
public class WaveLoadingDrawable extends Drawable implements Animatable {
    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 16;
    /**
     * One full rise and fall of each bar takes 900 ms.
     */
    private static final long PERIOD_MS = 900;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarGap;
    private boolean mRunning;
    private long mStartTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        }
    };

    public WaveLoadingDrawable(Context context) {
        mBarGap = 2 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // The four bars share the width left after five gaps: 40 px wide at density 2 (a 4 px gap)
        // gives (40 - 20) / 4 = 5 px bars.
        float barWidth = (bounds.width() - (BAR_COUNT + 1) * mBarGap) / BAR_COUNT;
        // A stopped drawable draws the pose at time zero.
        long elapsed = mRunning ? SystemClock.uptimeMillis() - mStartTime : 0;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar i lags by i eighths of a cycle; at 225 ms, bar 0 sits at a quarter cycle, where
            // the sine is 1, so it is at full height.
            double phase = 2 * Math.PI * (elapsed % PERIOD_MS) / PERIOD_MS - i * Math.PI / BAR_COUNT;
            // Level runs from 0.3 to 1.0 of the height, so bars never vanish; at 225 ms, bar 1
            // (phase π/4) reaches about 0.9.
            float level = 0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(phase));
            float left = bounds.left + mBarGap + i * (barWidth + mBarGap);
            float top = bounds.bottom - bounds.height() * level;
            canvas.drawRect(left, top, left + barWidth, bounds.bottom, mPaint);
        }
    }

    @Override
    public void start() {
        // The guard keeps a second start from scheduling a second tick or resetting the wave.
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            scheduleSelf(mTick, mStartTime + FRAME_MS);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mTick);
        // Redraws at once, so the bars settle on the time-zero pose.
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
