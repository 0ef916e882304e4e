/*
 * Places an emoji drawable inline in text, centred vertically against the font, in a slot a little
 * wider than the drawable. The drawable is read through a weak reference that falls back to
 * ImageSpan.getDrawable. The host view is registered as the drawable's callback, so invalidations
 * from the drawable redraw the view.
 */
package com.valtalix.android.kinder.message.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.View;

import java.lang.ref.WeakReference;

public class EmojiImageSpan extends ImageSpan {

    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private WeakReference<Drawable> drawableRef;

    public EmojiImageSpan(Drawable b, String source, View view) {
        super(b, source);
        // Without this callback, invalidateSelf from EmojiBitmapDrawable.setBitmap would not reach
        // the view.
        b.setCallback(view);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The line box is the drawable's height, shifted up by a quarter of the font height.
            // For example, drawable 40 and font 40 give ascent and top -20-10=-30, and bottom and
            // descent 20-10=10.
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.top = -drHeight / 2 - fontHeight / 4;
            fm.bottom = drHeight / 2 - fontHeight / 4;
            fm.descent = drHeight / 2 - fontHeight / 4;
        }
        // Width is the bounds' right edge times 1.1, truncated; right 40 gives 44, leaving a small
        // gap after the emoji.
        return (int) (rect.right * 1.1);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        final Drawable d = getCachedDrawable();

        if (paint instanceof TextPaint) {
            d.setState(((TextPaint) paint).drawableState);
        }

        int transY = y;
        // Fills fontMetrics and returns the font's line spacing, not an ascent, despite the
        // variable name.
        int fontAscent = paint.getFontMetricsInt(fontMetrics);
        transY += fontMetrics.ascent;
        // Centres the drawable in the line spacing. For example, baseline y=100, ascent -30,
        // spacing 40 and drawable 20 give 100-30+(40-20)/2=80.
        transY += (fontAscent - (d.getBounds().bottom - d.getBounds().top)) / 2;

        // save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        // getDrawable is called again only when no drawable is cached or the cached one has been
        // collected.
        if (wr == null || (wr.get() == null)) {
            d = getDrawable();
            wr = drawableRef = new WeakReference<>(d);
        }
        return wr.get();
    }
}
