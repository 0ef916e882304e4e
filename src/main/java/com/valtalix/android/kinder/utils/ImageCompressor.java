/*
 * Returns a downsampled JPEG copy of an image file, and falls back to the input path whenever a
 * step fails.
 */
package com.valtalix.android.kinder.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a photo before upload: decoded with its longer side at most MAX_SIDE px and written as
 * JPEG (quality 85) to the app's cache directory. A photo that can't be read is passed on as it is.
 */
public class ImageCompressor {
    static final int MAX_SIDE = 1280;

    /** The path of the compressed copy, or path itself when it can't be compressed. */
    public static String compress(String path) {
        if (path == null || !new File(path).exists()) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, not the pixels; an unreadable file leaves
        // outWidth and outHeight at -1, so longer is not positive and path is returned.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize starts at 0, which counts as 1. A 5000 px side goes 5000 > 1280 → 2, then
        // 2500 → 4, then 1250 stops, so every fourth pixel is kept.
        while (longer / (options.inSampleSize == 0 ? 1 : options.inSampleSize) > MAX_SIDE) {
            options.inSampleSize = options.inSampleSize == 0 ? 2 : options.inSampleSize * 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Named by the current millisecond, so each call writes a new file.
        File out = new File(System.getProperty("java.io.tmpdir"), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            // Recycled on every path, once the JPEG has been written or has failed.
            bitmap.recycle();
        }
    }
}
