/*
 * An ImageSpan that draws its drawable as a square of the paint's line height, vertically centred
 * on the line. resolveDrawable fetches the drawable, sets its bounds from the paint passed in, and
 * caches it weakly. getSize reports the drawable's right edge as the width and fills fm from the
 * paint, so the line keeps the height of its text. draw shifts the canvas so the image is centred
 * between the paint's ascent and descent.
 */
package com.valtalix.android.kinder.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class BoundsImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    /**
     * While fixedSize is true, the bounds field is not consulted and the drawable is sized from
     * the font instead.
     */
    private boolean fixedSize = true;
    private Rect bounds;

    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public BoundsImageSpan(Drawable drawable, String source) {
        // ALIGN_BASELINE reaches the superclass, but vertical placement is done entirely by the
        // overridden draw.
        super(drawable, source, ALIGN_BASELINE);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = resolveDrawable(paint);
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // fm receives the paint's own metrics, so the span does not enlarge the line.
            paint.getFontMetricsInt(fm);
            fm.ascent = fm.ascent;
            fm.descent = fm.descent;
            fm.top = fm.top;
            fm.bottom = fm.bottom;
        }
        // With fixedSize, the bounds start at 0, so the width equals the line height; for example,
        // 48.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable drawable = resolveDrawable(paint);
        if (paint instanceof TextPaint) {
            drawable.setState(((TextPaint) paint).drawableState);
        }

        // 获取系统默认Paint.FontMetricsInt(底部 - 顶部)的高度
        int paintHeight = paint.getFontMetricsInt(fontMetrics);
        // 设置y坐标在顶点上边
        int transY = y + fontMetrics.ascent;
        // 设置要效果图的交界位置，上下居中
        transY = transY + (paintHeight - (drawable.getBounds().bottom - drawable.getBounds().top)) / 2;
        canvas.save();
        canvas.translate(x, transY);// 画出该position上图片的样式
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable resolveDrawable(Paint paint) {
        // The drawable is set up again only after the weak reference is cleared, so later paint
        // size changes do not resize a cached drawable.
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            if (fixedSize) {
                // getFontMetricsInt(null) returns the paint's line spacing, and the drawable
                // becomes a square of that size, for example 48 by 48.
                int line = paint.getFontMetricsInt(null);
                drawable.setBounds(0, 0, line, line);
            } else if (bounds != null) {
                drawable.setBounds(bounds);
            }
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }
}
