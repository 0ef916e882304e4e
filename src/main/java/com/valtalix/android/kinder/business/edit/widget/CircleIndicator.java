/*
 * Draws one dot for each page of an attached ViewPager, with the count taken from the pager's
 * adapter, the dot at mSelected opaque white and the rest translucent. The view registers nothing
 * on the pager itself. The owner passes page changes to selectPage and registers
 * getDataSetObserver with the adapter, so a changed page count triggers a new measure and redraw.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the selected page's dot filled in.
 */
public class CircleIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and the space between dots, 3 dp and 8 dp turned into pixels once; at density 2
     * that is 6 px and 16 px.
     */
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mSelected;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The current page is read at once, so the pager passed in must be non-null.
        mSelected = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void selectPage(int position) {
        mSelected = position;
        invalidate();
    }

    public DataSetObserver getDataSetObserver() {
        return mDataSetObserver;
    }

    private int getCount() {
        // No pager, or no adapter yet, counts as zero pages, which measures to the padding only.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is the dots plus the gaps between them: 3 pages at density 2 give 3*12 + 2*16 = 68
        // px plus padding, and the max keeps zero pages from subtracting a gap.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // A single page shows no dot, although room for one was measured.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // Centers the row: x starts at the first dot's center, half the leftover width plus one
        // radius in, then steps by one diameter and one gap.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mSelected ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
