/*
 * Builds a path for a new photo in the directory named by the java.io.tmpdir property, as photo_
 * followed by the current milliseconds and .jpg. The file itself is not created.
 */
package com.valtalix.android.kinder.utils;

import java.io.File;

/**
 * Files the app writes photos to before it sends them on.
 */
public class StorageUtils {

    /** A new, not yet existing, JPEG file in the app's cache directory. */
    public static File createTempPhotoFile() {
        return new File(System.getProperty("java.io.tmpdir"), "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
