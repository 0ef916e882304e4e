/*
 * An ImageSpan that ties its drawable's callback to a view, reports a width 10% wider than the
 * drawable, and vertically centres the image on the text line. getSize rewrites the line's font
 * metrics around the drawable's middle, and draw centres the image against the paint's reported
 * height. Both go through getCachedDrawable, which keeps the drawable behind a weak reference and
 * fetches it again from getDrawable once that reference is cleared.
 */
package com.valtalix.android.kinder.utils.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    /**
     * Reused on every draw call to avoid an allocation per frame; its contents are overwritten
     * each time.
     */
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public ViewImageSpan(Drawable drawable, String source, View view) {
        super(drawable, source);
        // The view becomes the drawable's Drawable.Callback, so invalidations and scheduled frames
        // from the drawable reach that view.
        drawable.setCallback(view);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 包含图片的宽高
        Drawable drawable = getCachedDrawable();
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            // 获取系统默认Paint.FontMetricsInt(底部 - 顶部)的高度
            Paint.FontMetricsInt fmMetrics = paint.getFontMetricsInt();
            int fontHeight = fmMetrics.bottom - fmMetrics.top;
            int drHeight = bounds.bottom - bounds.top;
            // The metrics are centred on half the drawable height with a quarter font height
            // either side. For example, drawable 60 and font 40 give top 20 and bottom 40, so
            // ascent and top become -40 and descent and bottom become 20.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the drawable's right edge times 1.1, truncated, leaving a small gap after
        // the image; for example, 50 becomes 55.
        return (int) (bounds.right * 1.1);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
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

    private Drawable getCachedDrawable() {
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }
}
