/*
 * Shows a horizontal row of dot views, one per page, with the current page's dot filled.
 * setCurrentPage is the entry point: it wraps an out-of-range index, grows or hides dots through
 * updateDots, and moves the fill. The optional ViewPager listener is notified only for changes
 * that came from touch. Pressing a dot selects its page directly. A horizontal drag across the row
 * is taken from the dots and steps the selection one page for each dot width moved.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

import java.util.ArrayList;
import java.util.List;

public class CircleIndicatorView extends LinearLayout {

    /**
     * Kept so updateDots can create dot views later.
     */
    private Context context;

    /**
     * currentIndex and pageCount both start at 0, so a first call for page 0 of 0 pages returns
     * early and creates no dots.
     */
    private int currentIndex;

    private int pageCount;

    private int colorFill = Color.BLUE;

    private int colorNormal = Color.WHITE;

    private float dotRadius;

    private float dotSpacing;

    private boolean centered = true;

    /**
     * The x position of the last down event, or of the last page step during a drag; drag distance
     * is measured from it.
     */
    private float lastTouchX = 0;

    @Nullable
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Grows to the largest page count seen; dots beyond the current count are hidden rather than
     * removed.
     */
    private List<CircleView> dots = new ArrayList<>();

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.CircleIndicatorView, defStyleAttr, 0);
        centered = a.getBoolean(R.styleable.CircleIndicatorView_circleCentered, true);
        colorNormal = a.getColor(R.styleable.CircleIndicatorView_circleColorNormal, Color.WHITE);
        colorFill = a.getColor(R.styleable.CircleIndicatorView_circleColorFill, Color.RED);
        // When the attributes are absent, radius 10 and spacing 14 are used as raw pixel values.
        dotRadius = a.getDimension(R.styleable.CircleIndicatorView_circleDotRadius, 10);
        dotSpacing = a.getDimension(R.styleable.CircleIndicatorView_circleDotSpacing, 14);

        setOrientation(LinearLayout.HORIZONTAL);

        if (centered) {
            setGravity(Gravity.CENTER);
        }
        a.recycle();
    }

    public void setCurrentPage(int newCurrentPage, int newPageCount, boolean fromTouch) {
        // An index at or past the count wraps to page 0, so page 5 of 5 selects the first dot.
        if (newCurrentPage >= newPageCount) {
            newCurrentPage = 0;
        }
        // Returns early when neither index nor count changed, so touching the current dot does not
        // notify the listener.
        if (currentIndex == newCurrentPage && newPageCount == pageCount) {
            return;
        }
        currentIndex = newCurrentPage;
        pageCount = newPageCount;
        updateDots(pageCount);
        // Every dot is cleared before one is filled, so only the current dot ends up filled.
        for (CircleView dot : dots) {
            dot.setIsFill(false);
        }
        CircleView fillDot = dots.get(currentIndex);
        fillDot.setIsFill(true);

        // Programmatic updates stay silent, so a pager can drive the indicator without the
        // indicator calling back into it.
        if (null != pageChangeListener && fromTouch) {
            pageChangeListener.onPageSelected(currentIndex);
        }
    }

    protected void updateDots(int newPageCount) {
        if (dots == null) {
            dots = new ArrayList<>();
        }
        // Each dot slot is one diameter plus the spacing: radius 10 and spacing 14 give 34 px.
        final int count = (int) (2 * dotRadius + dotSpacing);
        //if there are more pages than dots, create the missing ones
        if (newPageCount > dots.size()) {
            for (int i = dots.size(); i < newPageCount; i++) {
                // Copies the loop index so each dot's listener selects its own page.
                final int pos = i;
                CircleView circle = new CircleView(context, count);
                circle.setColorFill(colorFill);
                circle.setColorNormal(colorNormal);
                circle.setRadius(dotRadius);

                circle.setOnClickDownListener(() -> {
                    // Reads pageCount at the time of the press, so the dot still works after the
                    // page count changes.
                    setCurrentPage(pos, pageCount, true);
                });
                // Each slot has a fixed width and fills the indicator's height; the circle is
                // drawn at the slot's centre.
                addView(circle, count, ViewGroup.LayoutParams.MATCH_PARENT);
                dots.add(circle);
            }
        }
        // Shows dots below the new count and hides the rest, so the hidden views can be reused if
        // the count grows again.
        for (int i = 0; i < dots.size(); i++) {
            if (i >= newPageCount) {
                dots.get(i).setVisibility(View.GONE);
            } else {
                dots.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and up events pass through to the dots so a press can select a page. A move makes
        // this layout take over the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                return false;

            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A dot returns false on down after running its listener, so the down also reaches
                // this method. Recording x and returning true keeps the rest of the gesture with
                // this layout.
                lastTouchX = x;
                return true;
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                // Steps one page for each slot width dragged: with 34 px slots, a 40 px drag to
                // the right moves to the next page and resets the reference x, so a longer drag
                // keeps stepping.
                if (x - lastTouchX > (2 * dotRadius + dotSpacing) && currentIndex < dots.size() - 1) {
                    setCurrentPage(currentIndex + 1, pageCount, true);
                    lastTouchX = x;
                } else if (x - lastTouchX < -(2 * dotRadius + dotSpacing) && currentIndex > 0) {
                    setCurrentPage(currentIndex - 1, pageCount, true);
                    lastTouchX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    public static class CircleView extends View {

        /**
         * The two-argument constructor replaces this with the slot width; height stays 30 unless
         * the parent gives an exact size.
         */
        private int width = 60;

        private int height = 30;

        private int colorFill = Color.BLUE;

        private int colorNormal = Color.WHITE;

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private float radius = 10;

        private boolean isFill = false;

        interface OnClickDownListener {
            void onClickDown();
        }

        private OnClickDownListener onClickDownListener = null;

        public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public CircleView(Context context, int widthSize) {
            this(context, null);
            this.width = widthSize;
        }

        public CircleView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public void setColorFill(int colorFill) {
            this.colorFill = colorFill;
            invalidate();
        }

        public void setColorNormal(int colorNormal) {
            this.colorNormal = colorNormal;
            invalidate();
        }

        public void setIsFill(boolean isFill) {
            this.isFill = isFill;
            invalidate();
        }

        public void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        public void setWidth(int width) {
            this.width = width;
            requestLayout();
        }

        public int getmWidth() {
            return width;
        }

        public void setOnClickDownListener(OnClickDownListener onClickDownListener) {
            this.onClickDownListener = onClickDownListener;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Only an EXACTLY spec overrides the stored size. The result is stored back, so a
            // later non-exact measure keeps the last size.
            width = measureDimension(widthMeasureSpec, width);
            height = measureDimension(heightMeasureSpec, height);
            setMeasuredDimension(width, height);
        }

        private int measureDimension(int measureSpec, int defaultSize) {
            int result = defaultSize;
            int specSize = MeasureSpec.getSize(measureSpec);
            int specMode = MeasureSpec.getMode(measureSpec);
            if (specMode == MeasureSpec.EXACTLY) {
                result = specSize;
            }
            return result;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            if (isFill) {
                paint.setColor(colorFill);
                // Draws the circle at the centre of the measured box; the two branches differ only
                // in color.
                canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            } else {
                paint.setColor(colorNormal);
                canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Notifies the listener on down and returns false, so the dot does not claim the
            // gesture and the down continues to the indicator's onTouchEvent.
            if (MotionEvent.ACTION_DOWN == event.getAction() && null != onClickDownListener) {
                onClickDownListener.onClickDown();
                return false;
            }
            return super.onTouchEvent(event);
        }
    }

}
