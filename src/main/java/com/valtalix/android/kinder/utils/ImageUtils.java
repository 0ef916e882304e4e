/*
 * Image helpers. Compression runs through the Luban library into a fixed output folder, with each
 * stage reported to a callback the caller supplies. Another helper builds a JSON summary of a
 * file's path, size, name and EXIF tags. A third gives an image's displayed size after applying
 * its EXIF rotation. Invalid input to compression, as well as errors from the library, reach the
 * caller through onError.
 */
package com.valtalix.android.kinder.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.google.gson.JsonObject;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.velbeno.utility.AppConfig;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtils {
    /**
     * Receives the stages of one compression: a start, then either the output file or the error.
     */
    public interface CompressCallback {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    public static void compressImage(File originFile, CompressCallback callback) {
        compressImage(originFile, 80, callback);
    }

    /**
     * A null, missing or empty source fails at once through onError, without starting Luban.
     * Otherwise the compressed file goes under PHOTO_DIR/image, which is created if absent.
     */
    public static void compressImage(final File originFile, int threshold, final CompressCallback callback) {
        if (originFile == null || !originFile.exists() || originFile.length() == 0) {
            if (callback != null) {
                callback.onError(new IllegalStateException("originFile invalid"));
            }
            return;
        }
        Log.i("utils", "size->" + originFile.length());
        File outputFileDir = new File(KwaiApp.PHOTO_DIR.getAbsolutePath() + "/image");
        if (!outputFileDir.exists()) {
            outputFileDir.mkdirs();
        }
        Luban.with(AppConfig.appContext)
                .load(originFile)
                .a(threshold)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for empty paths and for any .gif name, in any letter
                        // case, tells Luban not to compress those files.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .a(outputFileDir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (callback != null) {
                            callback.onSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                })
                .a();
    }

    /**
     * Returns null for an empty path. Otherwise the JSON always has the path, and size and name
     * when those can be read. EXIF fields are added only when the file can be read as EXIF. A tag
     * absent from the image is added with a null value.
     */
    public static String buildExifJson(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("FilePath", file);

        try {
            File f = new File(file);
            // File.length() is 0 for a missing file, so FileSize then reads 0 instead of failing.
            jsonObject.addProperty("FileSize", f.length());
            jsonObject.addProperty("FileName", f.getName());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        ExifInterface exifInterface;
        try {
            // An IOException while reading EXIF is logged, and the JSON built so far is still
            // returned.
            exifInterface = new ExifInterface(file);

            jsonObject.addProperty("CameraMake", exifInterface.getAttribute(ExifInterface.TAG_MAKE));
            jsonObject.addProperty("CameraModel", exifInterface.getAttribute(ExifInterface.TAG_MODEL));
            jsonObject.addProperty("DateTime", exifInterface.getAttribute(ExifInterface.TAG_DATETIME));

            jsonObject.addProperty("GPSLatitude", exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            jsonObject.addProperty("GPSLatitudeRef", exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            jsonObject.addProperty("GPSLongitude", exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            jsonObject.addProperty("GPSLongitudeRef", exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));

            jsonObject.addProperty("ImageHeight", exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
            jsonObject.addProperty("ImageWidth", exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            jsonObject.addProperty("Orientation", exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));

            // These tag constants exist only from API 24, so older devices leave them out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jsonObject.addProperty("Compression", exifInterface.getAttribute(ExifInterface.TAG_COMPRESSION));
                jsonObject.addProperty("GPSMapDatum", exifInterface.getAttribute(ExifInterface.TAG_GPS_MAP_DATUM));
                jsonObject.addProperty("GPSVersionID", exifInterface.getAttribute(ExifInterface.TAG_GPS_VERSION_ID));
                jsonObject.addProperty("JPEGInterchangeFormat", exifInterface.getAttribute(ExifInterface.TAG_JPEG_INTERCHANGE_FORMAT));
                jsonObject.addProperty("JPEGInterchangeFormatLength", exifInterface.getAttribute(ExifInterface.TAG_JPEG_INTERCHANGE_FORMAT_LENGTH));
                jsonObject.addProperty("ResolutionUnit", exifInterface.getAttribute(ExifInterface.TAG_RESOLUTION_UNIT));
                jsonObject.addProperty("Software", exifInterface.getAttribute(ExifInterface.TAG_SOFTWARE));
                jsonObject.addProperty("XResolution", exifInterface.getAttribute(ExifInterface.TAG_X_RESOLUTION));
                jsonObject.addProperty("YResolution", exifInterface.getAttribute(ExifInterface.TAG_Y_RESOLUTION));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String exifJson = GsonHolder.JsonHelper.toJson(jsonObject);
        return exifJson;
    }

    /**
     * Reads only the header, with no pixel memory, to get the stored width and height. It swaps
     * them when EXIF says the image is rotated 90 or 270 degrees; for example, a 4000x3000 file
     * with ROTATE_90 gives Size(3000, 4000). If decoding fails, the stored dimensions are -1.
     */
    public static Size getImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int exifOrientation = getExifOrientation(filePath);
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return new Size(imageHeight, imageWidth);

            // A 180-degree turn keeps width and height, so it shares the default branch with
            // normal and unknown orientations.
            case ExifInterface.ORIENTATION_ROTATE_180:
            default:
                return new Size(imageWidth, imageHeight);
        }
    }

    /**
     * Falls back to ORIENTATION_NORMAL when the tag is missing or the file can't be read.
     */
    private static int getExifOrientation(String path) {
        int result = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
