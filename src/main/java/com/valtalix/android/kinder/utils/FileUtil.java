/*
 * Checks whether a path names an existing file, and creates empty temporary files.
 */
package com.valtalix.android.kinder.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Small file checks and temporary files (in the app's cache directory, java.io.tmpdir).
 */
public class FileUtil {

    public static boolean exists(String path) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A new empty file in the temp directory; a file that can't be made throws UncheckedIOException. */
    public static File newTempFile() {
        try {
            // A null suffix makes createTempFile use ".tmp", so names look like tmp_ followed by
            // digits and .tmp.
            return File.createTempFile("tmp_", null, new File(System.getProperty("java.io.tmpdir")));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
