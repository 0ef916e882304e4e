/*
 * Draws a segmented recording ring. segments holds the cumulative progress value at which each
 * finished segment ends, in increasing order, and progress marks how far the current recording has
 * gone. onDraw walks the list clockwise from the top with a small gap between segments, then draws
 * any unsegmented stretch up to progress, then a blinking head. Two BlinkHelpers feed alpha values
 * into the paints, one for the head and one for the highlighted last segment. makeSegment,
 * removeLastSegment, removeSegmentAt and removeAllSegments edit the list and keep progress
 * consistent with it.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.home.record.BlinkHelper;
import com.valtalix.android.kinder.camera.home.record.RecordProgressView;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class RoundProgressView extends View implements RecordProgressView {
    private Paint backPaint;
    private Paint darkPaint;
    private Paint highlightPaint;
    private Paint clearPaint;
    private RectF arcBounds;
    /**
     * Default ring width of 5 dp in pixels; setStrokeWidth replaces it along with every paint's
     * width and the arc bounds.
     */
    private float strokeWidth = ViewUtils.dpToPx(5.0f);
    private int max = 100;
    private int progress;          // 绘制的进度
    /**
     * Ends of finished segments, in progress units. makeSegment appends only values larger than
     * the last one, so the list stays strictly increasing.
     */
    private LinkedList<Integer> segments = new LinkedList<>();
    /**
     * When set, segments ending at or past progress, and the open stretch beyond the last segment,
     * use the blinking dark paint instead of white.
     */
    private boolean lastSegmentHighlight;    // 是否高亮

    /**
     * Latest alpha pushed by the head blinker; applied to the highlight paint at draw time, as
     * segmentBlinkAlpha is to the dark paint.
     */
    private int headBlinkAlpha = 255;
    private BlinkHelper headBlinker = new BlinkHelper();
    private boolean headBlinkEnable;

    private int segmentBlinkAlpha = 255;
    private BlinkHelper segmentBlinker = new BlinkHelper();

    /**
     * Source values for restoreSegments.
     */
    private int savedProgress;     // 保存的进度
    private LinkedList<Integer> savedSegments; // 保存的分段

    public RoundProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Called from every constructor, so all paints and arcBounds exist before any measure or draw.
     */
    void initPaints(Context context) {
        setWillNotDraw(false);

        backPaint = new Paint();
        backPaint.setColor(Color.WHITE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setAntiAlias(true);

        darkPaint = new Paint();
        darkPaint.setColor(getResources().getColor(R.color.color_dark));
        darkPaint.setStrokeWidth(strokeWidth);
        darkPaint.setStyle(Paint.Style.STROKE);
        darkPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(getResources().getColor(R.color.color_FF9DD6));
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStrokeWidth(strokeWidth);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setAntiAlias(true);

        arcBounds = new RectF();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after XML inflation finishes. Each listener stores the new alpha and requests a
        // redraw with postInvalidate, swallowing any exception it throws. The head starts blinking
        // right away.
        headBlinker.init(new BlinkHelper.OnBlinkAlphaChangedListener() {
            @Override
            public void onBlinkAlphaChanged(int alpha) {
                headBlinkAlpha = alpha;
                try {
                    postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        segmentBlinker.init(new BlinkHelper.OnBlinkAlphaChangedListener() {
            @Override
            public void onBlinkAlphaChanged(int alpha) {
                segmentBlinkAlpha = alpha;
                try {
                    postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 播放头
        headBlinker.startBlink();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both blinkers are destroyed when the view leaves the window.
        headBlinker.destroy();
        segmentBlinker.destroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Arc bounds depend on the measured size, so they are recomputed after every measure.
        updateArcBounds();
    }

    private void updateArcBounds() {
        // Strokes are centred on their path, so insetting by half the width keeps the ring inside
        // the view: a 15 px stroke gives a 7.5 px inset.
        arcBounds.left = strokeWidth * 0.5f;
        arcBounds.top = strokeWidth * 0.5f;
        arcBounds.right = getMeasuredWidth() - strokeWidth * 0.5f;
        arcBounds.bottom = getMeasuredHeight() - strokeWidth * 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f - strokeWidth * 0.5f, clearPaint);

        // render segments
        float arcInterval = max * 1.8f / 360;

        // The gap between segments is max / 200 progress units, which is 1.8 degrees; with max 100
        // it is 0.5 units. last holds the end of the previous segment.
        float last = 0;
        for (int i = 0; i < segments.size(); i++) {
            float s = segments.get(i);

            // Each segment after the first starts one gap past the previous end. Example with max
            // 100 and segments 20 and 50: the first arc starts at 270 and sweeps 72 degrees. The
            // second starts at 20.5, i.e. 270 + 73.8, and sweeps 29.5 units, or 106.2 degrees.
            float mid = last;
            if (mid > 0)
                mid += arcInterval;

            float len = s - mid;
            if (len > 0) {
                // A segment ending at or past progress counts as the last one when highlighting is
                // on, and its dark paint takes the blink alpha.
                if (s >= progress && lastSegmentHighlight) {
                    darkPaint.setAlpha(segmentBlinkAlpha);
                }
                canvas.drawArc(arcBounds,
                        270 + (mid * 360 / max),
                        len * 360 / max, false,
                        s >= progress && lastSegmentHighlight ? darkPaint : backPaint);
            }

            last = s;
        }

        // Covers recording beyond the last segment end. It runs from one gap past that end up to
        // progress, or from 0 when there are no segments.
        if (last < progress) {
            float p = last;
            if (p > 0)
                p += arcInterval;

            float len = progress - p;
            if (len > 0) {
                darkPaint.setAlpha(segmentBlinkAlpha);
                canvas.drawArc(arcBounds,
                        270 + (p * 360 / max),
                        len * 360 / max, false,
                        lastSegmentHighlight ? darkPaint : backPaint);
            }
        }
        if (headBlinkEnable) {
            //draw progress head
            highlightPaint.setAlpha(headBlinkAlpha);
            // progress and max are ints, so this angle uses integer division: progress 25 of max
            // 100 gives 90. The head is then a 3.6-degree arc starting at 363, just past the
            // filled arc's end.
            canvas.drawArc(arcBounds, Math.min(627, 273 + (progress * 360 / max)), 3.6f, false, highlightPaint);
        }
    }

    public void setStrokeWidth(float strokeWidth){
        // The argument is in dp and is multiplied by the display density: 5 at density 3 becomes
        // 15 px.
        this.strokeWidth = getResources().getDisplayMetrics().density * strokeWidth;
        backPaint.setStrokeWidth(this.strokeWidth);
        darkPaint.setStrokeWidth(this.strokeWidth);
        clearPaint.setStrokeWidth(this.strokeWidth);
        highlightPaint.setStrokeWidth(this.strokeWidth);
        updateArcBounds();
        invalidate();
    }

    @Override
    public void makeSegment() {
        // Appends the current progress as a new segment end only when the list is empty or
        // progress has moved past the last end, so repeated calls add no duplicates.
        int last = progress;
        if (!hasSegments() || progress > segments.getLast())
            segments.add(last);
    }

    @Override
    public boolean hasSegments() {
        return !segments.isEmpty();
    }

    @Override
    public void removeLastSegment() {
        try {
            // An empty list throws here and the exception is ignored. Progress then rewinds to the
            // new last end, or 0. It is written directly, so this works even while the head flag
            // blocks setProgress.
            segments.removeLast();
        } catch (NoSuchElementException e) {
        }
        progress = segments.isEmpty() ? 0 : segments.getLast();
        invalidate();
    }

    public int getLast() {
        // Returns 0 for an empty list, the same fallback hasNewDataToMakeSegment uses.
        return CollectionUtils.isEmpty(segments) ? 0 : segments.getLast();
    }

    @Override
    public void removeAllSegments() {
        segments.clear();
        progress = 0;
        invalidate();
    }

    @Override
    public void enableLastSegmentHighlight() {
        // Only a real change starts or stops the segment blinker, so repeated enable or disable
        // calls do nothing extra.
        if (!lastSegmentHighlight) {
            lastSegmentHighlight = true;
            segmentBlinker.startBlink();
            invalidate();
        }
    }

    @Override
    public void disableLastSegmentHighlight() {
        if (lastSegmentHighlight) {
            lastSegmentHighlight = false;
            segmentBlinker.stopBlink();
            invalidate();
        }
    }

    @Override
    public boolean lastSegmentHighlightEnabled() {
        return lastSegmentHighlight;
    }

    @Override
    public boolean hasNewDataToMakeSegment() {
        // True when progress has passed the last segment end, or 0 with no segments; this is the
        // same test makeSegment applies before appending.
        return progress > (segments.isEmpty() ? 0 : segments.getLast());
    }

    @Override
    public void startProgressHeadBlink() {
        // 播放头
        setHeadBlinkEnable(true);
        // Setting the head flag also blocks setProgress until setHeadBlinkEnable(false) is called.
        headBlinker.startBlink();
    }

    @Override
    public void stopProgressHeadBlink() {
        // Only the blinker stops; headBlinkEnable stays set, so the head is still drawn and
        // setProgress is still ignored.
        headBlinker.stopBlink();
    }

    @Override
    public void setMax(int max) {
        // Zero or negative values are ignored, so max stays positive for the divisions in onDraw.
        if (max > 0) {
            this.max = max;
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        // While the head flag is on, incoming progress is dropped entirely.
        if (headBlinkEnable)// 游标闪动时不更新进度
            return;
        if (this.progress != progress) {
            // Negative values clamp to 0; there is no upper clamp against max.
            this.progress = progress >= 0 ? progress : 0;
            invalidate();
        }
    }

    @Override
    public void setHeadBlinkEnable(boolean headBlinkEnable) {
        this.headBlinkEnable = headBlinkEnable;
        invalidate();
    }

    /**
     * 恢复记录的分段
     */
    public void restoreSegments() {
        progress = savedProgress;
        segments.clear();
        // A null saved list leaves the segments empty, while progress still takes savedProgress.
        if (savedSegments != null)
            segments.addAll(savedSegments);
        invalidate();
    }

    /**
     * 移除指定的分段，并重新计算分段点
     *
     * @param segmentIndex
     */
    public void removeSegmentAt(int segmentIndex) {
        try {
            //单独擦除,重新计算进度以及擦除的分段后续分段的新进度
            LinkedList<Integer> tempList = new LinkedList<>();
            int removeSegValue;
            if (segmentIndex > 0) {
                // Length of the removed segment: segments 20, 50, 80 with index 1 give 50 - 20 =
                // 30.
                removeSegValue = segments.get(segmentIndex) - segments.get(segmentIndex - 1);
            } else {
                removeSegValue = segments.get(segmentIndex);
            }
            // Earlier ends are kept as they are and later ends are shifted back by that length, so
            // the example becomes 20, 50.
            for (int i = 0; i < segments.size(); i++) {
                if (i < segmentIndex) {
                    tempList.add(segments.get(i));
                }
                if (i > segmentIndex) {
                    tempList.add(segments.get(i) - removeSegValue);
                }
            }
            segments.clear();
            if (tempList.isEmpty())
                progress = 0;
            // The list is rebuilt through setProgress and makeSegment, leaving progress at the
            // last rebuilt end; an empty result sets progress to 0 instead. setProgress does
            // nothing while the head flag is on.
            for (int i = 0; i < tempList.size(); i++) {
                setProgress(tempList.get(i));
                makeSegment();
            }
        } catch (NoSuchElementException e) {
        }
        invalidate();
    }
}
