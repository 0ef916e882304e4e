/*
 * Precondition checks that throw AssertException with a message when a path, value or reference
 * fails; otherwise they return normally.
 */
package com.valtalix.android.kinder.camera.util;

import android.text.TextUtils;

import com.valtalix.android.kinder.camera.exception.AssertException;

import java.io.File;

public class Assertions {
    /**
     * A null or empty path, a missing path and a path that is not a regular file each throw with
     * their own message.
     */
    public static void assertFileExists(String filePath) throws AssertException {
        if (TextUtils.isEmpty(filePath)) {
            throw new AssertException("file path is null");
        }
        File file = new File(filePath);
        if (!file.exists()) {
            throw new AssertException("file path :" + filePath + " not exit");
        }
        if (!file.isFile()) {
            throw new AssertException("file path :" + filePath + " is not a file");
        }
    }

    /**
     * With a minimum of 0, only the existence, directory and readable-listing checks can fail.
     */
    public static void assertDirExists(String dirPath) throws AssertException {
        assertDirHasFiles(dirPath, 0);
    }

    public static void assertDirHasFiles(String dirPath,int fileCount) throws AssertException {
        if (TextUtils.isEmpty(dirPath)) {
            throw new AssertException("dir path is null");
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            throw new AssertException("dir path :" + dirPath + " not exit");
        }
        if (!file.isDirectory()) {
            throw new AssertException("dir path :" + dirPath + " is not a directory");
        }

        // list() is null when the directory cannot be read; every entry counts, folders included,
        // so 3 entries pass a fileCount of 3 and fail one of 4.
        if (file.list() == null || file.list().length<fileCount) {
            throw new AssertException("dir path :" + dirPath + "list file count must be greeter than subFile count");
        }
    }

    public static void assertNotEmpty(String value) throws AssertException {
        if (TextUtils.isEmpty(value)) {
            throw new AssertException("value is null");
        }
    }

    public static void assertNotNull(Object value) throws AssertException {
        if (value == null) {
            throw new AssertException("value is null");
        }
    }

    /**
     * Compares references with ==, not equals, so two distinct but equal objects pass.
     */
    public static <T> void assertNotSame(T expected, T actual) throws AssertException {
        if (expected == actual) {
            throw new AssertException("value: " + expected + " == " + actual);
        }
    }
}
