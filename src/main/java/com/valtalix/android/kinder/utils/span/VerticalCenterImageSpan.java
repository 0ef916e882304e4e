package com.valtalix.android.kinder.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Draws the drawable centered on the text's ascent-to-descent height rather than sitting on the
 * baseline.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    /**
     * Weakly held, so if it is collected, the drawable is fetched again and its bounds are
     * reapplied.
     */
    private WeakReference<Drawable> drawableRef;

    private boolean useTextHeightBounds = true;
    private Rect fixedBounds;

    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public VerticalCenterImageSpan(Drawable b, String source) {
        super(b, source, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * Applied only when the drawable is next created. A drawable that is already cached keeps its
     * old bounds.
     */
    public VerticalCenterImageSpan setFixedSize(int width, int height) {
        useTextHeightBounds = false;
        fixedBounds = new Rect(0, 0, width, height);
        return this;
    }

    /**
     * @param paint The {@link Paint} instance paint will used.
     * @param text  The text Spans is based.
     * @param start Spans start index.
     * @param end   Spans end index.
     * @param fm    The {@link Paint.FontMetricsInt} of the {@link Paint}
     * @return The right bound of the drawable.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Copies the paint's own metrics into fm, so the image never changes the line height. The
        // span's width is the drawable's right bound.
        Rect rect = getOrCreateDrawable(paint).getBounds();
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            fm.ascent = fm.ascent;
            fm.descent = fm.descent;
            fm.top = fm.top;
            fm.bottom = fm.bottom;
        }
        return rect.right;
    }

    /**
     * @param canvas The canvas to be drawn
     * @param text   The text spannable
     * @param start  Spannable start index
     * @param end    Spannable end index
     * @param x      The x coordinate image start
     * @param top    Line top
     * @param y      The baseline
     * @param bottom Line bottom
     * @param paint  The Paint instance
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getOrCreateDrawable(paint);
        if (paint instanceof TextPaint) {
            d.setState(((TextPaint) paint).drawableState);
        }
        // center the drawable vertically within the text height, starting from the ascent
        int textHeight = paint.getFontMetricsInt(fontMetrics);
        int translateY = y + fontMetrics.ascent;
        // Example: with textHeight 40 and a drawable 30 high, the offset is 5, so the top is drawn
        // at y + ascent + 5.
        int offsetHeight = (textHeight - (d.getBounds().bottom - d.getBounds().top)) / 2;

        canvas.save();
        canvas.translate(x, translateY + offsetHeight);
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getOrCreateDrawable(Paint paint) {
        Drawable d = drawableRef != null ? drawableRef.get() : null;
        if (null == d) {
            d = getDrawable();
            if (useTextHeightBounds) {
                int textHeight = paint.getFontMetricsInt(null);
                // Default bounds are a square whose side is the paint's line spacing.
                d.setBounds(0, 0, textHeight, textHeight);
            } else if (null != fixedBounds) {
                d.setBounds(fixedBounds);
            }
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
