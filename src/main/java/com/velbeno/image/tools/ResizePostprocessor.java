package com.velbeno.image.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor that resizes a decoded bitmap according to a ResizeType. process works out
 * the target size, either taken as given or from one uniform scale factor. resizeBitmap then draws
 * the source into a bitmap from the pipeline's factory through a scaling matrix. The cache key
 * encodes width, height and type, so instances set up differently do not share cached output.
 */
public class ResizePostprocessor extends BasePostprocessor {

    public enum ResizeType {
        /**
         * 按宽和高缩放比例较大的那个缩放,宽或者高会超出目标尺寸
         */
        USE_MAX_RATIO,
        /**
         * 按照宽和高缩放比例较小的那个缩放图片,宽或者高会小于目标尺寸
         */
        USE_MIN_RATIO,
        /**
         * 直接缩放到指定的宽和高
         */
        KEEP_WIDTH_HEIGHT
    }

    private int width;
    private int height;

    private ResizeType resizeType;

    public ResizePostprocessor(int width, int height, ResizeType resizeType) {
        this.width = width;
        this.height = height;
        this.resizeType = resizeType;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {

        // For width 200, height 0 and USE_MIN_RATIO the key is "200x0_USE_MIN_RATIO".
        return new SimpleCacheKey(width + "x" + height + "_" + resizeType);
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap bitmap, PlatformBitmapFactory bitmapFactory) {

        int targetW;
        int targetH;

        // Width and height are used as given, so the aspect ratio can change.
        if (resizeType == ResizeType.KEEP_WIDTH_HEIGHT) {
            targetW = width;
            targetH = height;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            float wScale = 0;

            // A width or height of zero or less leaves that axis's scale at 0, marking it
            // unconstrained.
            if (width > 0) {
                wScale = 1f * width / w;
            }

            float hScale = 0;
            if (height > 0) {
                hScale = 1f * height / h;
            }

            float scale;
            // With only one axis set, its scale is used alone: a 400x200 source with width 0 and
            // height 100 gets scale 0.5, giving 200x100.
            if (wScale == 0 || hScale == 0) {
                scale = wScale != 0 ? wScale : (hScale != 0 ? hScale : 0);
            } else {
                // For a 400x200 source and a 100x100 target, wScale is 0.25 and hScale is 0.5;
                // USE_MAX_RATIO picks 0.5 for 200x100, covering the target, while USE_MIN_RATIO
                // picks 0.25 for 100x50, fitting inside it.
                if (resizeType == ResizeType.USE_MAX_RATIO) {
                    scale = Math.max(wScale, hScale);
                } else {
                    scale = Math.min(wScale, hScale);
                }
            }

            if (scale == 0) {
                throw new IllegalArgumentException("width and height can't all be null.");
            }

            // The cast truncates fractional pixels.
            targetW = (int) (w * scale);
            targetH = (int) (h * scale);
        }

        CloseableReference<Bitmap> result = resizeBitmap(bitmapFactory, bitmap, targetW, targetH);

        // result is always released here. Only the clone returned
        // leaves this method.
        try {
            return CloseableReference.cloneOrNull(result);
        } finally {
            CloseableReference.closeSafely(result);
        }
    }

    private static CloseableReference<Bitmap> resizeBitmap(
            PlatformBitmapFactory bitmapFactory,
            Bitmap sourceBitmap,
            int width,
            int height) {


        // The destination keeps the source's bitmap config and is owned by this reference until
        // process closes it.
        CloseableReference<Bitmap> destBitmapRef =
                bitmapFactory.createBitmap(width, height, sourceBitmap.getConfig());

        Bitmap destBitmap = destBitmapRef.get();

        // The scales are worked out again from the truncated target sizes so the source fills the
        // destination exactly.
        float scaleX = (float) width / sourceBitmap.getWidth();
        float scaleY = (float) height / sourceBitmap.getHeight();

        Matrix m = new Matrix();
        m.setScale(scaleX, scaleY);

        Canvas canvas = new Canvas();
        Paint paint = new Paint();

        // Bitmap filtering smooths the scaled pixels.
        paint.setFilterBitmap(true);
        if (!m.rectStaysRect()) {
            paint.setAntiAlias(true);
        }

        // Copying density and alpha makes the resized bitmap draw at the source's density and with
        // the same transparency handling.
        destBitmap.setDensity(sourceBitmap.getDensity());
        destBitmap.setHasAlpha(sourceBitmap.hasAlpha());

        canvas.setBitmap(destBitmap);
        canvas.concat(m);
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);

        // Detaches the canvas from the destination bitmap before that bitmap is returned.
        canvas.setBitmap(null);

        return destBitmapRef;
    }
}
