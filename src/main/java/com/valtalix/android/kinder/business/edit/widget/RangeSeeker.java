/*
 * Provides a two-handle range picker: left and right slider views with a frame between them,
 * inflated from a layout and bound by ButterKnife in each constructor. Dragging moves one slider
 * by rewriting its left margin, clamped so the sliders stay at least minWidth apart and the right
 * one stays within maxWidth. layoutSliders is the single place that positions views and recomputes
 * start and end, which are then reported to the listener. setMaxWidth places both sliders and is
 * meant to be called before setStart or setEnd.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.velbeno.utility.Log;

public class RangeSeeker extends RelativeLayout {

    @BindView(R.id.left_slider)
    View mLeftSlider;
    @BindView(R.id.right_slider)
    View mRightSlider;
    @BindView(R.id.range_frame)
    View mRangeFrame;

    /**
     * Minimum pixel gap kept between the two sliders while dragging.
     */
    private int minWidth;
    private int maxWidth;

    /**
     * The pointer x and the slider's left edge recorded at ACTION_DOWN; moves are measured from
     * these, not from the previous event.
     */
    private int dragStartX;
    private int dragStartLeft;

    /**
     * The slider being dragged, or null when no drag is in progress.
     */
    private View activeSlider;

    private OnRangeChangeListener listener;
    /**
     * Both are pixel offsets of the slider positions, with end measured as the right slider's left
     * minus the left slider's width.
     */
    private int end;
    private int start;


    public RangeSeeker(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.range_seeker, this, true);

        ButterKnife.bind(this);
    }

    public RangeSeeker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.range_seeker, this, true);

        ButterKnife.bind(this);
    }

    public RangeSeeker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.range_seeker, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The left hit area reaches 20px past the slider's left edge, clamped at 0; it
                    // is checked first, so a touch in both areas drags the left slider.
                    if (new RectF(Math.max(mLeftSlider.getLeft() + getPaddingLeft() - 20, 0),
                            mLeftSlider.getTop(),
                            mLeftSlider.getRight() + getPaddingLeft(),
                            mLeftSlider.getBottom())
                            .contains(event.getX(), event.getY())) {
                        activeSlider = mLeftSlider;
                        dragStartLeft = mLeftSlider.getLeft();
                        dragStartX = (int) event.getX();
                        // Returning true claims the gesture so the following MOVE and UP events
                        // arrive here.
                        return true;
                    } else if (new RectF(mRightSlider.getLeft(), mRightSlider.getTop(),
                            Math.min(getWidth(), mRightSlider.getRight() + getPaddingLeft() + 20),
                            mRightSlider.getBottom())
                            .contains(event.getX(), event.getY())) {
                        activeSlider = mRightSlider;
                        dragStartLeft = mRightSlider.getLeft();
                        dragStartX = (int) event.getX();
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (activeSlider != null) {
                        int dX = (int) (event.getX() - dragStartX);
                        int newLeft = dragStartLeft + dX;
                        if (activeSlider == mLeftSlider &&
                                (dX <= 0 || mRightSlider.getLeft() - mLeftSlider.getRight() > minWidth)) {
                            newLeft = Math.min(newLeft, mRightSlider.getLeft() - mLeftSlider.getWidth());
                            newLeft = Math.max(0, newLeft);
                            // E.g. right slider left = 300, slider width 30, minWidth 50: the left
                            // slider stops at 300 - 50 - 30 = 220.
                            newLeft = Math.min(newLeft, mRightSlider.getLeft() - minWidth - mLeftSlider.getWidth());
                            layoutSliders(newLeft, mRightSlider.getLeft());
                            if (listener != null) {
                                listener.onStartChanged(newLeft);
                            }
                        } else if (activeSlider == mRightSlider &&
                                (dX >= 0 || mRightSlider.getLeft() - mLeftSlider.getRight() > minWidth)) {
                            // E.g. left slider at 0, width 30, minWidth 50, maxWidth 400: newLeft
                            // is clamped to 80..430, and the listener receives 50..400.
                            newLeft = Math.max(newLeft, mLeftSlider.getLeft() + mLeftSlider.getWidth());
                            newLeft = Math.min(newLeft, maxWidth + mLeftSlider.getWidth());
                            newLeft = Math.max(newLeft, mLeftSlider.getLeft() + minWidth + mLeftSlider.getWidth());
                            layoutSliders(mLeftSlider.getLeft(), newLeft);
                            if (listener != null) {
                                listener.onEndChanged(newLeft - mLeftSlider.getWidth());
                            }
                        }
                        requestLayout();
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing activeSlider ends the drag, so later MOVE events fall through to
                    // super.
                    dragStartX = 0;
                    dragStartLeft = 0;
                    activeSlider = null;
                    return true;
            }
        }

        return super.onTouchEvent(event);
    }


    /**
     * Positions both sliders through their left margins and sizes the frame to the gap minus 10dp;
     * e.g. 0 and 430 at density 2 gives a frame of 410px, start 0 and end 400 when the slider is
     * 30px wide.
     */
    private void layoutSliders(int leftX, int rightX) {
        RelativeLayout.LayoutParams sliderLp = (LayoutParams) mLeftSlider.getLayoutParams();
        sliderLp.leftMargin = leftX;
        sliderLp = (LayoutParams) mRightSlider.getLayoutParams();
        sliderLp.leftMargin = rightX;

        ViewGroup.LayoutParams lp = mRangeFrame.getLayoutParams();
        lp.width = rightX - leftX - SystemUtils2.dpToPx(10.0F);

        // start and end are recomputed from the positions here, so every setter that calls this
        // ends with values derived from the slider layout.
        start = leftX;
        end = rightX - mLeftSlider.getWidth();

        requestLayout();
    }


    public void setOnRangeChangeListener(OnRangeChangeListener l) {
        listener = l;
    }


    public void setMinWidth(int
                                    minWidth) {
        this.minWidth = minWidth;
    }


    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Resets the range to span the whole width; layoutSliders then recomputes start and end from
     * the slider positions, replacing the values assigned just before it.
     */
    public void setMaxWidth(int
                                    maxWidth) {
        Log.d("clip", "setMaxWidth maxWidth->" + maxWidth);
        this.maxWidth = maxWidth;
        start = 0;
        end = this.maxWidth;
        layoutSliders(0, SystemUtils2.dpToPx(10.0F) + maxWidth);
    }

    public int getContentWidth() {
        return getEnd() - getStart();
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        Log.d("clip", "setStart start->" + start);
        this.start = start;
        // The right slider keeps its place, since end plus the slider width gives its left margin
        // back.
        layoutSliders(start, end + mLeftSlider.getWidth());
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        Log.d("clip", "setEnd end->" + end);
        this.end = end;
        // Passes start unchanged, so only the right slider and the frame move.
        layoutSliders(start, this.end + mLeftSlider.getWidth());
    }

    /**
     * Receives pixel positions in the same units as getStart and getEnd while a slider is dragged.
     */
    interface OnRangeChangeListener {
        void onStartChanged(int startX);

        void onEndChanged(int endX);
    }
}
