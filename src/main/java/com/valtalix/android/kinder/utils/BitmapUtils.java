/*
 * Static helpers for a Canvas: one scales a whole bitmap into a rectangle, and one renders a
 * drawable into a new square bitmap.
 */
package com.valtalix.android.kinder.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawing helpers for the seek bars: a bitmap into a rectangle, and a drawable as a square bitmap.
 */
public class BitmapUtils {

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect rect) {
        if (bitmap != null) {
            // The null source rect takes the whole bitmap and stretches it to fill rect; the null
            // paint draws with defaults.
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }

    public static void drawBitmapInRect(Canvas canvas, Bitmap bitmap, Rect rect) {
        drawBitmap(canvas, bitmap, rect);
    }

    /** The drawable drawn at size x size px. */
    public static Bitmap drawableToBitmap(int size, Drawable drawable) {
        // Sizes of 0 or less become 1, since createBitmap rejects them. A size of 48 gives 48 × 48
        // ARGB_8888 pixels, or 9216 bytes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
