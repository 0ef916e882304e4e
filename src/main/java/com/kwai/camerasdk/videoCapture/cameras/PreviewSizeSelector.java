/*
 * Picks a camera preview size from the sizes a device offers for a target width and height, and
 * fits a frame size to the target's aspect ratio. selectPreviewSize tries four steps in order: a
 * near-ratio match within the size limits, then the nearest larger size, then a 640x360 fallback
 * for 16:9 targets, then the size whose height is closest to the target. The target width and
 * height are shared mutable state. fitToAspect overwrites them, so any later getScale or
 * selectPreviewSize call works from the fitted values.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Size2;

public class PreviewSizeSelector {
    private int width, height;
    /**
     * maxSize caps the longer side only when positive; minSize rejects a match with either side
     * below it. Both apply only in findMatchingSize.
     */
    private int maxSize, minSize;
    private boolean allowFallback;
    private AspectRatio aspectRatio;

    public PreviewSizeSelector(int w, int h, int maxSize, int minSize, boolean allowFallback) {
        this(w, h, maxSize, minSize, allowFallback, AspectRatio.kAspectRatioNone);
    }

    public PreviewSizeSelector(int w, int h, int maxSize, int minSize, boolean allowFallback, AspectRatio aspectRatio) {
        width = w;
        height = h;
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.allowFallback = allowFallback;
        this.aspectRatio = aspectRatio;
    }

    // Adjusts the target width/height to the scaled frame's aspect ratio, rounding down to a multiple of 4
    public Size2 fitToAspect(Size2 size2) {
        float scale = getScale(size2);
        float canvasW = size2.getWidth() * scale;
        float canvasH = size2.getHeight() * scale;
        // Example: a 640x480 frame with a 1280x720 target keeps scale 1 and a 640x480 canvas. Its
        // ratio of 1.33 is below 1.78, so the else branch sets height to 640*720/1280 = 360,
        // already a multiple of 4, and width to 640.
        if (width * canvasH != height * canvasW) {
            if ((double) canvasW / (double) canvasH > (double) width / (double) height) {
                // The cast applies to canvasH only, so the rest is integer arithmetic truncating
                // toward zero. A canvas wider than the target keeps the canvas height and derives
                // the width from the target ratio.
                width = (int) canvasH * width / height;
                width = width - width % 4;
                height = (int) canvasH;
            } else {
                height = (int) canvasW * height / width;
                height = height - height % 4;
                width = (int) canvasW;
            }
            size2 = new Size2(width, height);
        } else {
            size2 = new Size2((int) canvasW, (int) canvasH);
        }
        return size2;
    }

    public Size2 selectPreviewSize(Size2[] previewSizes) {
        Size2 size2 = selectBestSize(previewSizes);
        return size2;
    }

    private Size2 selectBestSize(Size2[] previewSizes) {
        //查找是否有匹配的宽高
        Size2 size2 = findMatchingSize(previewSizes, aspectRatio);
        // With fallback on, a match smaller than the target on either side is replaced by the
        // nearest larger size. It is kept if no larger size exists.
        if (allowFallback && (size2 == null || size2.getWidth() < this.width || size2.getHeight() < this.height)) {
            //查找期望宽高附近的宽高
            Size2 nearestSize = findNearestSize(width, height, previewSizes, aspectRatio);
            //如果没有找到匹配的 则沿用
            if (nearestSize != null) {
                size2 = nearestSize;
            }
        }

        // The exact double comparison holds for targets such as 1280x720, because both sides round
        // to the same double.
        if (allowFallback && size2 == null && (double) width / height == 16 / 9.0 && width != 640) {//1.777777
            size2 = findNearestSize(640, 360,
                    previewSizes, AspectRatio.kAspectRatioNone);
        }

        // findClosestHeight returns null only when previewSizes is empty.
        if (size2 == null) {
            //查未找到查找高最接近的
            size2 = findClosestHeight(previewSizes, aspectRatio);
        }
        return size2;
    }

    /**
     * An exact size match returns at once, skipping the ratio, aspect, maxSize and minSize checks.
     * Otherwise the tallest candidate within 0.1 of the target ratio wins, the first one on ties.
     * For 1280x720, 1920x1080 qualifies but 1440x1080 (ratio off by 0.44) does not.
     */
    private Size2 findMatchingSize(Size2[] sizes, AspectRatio aspectRatio) {
        double tempClamp = 0.1;
        double targetAspectRatio = (double) width / (double) height;
        Size2 matchSize = null;
        for (Size2 size : sizes) {
            if (size.getHeight() == height && size.getWidth() == width) {
                return size;
            }
            double tempDiff = Math.abs((double) size.getWidth() / (double) size.getHeight() - targetAspectRatio);
            if (tempDiff > tempClamp) {
                continue;
            }
            if (!ResolutionSelector.isAspectRatioMatched(size, aspectRatio)) {  //滤掉不匹配的分辨率
                continue;
            }

            if (maxSize > 0 && Math.max(size.getWidth(), size.getHeight()) > maxSize) {
                //滤掉超过最大分辨率的
                continue;
            }

            if (matchSize == null || size.getHeight() > matchSize.getHeight()) {
                matchSize = size;
            }
        }
        if (matchSize != null && (matchSize.getWidth() < minSize || matchSize.getHeight() < minSize)) {
            //低于最小分辨率的不要
            matchSize = null;
        }
        return matchSize;

    }

    /**
     * Three passes in priority order, each over sizes passing the aspect filter. First, same width
     * with the smallest taller height; then same height with the smallest wider width; then larger
     * on both sides with the smallest area. A size equal to the target is never returned.
     */
    private Size2 findNearestSize(int mWidth, int mHeight, Size2[] sizes, AspectRatio aspectRatio) {
        Size2 matchSize = null;
        for (Size2 size : sizes) {
            if (!ResolutionSelector.isAspectRatioMatched(size, aspectRatio)) {
                continue;
            }
            if (size.getWidth() == mWidth && size.getHeight() > mHeight) {
                if (matchSize == null) {
                    matchSize = size;
                } else if (matchSize.getHeight() > size.getHeight()) {
                    matchSize = size;
                }
            }
        }
        if (matchSize == null) {
            for (Size2 size : sizes) {
                if (!ResolutionSelector.isAspectRatioMatched(size, aspectRatio)) {
                    continue;
                }
                if (size.getHeight() == mHeight && size.getWidth() > mWidth) {
                    if (matchSize == null) {
                        matchSize = size;
                    } else if (matchSize.getWidth() > size.getWidth()) {
                        matchSize = size;
                    }
                }
            }
        }

        if (matchSize == null) {
            for (Size2 size : sizes) {
                if (!ResolutionSelector.isAspectRatioMatched(size, aspectRatio)) {
                    continue;
                }
                if (size.getHeight() > mHeight && size.getWidth() > mWidth) {
                    if (matchSize == null) {
                        matchSize = size;
                    } else if (matchSize.getWidth() * matchSize.getHeight() > size.getWidth() * size.getHeight()) {
                        matchSize = size;
                    }
                }
            }
        }
        return matchSize;
    }

    /**
     * On a tie with a requested ratio, a later size wins only if it is at least as tall and its
     * ratio is no farther off. With target height 720, sizes of height 700 and 740 tie at 20, and
     * 740 can win.
     */
    private Size2 findClosestHeight(Size2[] sizes, AspectRatio aspectRatio) {
        Size2 size2 = null;
        int diff = Integer.MAX_VALUE;
        for (Size2 tempSize : sizes) {
            int tempDiff = Math.abs(tempSize.getHeight() - height);
            if (tempDiff > diff) {
                continue;
            }
            if (tempDiff == diff) {
                if (AspectRatio.kAspectRatioNone == aspectRatio) {
                    continue;
                } else if (size2 != null) {
                    if (tempSize.getHeight() < size2.getHeight()) {
                        continue;
                    }
                    double targetARValue = ResolutionSelector.getAspectRatioValue(aspectRatio);
                    double currentValue = tempSize.getWidth() * 1.0 / tempSize.getHeight();
                    double existingValue = size2.getWidth() * 1.0 / size2.getHeight();
                    if (Math.abs(existingValue - targetARValue) < Math.abs(currentValue - targetARValue)) {
                        continue;
                    }
                }
            }
            diff = Math.abs(tempSize.getHeight() - height);
            size2 = tempSize;
        }

        return size2;
    }


    public float getScale(Size2 size2) {
        return computeScale(size2, new Size2(width, height));
    }

    /**
     * The frame is scaled so it still covers the desired size. Example: 1920x1440 toward 1280x720
     * has 0.75 > 0.5625, so scale = 1280/1920 ≈ 0.667, giving 1280x960.
     */
    public static float computeScale(Size2 frameSize, Size2 desiredSize) {
        float scaleValue = 1;
        if (frameSize.getHeight() <= desiredSize.getHeight() || frameSize.getWidth() <= desiredSize.getWidth()) {
            return scaleValue;
        }
        float hWScale = frameSize.getHeight() * 1f / frameSize.getWidth();
        float desHWScale = desiredSize.getHeight() * 1f / desiredSize.getWidth();

        if (hWScale > desHWScale) {
            scaleValue = desiredSize.getWidth() * 1.0f / frameSize.getWidth();
        } else {
            scaleValue = desiredSize.getHeight() * 1.0f / frameSize.getHeight();
        }
        return scaleValue;
    }
}
