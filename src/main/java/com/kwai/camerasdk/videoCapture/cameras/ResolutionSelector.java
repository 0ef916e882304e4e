/*
 * All work happens in the constructor and every field is final, so the getters return fixed
 * results. The preview size is picked first through PreviewSizeSelector, and its scale and crop
 * follow from it. The picture size is matched to the preview's shape and cropped to the preview
 * crop's shape. The static aspect helpers are separate and need no instance.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Size2;

/**
 * Picks camera resolutions. Sizes are compared by the ratio of their long edge to their short
 * edge, so a size matches an aspect ratio in either orientation.
 * An instance picks, for one request, the preview size among the camera's, how much it is scaled
 * and to what it is cropped, and the picture size that has the preview's shape.
 */
public class ResolutionSelector {

    private final Size2 previewSize;
    private final Size2 previewCropSize;
    private final float previewScaleRatio;
    private final Size2 pictureSize;
    private final Size2 pictureCropSize;
    private final float pictureScaleRatio;

    /**
     * {@code swapDimension} is set when the display and the sensor are turned a quarter from each
     * other, so the requested width and height are swapped to the sensor's.
     */
    public ResolutionSelector(ResolutionRequest request, boolean swapDimension, Size2[] previewSizes, Size2[] pictureSizes) {
        Size2 wanted = request.requestChangePreviewSize != null ? request.requestChangePreviewSize : request.previewSize;
        // E.g. a wanted 1080x1920 with swapDimension becomes 1920x1080, matching sizes listed in
        // sensor orientation.
        int width = swapDimension ? wanted.getHeight() : wanted.getWidth();
        int height = swapDimension ? wanted.getWidth() : wanted.getHeight();
        // The same selector later gives the scale and the crop, so all three use one target.
        PreviewSizeSelector selector = new PreviewSizeSelector(width, height, request.maxPreviewSize, 0, true);
        Size2 selected = selector.selectPreviewSize(previewSizes);
        // When no camera size is chosen, the wanted size in sensor orientation is used as the
        // preview size.
        previewSize = selected != null ? selected : new Size2(width, height);
        previewScaleRatio = selector.getScale(previewSize);
        // Without cropping, the whole preview is scaled and truncated, e.g. 1920x1080 at 0.5 gives
        // 960x540.
        previewCropSize = request.canCrop ? selector.fitToAspect(previewSize)
                : new Size2((int) (previewSize.getWidth() * previewScaleRatio), (int) (previewSize.getHeight() * previewScaleRatio));
        // Matched to the shape of the preview size, not to the crop's.
        pictureSize = largestOfShape(pictureSizes, previewSize);
        pictureScaleRatio = 1.0F;
        // The picture is never scaled, only centre-cropped to the preview crop's shape.
        pictureCropSize = cropToShape(pictureSize, previewCropSize);
    }

    /** The largest size with the shape of {@code shape}; the largest of all when none has it. */
    private static Size2 largestOfShape(Size2[] sizes, Size2 shape) {
        Size2 best = null;
        Size2 largest = null;
        // Unlike isAspectRatioMatched, this compares width over height as given, so only sizes in
        // the same orientation as shape match.
        double ratio = (double) shape.getWidth() / shape.getHeight();
        for (Size2 size : sizes) {
            long area = (long) size.getWidth() * size.getHeight();
            if (largest == null || area > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
            // The strict > keeps the first of equal areas. E.g. shape 1920x1080 among 4000x3000,
            // 3840x2160 and 1920x1080 gives 3840x2160.
            if (Math.abs((double) size.getWidth() / size.getHeight() - ratio) <= ASPECT_RATIO_TOLERANCE
                    && (best == null || area > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        // An empty array returns shape itself.
        return best != null ? best : largest != null ? largest : shape;
    }

    /** The centre part of {@code size} that has the shape of {@code shape}. */
    private static Size2 cropToShape(Size2 size, Size2 shape) {
        // A zero or negative shape leaves the size uncropped.
        if (shape.getWidth() <= 0 || shape.getHeight() <= 0) {
            return size;
        }
        double ratio = (double) shape.getWidth() / shape.getHeight();
        // A wider size keeps its height and loses width. Otherwise the width stays and the height
        // shrinks, e.g. 4000x3000 cut to a 16:9 shape gives a height near 2250, truncated by the
        // int cast.
        if ((double) size.getWidth() / size.getHeight() > ratio) {
            return new Size2((int) (size.getHeight() * ratio), size.getHeight());
        }
        return new Size2(size.getWidth(), (int) (size.getWidth() / ratio));
    }

    public Size2 getPreviewSize() {
        return previewSize;
    }

    public Size2 getPreviewCropSize() {
        return previewCropSize;
    }

    public float getPreviewScaleRatio() {
        return previewScaleRatio;
    }

    public Size2 getPictureSize() {
        return pictureSize;
    }

    public Size2 getPictureCropSize() {
        return pictureCropSize;
    }

    public float getPictureScaleRatio() {
        return pictureScaleRatio;
    }

    /** How far, as a ratio, a size may be from the wanted aspect ratio and still match it. */
    private static final double ASPECT_RATIO_TOLERANCE = 0.01;

    /** Long edge over short edge of {@code aspectRatio}; 0 for none. */
    public static double getAspectRatioValue(AspectRatio aspectRatio) {
        if (aspectRatio == null) {
            return 0;
        }
        switch (aspectRatio) {
            // Both orientations give the same value because it is the long edge over the short
            // edge.
            case kAspectRatio16x9:
            case kAspectRatio9x16:
                return 16.0 / 9.0;
            case kAspectRatio4x3:
                return 4.0 / 3.0;
            case kAspectRatio1x1:
                return 1.0;
            default:
                // Other enum values, like null, give 0, which isAspectRatioMatched treats as
                // matching any size.
                return 0;
        }
    }

    /** True when {@code size} has {@code aspectRatio}; every size matches no aspect ratio. */
    public static boolean isAspectRatioMatched(Size2 size, AspectRatio aspectRatio) {
        double target = getAspectRatioValue(aspectRatio);
        if (target == 0) {
            return true;
        }
        int longEdge = Math.max(size.getWidth(), size.getHeight());
        int shortEdge = Math.min(size.getWidth(), size.getHeight());
        // A zero short edge has no ratio, so it never matches.
        if (shortEdge == 0) {
            return false;
        }
        // The tolerance is an absolute difference: 2560x1440 matches 16:9, but 1920x1088, at about
        // 1.765, misses 1.778 by 0.013.
        return Math.abs((double) longEdge / shortEdge - target) <= ASPECT_RATIO_TOLERANCE;
    }
}
