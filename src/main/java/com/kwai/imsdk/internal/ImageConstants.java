/*
 * Typed null placeholders for String and byte[], plus a 420 by 420 thumbnail size.
 */
package com.kwai.imsdk.internal;

import android.graphics.Point;

public interface ImageConstants {
    public static final String NULL_STRING = null;

    public static final byte[] NULL_BYTES = null;

    public static final Point THUMBNAIL_SIZE = new Point(420, 420);
}
