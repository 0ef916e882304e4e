/*
 * Lays out one view per adapter row vertically and keeps the index of the current row.
 * setViewAdapter replaces all child views with fresh ones from the adapter and wires each row's
 * click to setCurrentItem with its own index. setCurrentItem validates or wraps the index, stores
 * it, and notifies listeners only when the index actually changed. onDraw adds the optional
 * vertical division line over the background.
 */
package com.valtalix.android.kinder.camera.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.camera.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A short list of choices shown one row under another; tapping a row makes it the current one and
 * tells the changing listeners. With divisions shown, a line separates the wheel from its
 * neighbour: on the right for orientation 0, on the left for 1.
 */
public class WheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mDivisionPaint = new Paint();
    private NumericWheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private boolean mShowDivision;
    private int mDivideLineOrientation;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A LinearLayout skips onDraw by default; without this call the division line would never
        // be drawn.
        setWillNotDraw(false);
        mDivisionPaint.setColor(0x33FFFFFF);
        // The line is 1 dp wide.
        mDivisionPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // A copy of the loop counter, so each row's click lambda captures its own index.
            final int index = i;
            View item = adapter.getItem(i);
            item.setOnClickListener(v -> setCurrentItem(index));
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Out-of-range indexes wrap round when the wheel is cyclic and are ignored otherwise. */
    public void setCurrentItem(int index) {
        // With no adapter or no rows there is nothing to select, so the call does nothing.
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // The double modulo also maps negatives: with 5 rows, -1 gives ((-1 % 5) + 5) % 5 = 4,
            // and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        if (old != index) {
            // Iterates over a copy so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setWheelBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setShowDivision(boolean showDivision) {
        mShowDivision = showDivision;
        invalidate();
    }

    public void setDivideLineOrientation(int orientation) {
        mDivideLineOrientation = orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowDivision) {
            // Orientation 0 puts the line at width - 1, the last pixel column inside the view; any
            // other value puts it at x 0.
            float x = mDivideLineOrientation == 0 ? getWidth() - 1 : 0;
            canvas.drawLine(x, 0, x, getHeight(), mDivisionPaint);
        }
    }
}
