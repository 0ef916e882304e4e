package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Size2;

/**
 * Picks camera resolutions. Sizes are compared by the ratio of their long edge to their short
 * edge, so a size matches an aspect ratio in either orientation.
 */
public class ResolutionSelector {

    /** How far, as a ratio, a size may be from the wanted aspect ratio and still match it. */
    private static final double ASPECT_RATIO_TOLERANCE = 0.01;

    /** Long edge over short edge of {@code aspectRatio}; 0 for none. */
    public static double getAspectRatioValue(AspectRatio aspectRatio) {
        if (aspectRatio == null) {
            return 0;
        }
        switch (aspectRatio) {
            case kAspectRatio16x9:
            case kAspectRatio9x16:
                return 16.0 / 9.0;
            case kAspectRatio4x3:
                return 4.0 / 3.0;
            case kAspectRatio1x1:
                return 1.0;
            default:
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
        if (shortEdge == 0) {
            return false;
        }
        return Math.abs((double) longEdge / shortEdge - target) <= ASPECT_RATIO_TOLERANCE;
    }
}
