/*
 * Immutable width and height pair; both are final and set once.
 */
package com.kwai.imsdk.internal.util;

/**
 * The pixel size of an image.
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
