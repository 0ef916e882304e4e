/*
 * Recognises APK files by a case-insensitive ".apk" ending; null gives false.
 */
package com.valtalix.android.kinder.utils;

/**
 * Tells file kinds apart by name.
 */
public class FileTypeUtil {

    public static boolean isApkFile(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(".apk");
    }
}
