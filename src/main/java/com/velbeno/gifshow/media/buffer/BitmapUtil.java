/*
 * Bitmap helpers that save by file extension, decode with the EXIF rotation applied, and allocate
 * with a lower-memory fallback. decodeFile relies on getImageRotation to turn the EXIF orientation
 * tag into degrees before it rotates the decoded image.
 */
package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.util.VPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapUtil {

    public static void saveToFile(Bitmap bitmap, String file, int quality) throws IOException {
        Bitmap.CompressFormat format = null;
        // Extension matching is case-insensitive; anything other than .jpg, .jpeg or .png is
        // rejected before any file is written.
        String filename = file.toUpperCase();
        if (filename.endsWith(".JPEG") || filename.endsWith(".JPG")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (filename.endsWith(".PNG")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            throw new IOException("Unknown file extension");
        }

        if (format == Bitmap.CompressFormat.JPEG) {
            MediaUtility.compressBitmapToJpeg(bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, file, true);
        } else {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(format, quality, fos);
            } finally {
                VPUtils.closeQuietly(fos);
            }
        }
    }

    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        Bitmap bitmap = null;
        String filepath = file.getAbsolutePath();
        filepath = filepath.toUpperCase();
        // Here the suffix is checked without a dot, so a path like "photoPNG" also passes; any
        // other file returns null without being read.
        if (filepath.endsWith("JPEG") || filepath.endsWith("JPG") || filepath.endsWith("PNG")) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // If reading EXIF throws, the catch block keeps the bitmap already decoded,
                // unrotated, as the result.
                int degree = getImageRotation(file);
                if (degree != 0 && bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static int getImageRotation(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // A missing tag yields -1, and flipped or transposed orientations match no case, so both
        // give 0 and leave the image unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        int degree = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    public static Bitmap createBitmapSafty(int width, int height, Bitmap.Config config) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, config);
        } catch (Throwable t) {
            // There is only one retry: out of memory with ARGB_8888 retries at RGB_565, which uses
            // half the bytes per pixel. Any other failure, or a second out-of-memory, returns
            // null.
            if (t instanceof OutOfMemoryError && config == Bitmap.Config.ARGB_8888) {
                result = createBitmapSafty(width, height, Bitmap.Config.RGB_565);
            }
        }
        return result;
    }
}
