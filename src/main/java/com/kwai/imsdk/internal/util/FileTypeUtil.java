/*
 * Classifies file names and paths by extension, and treats an ImResult as successful only when it
 * is non-null, has result code 0 and has a non-null response.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

public class FileTypeUtil {
    public static boolean endsWithAny(String fileName, String... extensions) {

        // Both the name and each extension are lowercased before a plain suffix test, so "IMG.JPG"
        // matches "jpg"; a null or empty name gives false.
        if (!TextUtils.isEmpty(fileName)) {
            fileName = StringUtils2.toLowerCaseSafe(fileName);
            for (String ext : extensions) {

                if (fileName.endsWith(StringUtils2.toLowerCaseSafe(ext))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isImageFile(String fileName) {
        return endsWithAny(fileName, "jpg", "jpeg", "bmp", "png", "gif", "webp", "heic", "heif");
    }

    /**
     * 判断result是否操作成功
     */
    public static boolean isSuccessResult(com.kwai.imsdk.internal.data.ImResult result) {

        return result != null && result.getResultCode() == 0 && result.getResponse() != null;

    }

    /**
     * 除gif以外的其他图片类型
     */
    public static boolean isNonGifImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Any "gif" anywhere in the path rules it out, even in a folder name such as
        // "/gifs/a.png".
        return path.contains("gif") ? false : isImageFile(path);
    }
}
