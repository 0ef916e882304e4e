/*
 * Draws one emoji bitmap scaled into its bounds, drawing nothing until a bitmap is set. The bitmap
 * is swapped on the main thread through setBitmap, which redraws only when the new pixels differ
 * from the current ones.
 */
package com.valtalix.android.kinder.message.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velbeno.utility.utils.ThreadUtils;

/**
 * Drawable that draws a replaceable bitmap stretched to its bounds.
 */
public class EmojiBitmapDrawable extends Drawable {
    private Paint paint;
    private Bitmap bitmap;


    public EmojiBitmapDrawable() {
        // The filter flag smooths the bitmap when it is scaled to bounds of a different size.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (null != bitmap) {
            // A null source rect takes the whole bitmap and scales it to fill the bounds.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setBitmap(Bitmap bitmap) {
        ThreadUtils.checkMainThread();

        // Null is ignored, so a set bitmap cannot be cleared. sameAs compares pixel content and is
        // false while no bitmap is held, so the first bitmap is always stored.
        if (bitmap != null && !bitmap.sameAs(this.bitmap)) {
            this.bitmap = bitmap;
            invalidateSelf();
        }
    }
}
