package com.valtalix.android.kinder.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Small file checks and temporary files (in the app's cache directory, java.io.tmpdir).
 */
public class FileUtil {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File newTempFile() throws IOException {
        return File.createTempFile("tmp_", null, new File(System.getProperty("java.io.tmpdir")));
    }
}
