/*
 * Static bitmap helpers that measure images, read EXIF rotation, decode files downsampled and
 * upright, scale, convert, blur, save and tint. loadBitmap is the main decode path: getImageSize
 * feeds its sample-size choice, and compress and resizeCoverImage build on it before writing with
 * Bitmap.compress or saveBitmap. Some methods recycle the bitmaps they replace, so a caller must
 * not reuse a source bitmap after passing it where recycling is enabled. compress and
 * resizeCoverImage report -1, 0 or 1 and write sizes into the caller's BitmapFactory.Options,
 * which must not be null.
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.utility.Dimension;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.StringUtils3;
import com.velbeno.utility.io.FileCopier;
import com.velbeno.utility.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapUtil {

    /**
     * One shared static Paint with filtering, anti-aliasing and dithering, so changing its
     * settings affects every caller that draws with it.
     */
    public static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public enum BitmapCropMode {
        TOP,
        CENTER,
        BOTTOM
    }

    /** Gives view the drawable resId as its background. */
    public static void applyBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * Returns the size as displayed. For names ending .jif or .mp4 in any case, a MediaDecoder
     * reads the frame size, and an IOException gives 0x0. Other files are decoded for bounds only,
     * and width and height are swapped for EXIF 90 or 270, so a 4000x3000 photo tagged ROTATE_90
     * reports 3000x4000.
     */
    public static Dimension getImageSize(String path) {
        String lowerPath = StringUtils3.toLower(path);
        if (lowerPath.endsWith(".jif") || lowerPath.endsWith(".mp4")) {
            MediaDecoder decoder = null;
            try {
                decoder = new MediaDecoder(new File(path), 0, 0);
                return new Dimension(decoder.getWidth(), decoder.getHeight());
            } catch (IOException ex) {
                return new Dimension(0, 0);
            } finally {
                // Runs on both the success path and the IOException path, so the decoder is
                // released either way.
                IoUtils.closeQuietly(decoder);
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only outWidth and outHeight are filled, with no pixel memory allocated, which keeps
            // measuring large files cheap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int rotation = getExifRotation(path);
            if (rotation == 90 || rotation == 270) {
                return new Dimension(options.outHeight, options.outWidth);
            }
            return new Dimension(options.outWidth, options.outHeight);
        }
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored orientations, a missing
     * tag and any exception, such as an unreadable file, all give 0.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Delegates through the absolute path, so file must not be null.
     */
    public static Bitmap loadBitmap(File file, int maxWidth, int maxHeight, boolean cropToFit) {
        return loadBitmap(file.getAbsolutePath(), maxWidth, maxHeight, cropToFit);
    }

    /**
     * Returns null for a null path or a failed decode. Paths that match the video or movie
     * patterns get a thumbnail from MediaDecoder sized by the smaller bound. Other files are
     * decoded with a sample size, rotated upright by EXIF, and then fitted to the bounds.
     */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight, boolean cropToFit) {
        Bitmap bitmap = null;
        if (path == null) {
            return bitmap;
        } else if (VideoBufferUtils.getVideoPattern().matcher(path).matches() || VideoBufferUtils.getMoviePattern().matcher(path).matches()) {
            return MediaDecoder.getThumbBitmap(new File(path), Math.min(maxWidth, maxHeight));
        } else {
            Dimension size = getImageSize(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Downsampling needs both bounds to be positive; zero or negative bounds decode at
            // full size.
            if (maxWidth > 0 && maxHeight > 0) {
                if (size.width > maxWidth || size.height > maxHeight) {
                    // Picks the larger integer ratio. A 4000x3000 image with bounds 1080x1920
                    // gives max(4000/1080=3, 3000/1920=1) = 3, and BitmapFactory rounds that down
                    // to a power of two, 2. A ratio of 0 or 1 decodes at full size.
                    int sampleSize = Math.max(size.width / maxWidth, size.height / maxHeight);
                    options.inSampleSize = sampleSize;
                }
            }
            try {
                // Throwable is caught, so an out-of-memory error during decoding also leaves
                // bitmap null and the method returns null.
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (Throwable e) {
            }
            if ((bitmap == null)) {
                return null;
            } else {
                // Rotation is applied only to files that FileCopier reports as JPEG or to paths
                // ending in png; other formats keep their decoded orientation.
                if (FileCopier.isJpegFile(StringUtils3.toUpper(path)) || StringUtils.endsWithAny(path, new String[]{"png"})) {
                    try {
                        // -1 stands for a missing tag, so the bitmap is left unrotated.
                        int orientation = new ExifInterface(path).getAttributeInt("Orientation", -1);
                        int rotate = 0;
                        if (orientation != -1) {
                            // Only these three codes rotate; mirrored codes leave the bitmap
                            // unrotated.
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                rotate = 90;
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                rotate = 270;
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                rotate = 180;
                            }
                            if (rotate != 0) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate((float) rotate);
                                // Rotating by 90 or 270 swaps the width and height of the result.
                                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                                // createBitmap can return the same instance, so the old bitmap is
                                // recycled only when a new one was made; otherwise the returned
                                // bitmap would be freed.
                                if (newBitmap != bitmap) {
                                    bitmap.recycle();
                                }
                                bitmap = newBitmap;
                            }
                        }
                    } catch (IOException e) {
                        // A failed EXIF read is logged, and the unrotated bitmap goes on to the
                        // fitting step.
                        Log.error("@", e.getMessage(), e);
                    }
                }

                if (maxWidth > 0 && maxHeight > 0) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // With cropToFit false, only bitmaps larger than the bounds shrink, to the
                    // size of the rectangle from Dimension.centerCropRect. With cropToFit true,
                    // any size mismatch is stretched to exactly maxWidth x maxHeight, which can
                    // enlarge the bitmap and change its aspect ratio.
                    if (!cropToFit) {
                        if (width > maxWidth || height > maxHeight) {
                            Rect cropRect = Dimension.centerCropRect(width, height, maxWidth, maxHeight);
                            return Bitmap.createScaledBitmap(bitmap, cropRect.width(), cropRect.height(), true);
                        }
                    } else if (width != maxWidth || height != maxHeight) {
                        return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
                    }
                }
                return bitmap;
            }
        }
    }

    /**
     * Picks JPEG or PNG from the path through FileCopier. Any other path returns false without
     * touching the disk. Android ignores quality for PNG.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        Bitmap.CompressFormat compressFormat = null;
        if (FileCopier.isJpegFile(path)) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if (FileCopier.isPngFile(path)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            return false;
        }

        // Opening the stream creates or truncates the file before compression; a failure to open
        // throws IOException to the caller.
        FileOutputStream outputStream = new FileOutputStream(path);
        boolean isSuccess = true;
        try {
            bitmap.compress(compressFormat, quality, outputStream);
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        return isSuccess;
    }

    /**
     * Writes inputFile to outputFile as JPEG with its longer side at most maxSide. Returns -1 if
     * the input can't be read, 1 when outputFile was written (outOptions then holds its size),
     * and 0 otherwise.
     */
    public static int compress(File inputFile, File outputFile, int maxSide, BitmapFactory.Options outOptions) {
        if (inputFile == null || !inputFile.canRead()) {
            return -1;
        }
        // Equal bounds with cropToFit false shrink only an image whose side exceeds maxSide and
        // leave smaller images at their size.
        Bitmap bitmap = loadBitmap(inputFile, maxSide, maxSide, false);
        if (bitmap == null) {
            return 0;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);
            // Quality is fixed at 90.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                return 0;
            }
            // outOptions is written only on success, so on 0 or -1 it keeps whatever the caller
            // put there.
            outOptions.outWidth = bitmap.getWidth();
            outOptions.outHeight = bitmap.getHeight();
            return 1;
        } catch (IOException e) {
            // This catches a failure to open outputFile, such as a missing directory.
            return 0;
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Both an IOException and a false result, such as an unsupported extension, are ignored.
     */
    public static void saveBitmapQuietly(Bitmap bitmap, String path, int quality) {
        try {
            saveBitmap(bitmap, path, quality);
        } catch (IOException e) {
        }
    }

    /**
     * Passes recycleSource true, so source is recycled whenever a different bitmap is returned and
     * must not be used afterwards.
     */
    public static Bitmap resizeBitmap(Bitmap source, int destWidth, int destHeight, Bitmap.Config destConfig) {
        return resizeAndConvertBitmap(source, destWidth, destHeight, destConfig, true);
    }

    /**
     * Shrinks the longer edge to maxEdge while keeping the aspect ratio, and converts to config
     * when one is given. A 4000x3000 bitmap with maxEdge 1000 becomes 1000x750 (3000*1000/4000).
     * The source is never recycled, and when nothing needs changing it is returned as is.
     */
    public static Bitmap scaleBitmapToMax(Bitmap bitmap, int maxEdge, Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Work is done only when shrinking or a config change is needed; otherwise even an
        // immutable bitmap comes back untouched.
        if ((maxEdge > 0 && Math.max(width, height) > maxEdge) || (config != null && !bitmap.getConfig().equals(config))) {
            if (maxEdge > 0 && width >= height && width > maxEdge) {
                int y = height * maxEdge / width;
                width = maxEdge;
                height = y;
            } else if ((maxEdge > 0 && height > width) && height > maxEdge) {
                width = width * maxEdge / height;
                height = maxEdge;
            }

            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            // A null config keeps the current one, and this step only ensures the result is
            // mutable.
            if (config == null) {
                config = bitmap.getConfig();
            }
            if (!bitmap.isMutable() || !bitmap.getConfig().equals(config)) {
                // copy gives a mutable bitmap in the target config; the scaled intermediate, if
                // any, is left for garbage collection.
                bitmap = bitmap.copy(config, true);
            }
            return bitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Scales to exactly destWidth x destHeight without keeping the aspect ratio, then makes sure
     * the result is mutable and in destConfig (a null destConfig means the source's own config).
     * Returns null for a null bitmap.
     */
    public static Bitmap resizeAndConvertBitmap(
            Bitmap bitmap,
            int destWidth,
            int destHeight,
            Bitmap.Config destConfig,
            boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        if (destConfig == null) {
            destConfig = bitmap.getConfig();
        }

        boolean isResize = false;
        if (destWidth != bitmap.getWidth() || destHeight != bitmap.getHeight()) {
            isResize = true;
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
            // Only the caller's original bitmap is affected here; the scaled copy is always kept.
            if (recycleSource) {
                bitmap.recycle();
            }
            bitmap = newBitmap;
        }

        if (!bitmap.isMutable() || !bitmap.getConfig().equals(destConfig)) {
            Bitmap newBitmap = bitmap.copy(destConfig, true);
            // Scaled bitmap is an extra bitmap that isn't recycled outside.
            if (isResize || recycleSource) {
                // When neither flag is set, the caller's bitmap stays alive and only the copy is
                // returned.
                bitmap.recycle();
            }
            bitmap = newBitmap;
        }

        return bitmap;
    }

    /**
     * 裁剪并缩放封面图
     * 裁剪规则
     * 图片的宽、高等比例缩放至屏幕的宽、高，截取图片垂直方向中间部分至屏幕的高
     */
    public static int resizeCoverImage(File inputFile, File outputFile, BitmapFactory.Options outOptions) {

        if (inputFile == null || !inputFile.exists()
                || !inputFile.canWrite() || !inputFile.canRead()) {
            // -1 means the input is missing or not readable and writable. 0 means no output,
            // either because no crop is needed or because a step failed. 1 means outputFile holds
            // the new JPEG.
            return -1;
        }

        LogManager.logInfo("BitmapUtil", "resizeCoverImage file->" + inputFile.getAbsolutePath());

        /**
         * 获取原图的宽、高
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不读入图片，只读取图片的宽、高等信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        LogManager.logInfo("BitmapUtil", "resizeCoverImage->" + width + "," + height);
        // The original size is written first, so even a 0 return tells the caller the input
        // dimensions.
        outOptions.outWidth = width;
        outOptions.outHeight = height;


        /***
         * 分别把原图等比例放大，放大至 相对应边界，截取垂直方向需要的长度
         */
        if (height * ScreenUtils.getScreenWidth() <= ScreenUtils.getScreenHeight() * width
                && width < ScreenUtils.getScreenWidth() * 2) {
            // 不用裁剪，删除输出文件
            deleteFile(outputFile);
            // Reached when the image is no taller in aspect than the screen and narrower than two
            // screen widths. On a 1080x1920 screen, a 1000x1500 image gives 1500*1080 = 1,620,000
            // <= 1920*1000 = 1,920,000 and 1000 < 2160, so it is left uncropped.
            return 0;
        }

        /***
         * Part 1 缩放
         */

        if (outputFile != null && outputFile.exists()
                && outputFile.canWrite() && outputFile.canRead()) {

            // Only reached when outputFile already exists and is readable and writable; otherwise
            // the method falls through to return 0 without writing or deleting it.
            LogManager.logInfo("BitmapUtil", "resizeCoverImage outputFile->" + outputFile.getAbsolutePath());

            /***
             * Part 2 裁剪
             */
            // 竖直方向开始的位置
            float y = -1;
            try {
                // 加载bitmap，限制在屏幕宽度的 2 倍宽、3 倍高以内，防止产生大图
                Bitmap bitmap = loadBitmap(inputFile, ScreenUtils.getScreenWidth() * 2,
                        ScreenUtils.getScreenWidth() * 3, false);
                if (bitmap == null) {
                    deleteFile(outputFile);
                    return 0;
                }

                // From here outOptions holds the decoded size, which may be downsampled or
                // rotated, rather than the size on disk.
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                outOptions.outWidth = width;
                outOptions.outHeight = height;
                LogManager.logInfo("BitmapUtil", "resizeCoverImage bitmap->" + width + "," + height + ", size->" + bitmap.getAllocationByteCount());

                // After downsampling, an image no taller in aspect than the screen is saved whole,
                // without cropping.
                if (height * ScreenUtils.getScreenWidth() <= width * ScreenUtils.getScreenHeight()) {

                    boolean result = saveBitmap(bitmap, outputFile.getAbsolutePath(), 90);
                    if (result) {
                        recycleBitmap(bitmap);
                        return 1;
                    } else {
                        recycleBitmap(bitmap);
                        deleteFile(outputFile);
                        return 0;
                    }
                } else {

                    // The crop keeps the full width and a centered band of screen aspect, scaled
                    // to the screen width.
                    int destWidth = ScreenUtils.getScreenWidth();
                    int destHeight = ScreenUtils.getScreenHeight();

                    // 放大倍数
                    float scale = 1.0f * width / destWidth;
                    // 放大后的图片高度
                    int scaleHeight = height * destWidth / width;
                    // 上下各流出的高度
                    y = 1.0f * (scaleHeight - destHeight) * scale / 2;

                    // With a 1080x1920 screen and a 2160x4320 bitmap: scale = 2.0, scaleHeight =
                    // 4320*1080/2160 = 2160, y = (2160-1920)*2/2 = 240, and 1920*2 = 3840 source
                    // rows are taken from row 240. The 0.5 matrix then gives 1080x1920.
                    Matrix matrix = new Matrix();
                    matrix.setScale(1.0f / scale, 1.0f / scale);
                    int createBitmapHeight = (int) (destHeight * scale);
                    // Clamped so the requested rows never exceed the bitmap height.
                    createBitmapHeight = Math.min(createBitmapHeight, height);

                    LogManager.logInfo("BitmapUtil", "resizeCoverImage createBitmap->" + y + "," + createBitmapHeight);
                    // Bitmap createBitmap (Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter)
                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, (int) Math.max(0, y), width, createBitmapHeight, matrix, false);
                    outOptions.outWidth = croppedBitmap.getWidth();
                    outOptions.outHeight = croppedBitmap.getHeight();

                    LogManager.logInfo("BitmapUtil", "resizeCoverImage croppedBitmap->" + outOptions.outWidth + "," + outOptions.outHeight);

                    boolean result = saveBitmap(croppedBitmap, outputFile.getAbsolutePath(), 90);
                    if (result) {
                        recycleBitmap(bitmap);
                        recycleBitmap(croppedBitmap);
                        return 1;
                    } else {
                        recycleBitmap(bitmap);
                        recycleBitmap(croppedBitmap);
                        deleteFile(outputFile);
                        return 0;
                    }
                }
            } catch (Exception e) {

                // Any exception from decoding, cropping or saving ends here with 0 after logging.
                LogManager.logError("BitmapUtil", "resizeCoverImage->" + e);
                e.printStackTrace();
                return 0;
            }

        }

        return 0;
    }

    /**
     * Accepts null and already-recycled bitmaps, so the branches above can call it without checks.
     */
    private static void recycleBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Accepts null and ignores whether the delete succeeded, such as when the file is already
     * absent.
     */
    private static void deleteFile(File file) {

        if (file != null) {
            file.delete();
        }
    }

    /**
     * Blurs in two separable passes, vertical into mid and then horizontal back into input, with
     * tent weights (r+1-|d|)/(r+1)^2 that sum to 1. For radius 1 the weights are 1/4, 2/4, 1/4.
     * Edges wrap around, so top rows blend with bottom rows. blurRadius must be non-negative and
     * no larger than the width or height, or the wrapped indices go negative. The source bitmap is
     * not modified.
     */
    public static Bitmap blurBitmap(@NonNull Bitmap source, int blurRadius) {
        double[] gaussianWeight = new double[2 * blurRadius + 1];
        float sigma = (blurRadius + 1) * (blurRadius + 1);
        for (int i = 0; i < gaussianWeight.length; i++) {
            gaussianWeight[i] = (blurRadius - Math.abs(i - blurRadius) + 1) / sigma;
        }

        ArgbAccumulator trailingAccumulator = new ArgbAccumulator();
        ArgbAccumulator leadingAccumulator = new ArgbAccumulator();
        ArgbAccumulator resultAccumulator = new ArgbAccumulator();
        ArgbAccumulator tempAccumulator = new ArgbAccumulator();

        int width = source.getWidth();
        int height = source.getHeight();
        int[] input = new int[width * height];

        source.getPixels(input, 0, width, 0, 0, width, height);

        int[] mid = new int[width * height];

        for (int i = 0; i < width; i++) {
            trailingAccumulator.setArgb(0);
            leadingAccumulator.setArgb(0);
            resultAccumulator.setArgb(0);
            for (int k = -blurRadius; k <= blurRadius; k++) {
                // Adding height before the modulo wraps negative offsets, so with height 100, k =
                // -2 reads row 98.
                int argb = input[((height + k) % height) * width + i];
                tempAccumulator.setArgb(argb).scale(gaussianWeight[k + blurRadius]);
                resultAccumulator.add(tempAccumulator);
                // trailing sums offsets -r..0 and leading sums 1..r, which are the two halves the
                // tent shifts between when the window moves.
                if (k <= 0) {
                    trailingAccumulator.addArgb(argb);
                } else {
                    leadingAccumulator.addArgb(argb);
                }
            }
            // The first row of each column is weighted directly; later rows are updated
            // incrementally.
            mid[i] = resultAccumulator.toColor();

            for (int j = 1; j < height; j++) {
                int leavingArgb = input[((height + j - blurRadius - 1) % height) * width + i];
                int enteringArgb = input[((height + j + blurRadius) % height) * width + i];
                int centerArgb = input[j * width + i];
                // Moving the window down one row lowers each trailing pixel's weight by one unit
                // and raises each leading pixel's and the entering pixel's by one unit. So the
                // change is entering - trailing + leading, taken before the halves are advanced.
                tempAccumulator.setArgb(enteringArgb).subtract(trailingAccumulator).add(leadingAccumulator);
                // Advances both halves to the new center: the pixel r+1 above leaves trailing, the
                // center moves from leading to trailing, and the entering pixel joins leading.
                trailingAccumulator.subtractArgb(leavingArgb).addArgb(centerArgb);
                leadingAccumulator.subtractArgb(centerArgb).addArgb(enteringArgb);

                // gaussianWeight[0] equals 1/(r+1)^2, the weight of one unit step.
                tempAccumulator.scale(gaussianWeight[0]);
                resultAccumulator.add(tempAccumulator);
                mid[j * width + i] = resultAccumulator.toColor();
            }
        }

        // The same sliding update runs along each row of mid, and input is reused as the output
        // buffer because its original pixels are no longer needed.
        for (int j = 0; j < height; j++) {
            trailingAccumulator.setArgb(0);
            leadingAccumulator.setArgb(0);
            resultAccumulator.setArgb(0);
            for (int k = -blurRadius; k <= blurRadius; k++) {
                int argb = mid[j * width + ((width + k) % width)];
                tempAccumulator.setArgb(argb).scale(gaussianWeight[k + blurRadius]);
                resultAccumulator.add(tempAccumulator);
                if (k <= 0) {
                    trailingAccumulator.addArgb(argb);
                } else {
                    leadingAccumulator.addArgb(argb);
                }
            }
            input[j * width] = resultAccumulator.toColor();
            for (int i = 1; i < width; i++) {
                int leavingArgb = mid[j * width + ((width + i - blurRadius - 1) % width)];
                int enteringArgb = mid[j * width + ((width + i + blurRadius) % width)];
                int centerArgb = mid[j * width + i];

                tempAccumulator.setArgb(enteringArgb).subtract(trailingAccumulator).add(leadingAccumulator);
                trailingAccumulator.subtractArgb(leavingArgb).addArgb(centerArgb);
                leadingAccumulator.subtractArgb(centerArgb).addArgb(enteringArgb);

                tempAccumulator.scale(gaussianWeight[0]);
                resultAccumulator.add(tempAccumulator);
                input[j * width + i] = resultAccumulator.toColor();
            }
        }

        return Bitmap.createBitmap(input, width, height, source.getConfig());
    }

    /**
     * 给 ImageView 设置icon并添加 press 时遮罩
     */
    public static void setImageWithTint(ImageView view, int drawableResourceId) {
        // A null view or a 0 resource id is ignored.
        if (view == null || drawableResourceId == 0) {
            return;
        }

        Context context = view.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, drawableResourceId);
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.transparent_16), // pressed 时的遮罩
                ContextCompat.getColor(context, R.color.transparent) // default
        };
        // ColorStateList uses the first matching state set, and the empty set matches every state,
        // so the pressed entry must come first.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // mutate keeps the tint off other drawables loaded from the same resource that share its
        // constant state.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, colorStateList);
        view.setImageDrawable(drawable);
    }

}
