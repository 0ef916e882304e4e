/*
 * Decodes an image file into a mutable Bitmap shrunk by a power-of-two sample size. A first
 * bounds-only decode fills outWidth and outHeight, calculateInSampleSize picks the factor from
 * them, and a second decode reads the pixels with it.
 */
package com.valtalix.android.kinder.camera.widget.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    public static Bitmap decodeSampledBitmap(String src, int destWidth, int destHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);

        options.inSampleSize = calculateInSampleSize(options, destWidth, destHeight);
        options.inMutable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(src, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int destWidth, int destHeight) {
        int inSampleSize = 1;
        if (destHeight == 0 || destWidth == 0) {
            return inSampleSize;
        }

        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        if (srcHeight > destHeight || srcWidth > destWidth) {
            int halfHeight = srcHeight / 2;
            int halfWidth = srcWidth / 2;

            // The loop doubles only while both halved sides still exceed the target, so each side
            // stays above the requested size. For 4000x3000 into 1000x750: 2000>1000 and 1500>750
            // give 2, then 1000>1000 fails, which leaves 2000x1500.
            while ((halfHeight / inSampleSize) > destHeight && (halfWidth / inSampleSize) > destWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
