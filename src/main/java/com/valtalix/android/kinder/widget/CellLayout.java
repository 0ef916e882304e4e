/*
 * Lays out children in a grid of equal cells, with the column count, row count and spacing read
 * from styled attributes. onMeasure derives a cell-sized spec when the parent gives an exact size,
 * measures each visible child against it, and sizes the layout so every cell fits the largest
 * child. onLayout recomputes the cell size from the final bounds and centres each visible child in
 * its cell, filling each row from left to right. Children marked GONE take no cell.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

public class CellLayout extends ViewGroup {

    private int columns;
    private int rows;
    private int gravity;
    private int spacing;

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * When an attribute is absent, the defaults are one column, one row and no spacing.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.CellLayout, defStyleAttr, defStyleRes);
        this.columns = a.getInt(R.styleable.CellLayout_cellColumns, 1);
        this.rows = a.getInt(R.styleable.CellLayout_cellRows, 1);
        this.gravity = a.getInt(R.styleable.CellLayout_cellGravity, Gravity.NO_GRAVITY);
        this.spacing = a.getDimensionPixelSize(R.styleable.CellLayout_cellSpacing, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int maxWidth = 0;
            int maxHeight = 0;
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;

            final int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (parentWidthMode == MeasureSpec.EXACTLY) {
                // The exact width is split after removing padding and gaps: width 1000, 20 px
                // padding on each side, 3 columns and spacing 10 give (1000 - 40 - 20) / 3 = 313
                // px per cell, with the remainder dropped by integer division.
                final int parentWidthSizeWhole = parentWidthSize - getPaddingLeft() - getPaddingRight() - (columns - 1) * spacing;
                // The spec keeps EXACTLY mode, so getChildMeasureSpec below gives MATCH_PARENT
                // children the full cell and WRAP_CONTENT children at most the cell.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidthSizeWhole / columns, parentWidthMode);
            } else {
                // Without an exact parent size there is no cell size to share out, so children are
                // measured at their natural size.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            if (parentHeightMode == MeasureSpec.EXACTLY) {
                final int parentHeightSizeWhole = parentHeightSize - getPaddingTop() - getPaddingBottom() - (rows - 1) * spacing;
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeightSizeWhole / rows, parentHeightMode);
            } else {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            for (int i = 0; i < count; ++i) {
                View view = getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    continue;
                }

                final ViewGroup.LayoutParams lp = view.getLayoutParams();

                view.measure(getChildMeasureSpec(childWidthMeasureSpec, 0, lp.width),
                        getChildMeasureSpec(childHeightMeasureSpec, 0, lp.height));

                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            }

            // Requests enough room for every cell to hold the largest child: a widest child of
            // 100, 3 columns, spacing 10 and no padding give 320. resolveSize then adjusts this to
            // the parent's spec.
            final int measuredWidth = columns * maxWidth + (columns - 1) * spacing + getPaddingLeft() + getPaddingRight();
            final int measuredHeight = rows * maxHeight + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();

            setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        final int width = r - l;
        final int height = b - t;

        // Uses the same split as onMeasure but from the actual bounds, so cells have a real size
        // even when measuring used UNSPECIFIED specs.
        final int w = (width - getPaddingLeft() - getPaddingRight() - (columns - 1) * spacing) / columns;
        final int h = (height - getPaddingTop() - getPaddingBottom() - (rows - 1) * spacing) / rows;

        // x and y track cell centres. With the 313 px cells above and 20 px left padding, the
        // first centre is at 156 + 20 = 176 and the next at 176 + 313 + 10 = 499.
        final int startX = w / 2 + getPaddingLeft();
        final int startY = h / 2 + getPaddingTop();

        int x = startX;
        int y = startY;
        int placed = 0;
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }

            // Centres the child on the cell centre using half its measured size on each side; a
            // child larger than its cell extends past the cell.
            view.layout(x - view.getMeasuredWidth() / 2,
                    y - view.getMeasuredHeight() / 2,
                    x + view.getMeasuredWidth() / 2,
                    y + view.getMeasuredHeight() / 2);

            // Wrapping counts only the visible children placed so far.
            ++placed;
            // After every `columns` placed children, x returns to the first column and y drops by
            // one cell plus spacing. Children beyond rows × columns continue in rows below the
            // grid.
            if (placed % columns == 0) {
                x = startX;
                y += h + spacing;
            } else {
                x += w + spacing;
            }
        }
    }

}
