/*
 * Draws a background line, a filled segment and one or two thumbs, and turns touches into thumb
 * positions kept as fractions from 0 to 1 along the line. Values are derived from those fractions
 * and the min/max bounds, so changing the bounds moves the values but not the thumbs. Every change
 * passes through onValuesChanged, which refreshes the shared state array, redraws and notifies the
 * listener. Line ends are computed only in onSizeChanged, so touches and drawing depend on layout
 * having run.
 */
package com.valtalix.android.kinder.business.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.ResourceIds;

/**
 * A seek bar with one thumb (mode 1) or two (mode 2, a range) over a line from min to max. The
 * thumbs draw themselves (SeekBarThumb); this view lays out the line, moves the touched thumb and
 * tells the listener the values.
 */
public class RangeSeekBar extends View {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANGE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * Index 0 describes the left thumb and index 1 the right. The same array is refreshed in place
     * and handed out by getRangeSeekBarState.
     */
    private final RangeSeekBarState[] mStates = {new RangeSeekBarState(), new RangeSeekBarState()};
    private final SeekBarThumb mLeftThumb;
    private final SeekBarThumb mRightThumb;
    private int mMode;
    private float mMin;
    private float mMax;
    private float mMinInterval;
    private int mProgressHeight;
    private float mProgressRadius;
    private int mProgressColor;
    private int mProgressDefaultColor;
    private int mLineLeft;
    private int mLineTop;
    private int mLineRight;
    private RangeSeekBarListener mListener;
    /**
     * The thumb being dragged between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; null when no
     * drag is in progress.
     */
    private SeekBarThumb mTouchingThumb;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.RangeSeekBarStyleable.RangeSeekBar);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults: range mode, values from 0 to 100, no minimum interval, and a 2dp line whose
        // corner radius is half its height.
        mMode = a.getInt(R.styleable.RangeSeekBar_rsb_mode, MODE_RANGE);
        mMin = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        mMax = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        mMinInterval = a.getFloat(R.styleable.RangeSeekBar_rsb_min_interval, 0);
        mProgressHeight = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, 2 * density);
        mProgressRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_radius, mProgressHeight / 2f);
        mProgressColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_color, 0xFFFF4A6A);
        mProgressDefaultColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, 0xFFD7D7D7);
        a.recycle();
        mLeftThumb = new SeekBarThumb(this, attrs, true);
        mRightThumb = new SeekBarThumb(this, attrs, false);
        // The right thumb starts at the far end, so a fresh range covers the whole line.
        // updateStates then fills the states before any listener is set.
        mRightThumb.setProgress(1);
        updateStates();
    }

    /** MODE_SINGLE: one thumb, the bar filled from its start; MODE_RANGE: two thumbs. */
    public void setMode(int mode) {
        // Only the drawing changes and the thumb positions stay. In single mode, the untouched
        // right thumb's value is still reported as the second value.
        mMode = mode;
        invalidate();
    }

    public void setOnRangeChangedListener(RangeSeekBarListener listener) {
        mListener = listener;
    }

    /**
     * The values at the two ends of the line; the thumbs keep their place along it.
     */
    public void setRangeBounds(float min, float max) {
        mMin = min;
        // A max below min is raised to min. With progress 0.5, bounds 0..100 give 50 and bounds
        // 0..200 give 100. The listener is not called.
        mMax = Math.max(min, max);
        updateStates();
        invalidate();
    }

    /**
     * Single mode: moves the one thumb to value.
     */
    public void setValue(float value) {
        // With bounds 0..100, value 25 becomes progress 0.25; the listener hears the change with
        // fromUser false.
        mLeftThumb.setProgress(toProgress(value));
        onValuesChanged(false);
    }

    /**
     * Range mode: moves the thumbs to left and right.
     */
    public void setSelectedValues(float left, float right) {
        // The smaller value always goes to the left thumb; the minimum interval is not enforced
        // for values set from code.
        mLeftThumb.setProgress(toProgress(Math.min(left, right)));
        mRightThumb.setProgress(toProgress(Math.max(left, right)));
        onValuesChanged(false);
    }

    private float toProgress(float value) {
        // A zero-width range maps every value to 0 instead of dividing by zero.
        return mMax == mMin ? 0 : (value - mMin) / (mMax - mMin);
    }

    private float toValue(float progress) {
        return mMin + progress * (mMax - mMin);
    }

    private void onValuesChanged(boolean fromUser) {
        // States are refreshed before the listener runs, so it sees the same values through
        // getRangeSeekBarState.
        updateStates();
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mStates[0].value, mStates[1].value, fromUser);
        }
    }

    private void updateStates() {
        SeekBarThumb[] thumbs = {mLeftThumb, mRightThumb};
        for (int i = 0; i < 2; i++) {
            RangeSeekBarState state = mStates[i];
            state.value = toValue(thumbs[i].progress);
            // The label is the value rounded to the nearest whole number, for example 12.5 becomes
            // 13.
            state.text = String.valueOf(Math.round(state.value));
            state.isMin = thumbs[i].progress <= 0;
            state.isMax = thumbs[i].progress >= 1;
        }
    }

    public RangeSeekBarState[] getRangeSeekBarState() {
        return mStates;
    }

    public int getLineLeft() {
        return mLineLeft;
    }

    public int getLineTop() {
        return mLineTop;
    }

    /** The room right of the line: from its end to the view's right edge. */
    public int getLinePaddingRight() {
        return getWidth() - mLineRight;
    }

    public int getProgressHeight() {
        return mProgressHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbSize = Math.max(mLeftThumb.getThumbSize(), mRightThumb.getThumbSize());
        // Height fits the taller of thumb and line, plus the left thumb's indicator above them and
        // the vertical padding; width takes what the parent offers.
        int height = Math.max(thumbSize, mProgressHeight) + mLeftThumb.getIndicatorHeight()
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int thumbSize = Math.max(mLeftThumb.getThumbSize(), mRightThumb.getThumbSize());
        // The line is inset by half a thumb on each side, so a thumb centred at either end stays
        // inside the view. For example, width 300, no padding and a thumb of 40 give a line from
        // 20 to 280.
        mLineLeft = getPaddingLeft() + thumbSize / 2;
        mLineRight = w - getPaddingRight() - thumbSize / 2;
        int contentTop = getPaddingTop() + mLeftThumb.getIndicatorHeight();
        int contentHeight = h - contentTop - getPaddingBottom();
        // The line is centred vertically in the space left below the indicator.
        mLineTop = contentTop + (contentHeight - mProgressHeight) / 2;
        // A view narrower than its padding plus a thumb passes a line width of zero, not a
        // negative one, to the thumbs.
        int lineWidth = Math.max(0, mLineRight - mLineLeft);
        int centerY = mLineTop + mProgressHeight / 2;
        mLeftThumb.setThumbBounds(mLineLeft, centerY, lineWidth);
        mRightThumb.setThumbBounds(mLineLeft, centerY, lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineWidth = mLineRight - mLineLeft;
        mPaint.setColor(mProgressDefaultColor);
        mLineRect.set(mLineLeft, mLineTop, mLineRight, mLineTop + mProgressHeight);
        canvas.drawRoundRect(mLineRect, mProgressRadius, mProgressRadius, mPaint);
        // Range mode fills between the two thumbs; single mode fills from the line start to the
        // left thumb.
        float from = mMode == MODE_RANGE ? mLeftThumb.progress : 0;
        float to = mMode == MODE_RANGE ? mRightThumb.progress : mLeftThumb.progress;
        mPaint.setColor(mProgressColor);
        mLineRect.set(mLineLeft + lineWidth * from, mLineTop, mLineLeft + lineWidth * to, mLineTop + mProgressHeight);
        canvas.drawRoundRect(mLineRect, mProgressRadius, mProgressRadius, mPaint);
        mLeftThumb.draw(canvas);
        if (mMode == MODE_RANGE) {
            mRightThumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchingThumb = pickThumb(x, event.getY());
                // Returning false on ACTION_DOWN declines the gesture, so its later events do not
                // reach this view.
                if (mTouchingThumb == null) {
                    return false;
                }
                // Stops scrolling parents from intercepting the drag once a thumb is grabbed.
                getParent().requestDisallowInterceptTouchEvent(true);
                mTouchingThumb.setPressed(true);
                mTouchingThumb.updateIndicatorShown(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mTouchingThumb == mLeftThumb);
                }
                // The thumb jumps to the finger at once, so a tap on the line moves the picked
                // thumb there.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchingThumb != null) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchingThumb != null) {
                    mTouchingThumb.setPressed(false);
                    mTouchingThumb.updateIndicatorShown(false);
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this, mTouchingThumb == mLeftThumb);
                    }
                    mTouchingThumb = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The thumb under the finger, else the nearer one; single mode has only the left thumb. */
    private SeekBarThumb pickThumb(float x, float y) {
        if (mMode != MODE_RANGE) {
            return mLeftThumb;
        }
        // The right thumb is tested first, so where the two overlap it takes the touch. Outside
        // both thumbs, the one nearer by progress wins, and a tie goes to the left.
        if (mRightThumb.isInside(x, y)) {
            return mRightThumb;
        }
        if (mLeftThumb.isInside(x, y)) {
            return mLeftThumb;
        }
        // Width is at least 1, which avoids dividing by zero before layout.
        int lineWidth = Math.max(1, mLineRight - mLineLeft);
        float progress = (x - mLineLeft) / lineWidth;
        return Math.abs(progress - mLeftThumb.progress) <= Math.abs(progress - mRightThumb.progress)
                ? mLeftThumb : mRightThumb;
    }

    private void moveThumb(float x) {
        int lineWidth = Math.max(1, mLineRight - mLineLeft);
        // The finger position becomes a progress clamped to 0..1, so dragging past either end pins
        // the thumb there.
        float progress = Math.max(0, Math.min(1, (x - mLineLeft) / lineWidth));
        if (mMode == MODE_RANGE) {
            // The minimum interval as a fraction. Bounds 0..100 and interval 10 give 0.1, so with
            // the right thumb at 0.6 the left thumb stops at 0.5.
            float gap = mMax == mMin ? 0 : mMinInterval / (mMax - mMin);
            if (mTouchingThumb == mLeftThumb) {
                progress = Math.min(progress, mRightThumb.progress - gap);
            } else {
                progress = Math.max(progress, mLeftThumb.progress + gap);
            }
        }
        mTouchingThumb.setProgress(progress);
        onValuesChanged(true);
    }
}
