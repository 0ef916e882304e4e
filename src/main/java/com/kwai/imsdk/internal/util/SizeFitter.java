/*
 * Computes a display size for an image, keeping its aspect ratio within max and min bounds where
 * they allow.
 */
package com.kwai.imsdk.internal.util;

import android.graphics.Point;

public class SizeFitter {
    private static boolean isGreater(int imageWidth, int imageHeight) {
        return imageWidth > imageHeight;
    }

    public static Point fitSize(int imageWidth, int imageHeight, int maxW, int maxH, int minWidth, int minHeight) {
        Point min = new Point();

        // An image inside the max box and at least the minimum size is returned unchanged. A
        // smaller one has its shorter side raised to the minimum and the other side scaled, capped
        // at the max.
        if (imageWidth <= maxW && imageHeight <= maxH) {
            if (imageWidth >= minWidth && imageHeight >= minHeight) {
                min.x = imageWidth;
                min.y = imageHeight;
            } else if (isGreater(imageWidth, imageHeight)) {
                min.y = minHeight;
                min.x = Math.min(maxW, (int) (min.y * imageWidth * 1.0f / imageHeight));
            } else {
                min.x = minWidth;
                min.y = Math.min(maxH, (int) (min.x * imageHeight * 1.0f / imageWidth));
            }
        } else if (isGreater(imageWidth, imageHeight)) {
            // For an oversized image the longer side is set to its max, so 2000x1000 with maxW 400
            // gives 400x200 unless minHeight is larger.
            min.x = maxW;
            min.y = Math.max(minHeight, (int) (min.x * imageHeight * 1.0f / imageWidth));
        } else {
            min.y = maxH;
            min.x = Math.max(minWidth, (int) (min.y * imageWidth * 1.0f / imageHeight));
        }

        return min;
    }
}
