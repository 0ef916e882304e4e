/*
 * Image span that reaches its drawable through a weak reference and calls getDrawable again
 * whenever that reference is empty. getSize reports the bounds' right edge as the width and copies
 * the paint's font metrics into fm, so the line height follows the text and not the image. draw
 * shifts the image to a spot worked out from the baseline, the ascent and a third of the image
 * height.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class WeakDrawableSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    public WeakDrawableSpan(Drawable b) {
        super(b);
    }

    /**
     * On first use, or after the drawable has been collected, it calls getDrawable and wraps the
     * result in a new weak reference.
     */
    private Drawable resolveDrawable() {
        Drawable resolveDrawable = null;
        if (this.drawableRef != null) {
            resolveDrawable = this.drawableRef.get();
        }
        if (resolveDrawable == null) {
            resolveDrawable = getDrawable();
            this.drawableRef = new WeakReference<>(resolveDrawable);
        }
        return resolveDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = resolveDrawable();

        Rect rect = d.getBounds();
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            fm.ascent = fm.ascent;
            fm.descent = fm.descent;
            fm.top = fm.top;
            fm.bottom = fm.bottom;
        }
        // The width is bounds.right, so bounds must be set before layout; bounds of (0,0,48,48)
        // give a width of 48.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = resolveDrawable();
        canvas.save();

        // For example, baseline y 100, ascent -30 and intrinsic height 36 give 100 - 30 + 12 = 82
        // as the drawable's top.
        int transY = y + paint.getFontMetricsInt().ascent + b.getIntrinsicHeight() / 3;
        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();
    }
}
