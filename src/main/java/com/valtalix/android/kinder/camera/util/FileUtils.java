/*
 * File helpers that delete a single file, copy bundled assets to disk recursively, read a file or
 * stream into a UTF-8 string, copy one file to another path and return a file's size. Each method
 * catches its own exceptions, prints them and returns a default (false, "", 0 or nothing) instead
 * of throwing. copyAssetsDir walks the asset tree and hands each leaf to copyAssetFile.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Returns true only when a non-empty path names an existing regular file and delete succeeds;
     * directories and missing paths give false.
     */
    public static boolean deleteFile(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                result = file.delete();
            }
        }
        return result;
    }

    /***
     * 拷贝assets文件夹
     */
    public static void copyAssetsDir(Context context, String oldPath, String newPath) {
        AssetManager assetManager = context.getAssets();
        try {
            // AssetManager.list returns no names for a file, and that is how a file is told apart
            // from a directory here. An empty asset directory also lists nothing, so it is sent to
            // copyAssetFile, whose failed open is caught there.
            String[] fileNames = assetManager.list(oldPath);
            if (fileNames.length == 0) { //this is file
                // The full asset path is appended to newPath, so asset "fonts/a.ttf" copied with
                // newPath "/data/x" lands at "/data/x/fonts/a.ttf". This is why the recursive call
                // passes newPath unchanged.
                copyAssetFile(context, oldPath, newPath + "/" + oldPath);
            } else { //this is dir
                for (String fileName : fileNames) {
                    copyAssetsDir(context, oldPath + "/" + fileName, newPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 拷贝assets文件
     */
    public static void copyAssetFile(Context context, String oldFilePath, String newFilePath) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream in = assetManager.open(oldFilePath);
            File newFile = new File(newFilePath);
            // Parent directories are created first because FileOutputStream does not create them,
            // and an existing target is overwritten. A path with no parent makes getParentFile
            // return null, and the resulting exception is caught below.
            File exitsFile = new File(newFile.getParentFile().getPath());
            if (!exitsFile.exists()) {
                exitsFile.mkdirs();
            }
            newFile.createNewFile();
            OutputStream out = new FileOutputStream(newFile);

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the file cannot be opened or read; readStream closes the stream it is given.
     */
    public static String readFile(@NonNull String path) {
        String result = "";
        try {
            FileInputStream is = new FileInputStream(path);
            result = readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the bytes as UTF-8 and closes the given stream in every case, so callers must not
     * reuse it; any failure returns "".
     */
    public static String readStream(InputStream is) {
        try {
            // The buffer is sized from is.available() and filled by a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String result = new String(buffer, "utf-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // Returns true after copying when oldPath exists, and false when it is missing or any step
        // throws. The destination is created or overwritten, and its parent directory must already
        // exist.
        boolean result = false;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    // Prints the running total of bytes copied to standard output after every
                    // 1444-byte chunk.
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the length in bytes of a regular file, or 0 for a directory or a missing path.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        try {
            if (file.isFile() && !file.isDirectory()) {
                size = file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
