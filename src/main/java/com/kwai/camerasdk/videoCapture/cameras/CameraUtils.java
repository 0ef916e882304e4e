/*
 * Shared helpers for the camera sessions. The three public matrix methods all delegate to
 * viewToTarget, which composes the camera-to-view mapping step by step and returns its inverse, so
 * a rectangle in view pixels can be moved into metering or crop coordinates. The other helpers
 * stand alone: rectangle checks, EXIF parsing, the fps fallback, the rotation lookup, area sorting
 * and the crop transform written into a VideoFrame.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.WindowManager;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.video.VideoFrame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Geometry and parameter helpers shared by the camera sessions: matrices that map a rectangle in
 * view coordinates onto the camera's own coordinates, rectangle checks, EXIF and fps ranges,
 * display rotation, size sorting and frame crop transforms.
 */
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * Maps view coordinates onto {@code targetRect}. The camera image, {@code imageSize} in sensor
     * orientation, is shown rotated by {@code displayOrientation} degrees, mirrored for a front
     * camera, and laid into a {@code viewSize} view by {@code displayLayout}.
     */
    private static Matrix viewToTarget(boolean mirror, int displayOrientation, Size2 imageSize, Size2 viewSize,
                                       DisplayLayout displayLayout, Rect targetRect) {
        // A quarter turn shows the image sideways, so its width and height trade places on screen;
        // 0 and 180 keep them, and -90 also swaps, since -90 % 180 is -90.
        boolean swap = (displayOrientation % 180) != 0;
        float shownWidth = swap ? imageSize.getHeight() : imageSize.getWidth();
        float shownHeight = swap ? imageSize.getWidth() : imageSize.getHeight();
        // Scale from shown image pixels to view pixels on each axis; e.g. a 1280x720 image at 90
        // degrees is shown as 720x1280, and a 1080x1920 view gives 1.5 on both axes.
        float scaleX = viewSize.getWidth() / shownWidth;
        float scaleY = viewSize.getHeight() / shownHeight;
        float scale;
        if (displayLayout == DisplayLayout.FIX_WIDTH) {
            scale = scaleX;
        } else if (displayLayout == DisplayLayout.FIX_HEIGHT) {
            scale = scaleY;
        } else if (displayLayout == DisplayLayout.CENTER) {
            scale = Math.min(scaleX, scaleY);
        } else {
            // Any other layout, null included, takes the larger scale, so the image covers the
            // whole view and is cut at its longer edges.
            scale = Math.max(scaleX, scaleY);
        }

        // Target to view: to [-1, 1], mirror, rotate, to the shown image, then into the view.
        Matrix targetToView = new Matrix();
        // Moving the centre to 0 and dividing by half the size maps targetRect onto [-1, 1]; e.g.
        // with targetRect (-1000,-1000,1000,1000), x=500 becomes 0.5.
        targetToView.setTranslate(-targetRect.exactCenterX(), -targetRect.exactCenterY());
        targetToView.postScale(2f / targetRect.width(), 2f / targetRect.height());
        // Mirroring comes before the rotation, so a front camera is flipped along the sensor's own
        // x axis, not the screen's.
        targetToView.postScale(mirror ? -1f : 1f, 1f);
        targetToView.postRotate(displayOrientation);
        // Because shownWidth already reflects the rotation, ±1 now lands on the shown image's
        // edges, scaled into view pixels around the origin.
        targetToView.postScale(shownWidth / 2f * scale, shownHeight / 2f * scale);
        targetToView.postTranslate(viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);

        Matrix viewToTarget = new Matrix();
        // When the mapping cannot be inverted, invert returns false and the identity matrix from
        // new Matrix() is returned unchanged.
        targetToView.invert(viewToTarget);
        return viewToTarget;
    }

    /** Camera1 metering: view coordinates onto the metering area space {@code targetRect}. */
    public static Matrix getMeteringMatrix(boolean usingFrontCamera, int cameraId, int displayOrientation, Size2 viewSize,
                                           Size2 previewSize, Size2 captureSize, DisplayLayout displayLayout,
                                           Rect targetRect) {
        return viewToTarget(usingFrontCamera, displayOrientation, previewSize, viewSize, displayLayout, targetRect);
    }

    /** Camera2: view coordinates onto the sensor's {@code cropRegion}. */
    public static Matrix computeTransformMatrix(boolean isFrontSensor, int lensFacing, int displayRotation,
                                                Size2 previewSize, Size2 srcFrameBufferSize, Size2 dstFrameBufferSize,
                                                DisplayLayout displayLayout, Rect cropRegion) {
        // Here the source frame buffer is the shown image and previewSize is the view, so results
        // land in cropRegion's coordinates.
        return viewToTarget(isFrontSensor, displayRotation, srcFrameBufferSize, previewSize, displayLayout, cropRegion);
    }

    /** CameraKit: view coordinates ({@code windowSize}) onto {@code targetRect}. */
    public static Matrix createMatrix(boolean isFront, int sensorOrientation, int cameraDisplayOrientation,
                                      Size2 cameraSize, Size2 imageSize, Size2 windowSize,
                                      DisplayLayout displayLayout, Rect targetRect) {
        return viewToTarget(isFront, cameraDisplayOrientation, imageSize, windowSize, displayLayout, targetRect);
    }

    public static RectF toRectF(Rect rect) {
        return new RectF(rect);
    }

    /** The rectangle with each edge rounded to the nearest whole number. */
    public static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    /** True when {@code rect} is not empty and lies inside {@code bounds}. */
    public static boolean isRectValid(Rect rect, Rect bounds) {
        // Touching edges count as inside: (0,0,100,100) is valid within bounds (0,0,100,100). A
        // null rect gives false, but bounds must not be null.
        return rect != null && !rect.isEmpty() && bounds.contains(rect);
    }

    /** True when {@code cropRegion} is not empty and lies inside the sensor's active array. */
    public static boolean isCropRegionValid(Rect cropRegion, Rect activeArray) {
        if (activeArray == null) {
            return false;
        }
        // The check uses a rectangle at the origin with the active array's size, not its offsets;
        // e.g. an active array of (8,8,4008,3008) gives bounds (0,0,4000,3000).
        return isRectValid(cropRegion, new Rect(0, 0, activeArray.width(), activeArray.height()));
    }

    public static boolean contains(int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    /** The EXIF of a JPEG, or null when it cannot be read. */
    public static ExifInterface readExif(Context context, byte[] jpegData) {
        if (jpegData == null) {
            return null;
        }
        try {
            // Parses from memory. Only an IOException is turned into null, and the logged text
            // holds just its message.
            return new ExifInterface(new ByteArrayInputStream(jpegData));
        } catch (IOException e) {
            Log.e(TAG, "readExif failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The fps range to fall back on when the wanted one is refused: the one with the highest
     * maximum, and of those the widest. Null for no ranges.
     */
    public static int[] selectFallbackFpsRange(List<int[]> ranges) {
        int[] best = null;
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            // Each range needs its minimum at [0] and its maximum at [1]. E.g. for [15,30],
            // [30,30], [7,30], [24,24]: [15,30] takes the lead, [30,30] does not beat it, and
            // [7,30] wins with a lower minimum. Equal ranges keep the earlier one, and an empty
            // list returns null.
            if (best == null || range[1] > best[1] || (range[1] == best[1] && range[0] < best[0])) {
                best = range;
            }
        }
        return best;
    }

    /**
     * Maps the display rotation constants 0..3 to degrees. Any other value yields 0.
     */
    public static int getDisplayRotation(Context context) {
        int rotation = 0;
        switch (((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation()) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
        }

        return rotation;
    }

    public static Size2[] toSortedSizes(List<Camera.Size> sizes, boolean zoomSort) {
        // Converts the camera sizes to Size2 first, then sorts them ascending by area.
        return sortSizes(Size2.fromCameraSizes(sizes), zoomSort);
    }

    /**
     * Sorts the caller's list in place, ascending by area, then copies every entry into a new
     * Size2.
     */
    public static Size2[] sortSizes(List<Size2> sizes, boolean zoomSort) {
        // Collections.sort is stable, so equal areas such as 1600x900 and 1200x1200 keep their
        // list order.
        Collections.sort(sizes, new SizeAreaComparator());
        Size2[] sorted = new Size2[sizes.size()];

        for (int i = 0; i < sizes.size(); ++i) {
            // Each entry is a new Size2, so the array shares no objects with the list.
            sorted[i] = new Size2(sizes.get(i).getWidth(), sizes.get(i).getHeight());
        }

        return sorted;
    }

    /**
     * Swapped when the sum is an odd multiple of 90. For example, 90+0 is swapped, but 90+270=360
     * is not.
     */
    public static boolean isDimensionSwapped(int cameraRotation, int displayRotation) {
        int swappedDimensions = cameraRotation + displayRotation;
        if (swappedDimensions % 180 != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Crop fractions are relative to the unscaled frame and centered vertically. Example: frame
     * 1440x1080, scale 0.889, crop 1280x720 gives width 1.0, height 0.75, Y 0.125. A nonzero
     * offset shifts X, and a crop width of 0 disables cropping.
     */
    public static void applyCropTransform(VideoFrame frame, float scale, Size2 cropSize, int offset) {
        // Starts from the frame's current transform, so any field not set below keeps its value.
        Transform.TransformBuilder builder = frame.attributes.getTransform().toBuilder();
        // A scale of exactly 1 leaves the scaled size as it was. Otherwise sizes are truncated,
        // e.g. 1440x1080 at 0.889 gives 1280x960.
        if (scale != 1.0F) {
            builder.setScaledWidth((int) ((float) frame.width * scale));
            builder.setScaledHeight((int) ((float) frame.height * scale));
        }

        // Crop fractions are written only when the crop's shape differs from the frame's by more
        // than 1e-5, or when an offset is given. E.g. 1920x1080 cropped to 1280x720 has the same
        // 0.5625 ratio, so with offset 0 only the scaling applies.
        if (cropSize.getWidth() > 0 && ((Math.abs((float) cropSize.getHeight() * 1.0F / (float) cropSize.getWidth() - (float) frame.height * 1.0F / (float) frame.width) > 1.0E-5F || offset != 0))) {
            builder.setCropWidthFrac((float) cropSize.getWidth() * 1.0F / (float) frame.width / scale);
            builder.setCropHeightFrac((float) cropSize.getHeight() * 1.0F / (float) frame.height / scale);
            // Expanding the formula, the offset lowers X by offset / (2 * width); e.g. an offset
            // of 144 on a 1440-wide frame shifts it by 0.05.
            builder.setCropXFrac(((frame.width - offset) * scale - cropSize.getWidth()) * 1.0F / (float) frame.width / scale / 2.0F);
            builder.setCropYFrac(((float) frame.height * scale - cropSize.getHeight()) * 1.0F / (float) frame.height / scale / 2.0F);
        }

        frame.attributes.setTransform(builder.build());
    }

    public static class SizeAreaComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareByArea((Size2) o1, (Size2) o2);
        }

        public int compareByArea(Size2 size1, Size2 size2) {
            // Long products avoid int overflow for large sizes, and signum keeps the result within
            // -1..1.
            return Long.signum((long) size1.getWidth() * (long) size1.getHeight() - (long) size2.getWidth() * (long) size2.getHeight());
        }
    }
}
