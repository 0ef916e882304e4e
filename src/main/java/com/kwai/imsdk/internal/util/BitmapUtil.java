/*
 * Reads an image file's upright width and height without decoding its pixels, using the EXIF
 * orientation so that a photo stored sideways reports the size it is shown at. getImageSize
 * decodes only the bounds and asks getExifRotation, which maps the EXIF orientation tag to 0, 90,
 * 180 or 270 degrees. It also holds one shared Paint with filtering, dithering and anti-aliasing
 * set.
 */
package com.kwai.imsdk.internal.util;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

public abstract class BitmapUtil {

    public final static Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG
        | Paint.ANTI_ALIAS_FLAG);

    public static ImageSize getImageSize(String imagePath) {
        String lowerCasePath = StringUtils2.toLowerCaseSafe(imagePath);
        // Empty paths and paths ending in .jif or .mp4, matched after lowercasing, yield null
        // instead of a size.
        if(TextUtils.isEmpty(lowerCasePath)
                || lowerCasePath.endsWith(".jif")
                || lowerCasePath.endsWith(".mp4")){   //视频类型
            return null;
        }
        // Decode image size without loading it into memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageOrientation = getExifRotation(imagePath);
        // A 90 or 270 degree rotation swaps the sides: a file stored 4000 wide and 3000 high and
        // tagged ROTATE_90 is passed as (3000, 4000).
        if(imageOrientation == 90 || imageOrientation == 270){
            return new ImageSize( options.outHeight, options.outWidth);
        }else{
            return new ImageSize(options.outWidth, options.outHeight);
        }
    }

    //获取图片旋转角度的exif信息
    public static int getExifRotation(String filename) {
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filename);
            int orientationInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = 0;
            // Orientation values other than the three pure rotations, including the mirrored ones,
            // leave the result at 0.
            switch (orientationInt) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationInDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationInDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationInDegrees = 270;
                    break;
            }
            rotation = rotationInDegrees;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public enum BitmapCropMode{
        TOP,
        CENTER,
        BOTTOM
    }

}
