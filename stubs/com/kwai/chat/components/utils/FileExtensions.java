// Stand-in for the chat components' file helper (outside library): names, extensions, md5 and copying of local files.
package com.kwai.chat.components.utils;

import android.net.Uri;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class FileExtensions {
    public static String getExtension(String path) {
        return path == null ? "" : Files.getFileExtension(path);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String last = Uri.parse(path).getLastPathSegment();
        return last != null ? last : new File(path).getName();
    }

    /** Hex md5 of the file at the path (a file:// uri or a plain path), "" when it can't be read. */
    public static String getFileMd5(String path) {
        if (path == null) {
            return "";
        }
        String plain = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        byte[] md5;
        try {
            md5 = FileHashes.md5(plain);
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException e) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static boolean copyFile(File from, File to) {
        try {
            File parent = to.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(from, to);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
