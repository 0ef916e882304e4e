/*
 * Draws a circular progress ring: a faint full track with a white arc on top, whose sweep is the
 * progress share of 360 degrees. setProgressValue clamps the value and invalidates, and onDraw
 * recomputes the bounds from the current size on every draw.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgressView extends View {

    private static final int MAX_PROGRESS = 100;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgressValue;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 3 dp thick, converted to pixels with the screen density, so density 3
        // gives 9 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        // White at alpha 0x33, about a fifth opaque, so the track shows faintly under the arc.
        mTrackPaint.setColor(0x33FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.WHITE);
    }

    public int getProgressValue() {
        return mProgressValue;
    }

    /** Values outside 0 to 100 are clamped. */
    public void setProgressValue(int progressValue) {
        mProgressValue = Math.max(0, Math.min(MAX_PROGRESS, progressValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the bounds, so insetting by half the stroke keeps it from being
        // clipped at the view edges; a non-square view draws an ellipse.
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mBounds, mTrackPaint);
        // Start angle -90 is the top of the ring; progress 25 sweeps 360f * 25 / 100 = 90 degrees,
        // a quarter ring, and 360f keeps the division in float.
        canvas.drawArc(mBounds, -90, 360f * mProgressValue / MAX_PROGRESS, false, mProgressPaint);
    }
}
