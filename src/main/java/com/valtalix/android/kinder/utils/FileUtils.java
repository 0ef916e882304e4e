/*
 * File-system helpers for the app. They pick writable data and cache directories, preferring
 * external storage and falling back to private app folders when it is missing or not writable.
 * They also copy assets and streams into files, and extract zip archives through a temporary
 * folder while checking that every entry stays inside it. Old or unused locations are cleaned on
 * background tasks. Most helpers report failure through a boolean, null or a log line; the public
 * unzip overloads and saveBitmap throw IOException instead.
 */
package com.valtalix.android.kinder.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.kwai.async.AsyncExecutor;
import android.graphics.Bitmap;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileCopier;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.utility.thread.SafeRunnable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public abstract class FileUtils {

    /**
     * Empty or null names give false without touching the disk.
     */
    public static boolean fileExists(String fullName) {
        return !TextUtils.isEmpty(fullName) && new File(fullName).exists();
    }

    /**
     * Returns true only when the whole asset was copied; on any failure the partly written
     * destination is removed.
     */
    public static boolean copyAssetToFile(String assetName, String destination) {
        InputStream in = null;
        OutputStream out = null;
        Log.debug("jdoe_asset", "assert :" + assetName + "   newFile " + destination);
        try {
            in = KwaiApp.getAppContext().getAssets().open(assetName);
            out = new FileOutputStream(destination);
            IoUtils.copy(in, out);
            return true;
        } catch (Exception e) {
            Log.debug("jdoe", "jdoe_asset  ~~####~~error :" + e.getMessage());
            Log.warn("@", "fail to copy as needed", e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        // Reached only on failure, after the finally block has closed both streams, so the
        // truncated file can be deleted.
        new File(destination).delete();
        return false;
    }

    /**
     * Prefers a folder named after the app on mounted external storage and returns it at once,
     * while the contents of the older private gdata folder are copied into it and deleted in the
     * background. Callers may therefore see the external folder before that move has finished.
     */
    public static File getGdataDir(@NonNull final Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null) {
                final File ret = new File(sdcard, KwaiApp.NAME);
                if (isWritableDir(ret)) {
                    // move the old private data into the external dir in the background
                    AsyncExecutor.execute(() -> {
                        File oldDir = null;
                        try {
                            oldDir = context.getDir("gdata", Context.MODE_PRIVATE);
                            if (oldDir.exists()) {
                                FileCopier.copyDirectory(oldDir, ret);
                                FileCopier.deleteDirectory(oldDir);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    return ret;
                }
            }
        }
        // Fallback when external storage is unmounted or the app folder there can't be made
        // writable.
        File dir = context.getDir("gdata", Context.MODE_PRIVATE);
        if (!dir.mkdir()) {
            Log.e("initdir", "gdata crate err");
        }
        return dir;
    }

    /**
     * Tries the candidates in a fixed order: external cache dir, external app folder, internal
     * cache dir, then the private gdata_cache dir. The first one that is writable and can hold
     * both .cache and .files subfolders wins. The subfolders in the remaining candidates are
     * deleted in the background. If none qualify, the gdata_cache dir is returned anyway and an
     * error is logged.
     */
    public static File getAvailableCacheDir(@NonNull Context context) {
        List<File> applicationCaches = new ArrayList<>(6);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null) {
                File realCache = null;

                // A NullPointerException here is logged and treated like a null result, which is
                // then rebuilt as the conventional Android/data/<package>/cache path.
                try {
                    realCache = context.getExternalCacheDir();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (realCache == null) {
                    realCache = new File(sdcard.getPath() + "/Android/data/" + context.getPackageName() + "/cache/");
                }

                applicationCaches.add(realCache);

                applicationCaches.add(new File(sdcard, KwaiApp.NAME));
            }
        }

        File realCache = context.getCacheDir();
        if (realCache == null) {
            realCache = new File(Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName() + "/cache/");
        }
        applicationCaches.add(realCache);

        File ret = context.getDir("gdata_cache", Context.MODE_PRIVATE);
        applicationCaches.add(ret);

        for (File cache : applicationCaches) {
            if (cache == null) {
                continue;
            }

            if (!isWritableDir(cache)) {
                continue;
            }

            File cacheDir = new File(cache, ".cache");
            File filesSubDir = new File(cache, ".files");
            // A candidate whose .cache subfolder can't be made is skipped for the next one.
            if (!cacheDir.exists() && !cacheDir.mkdir()) {
                Log.e("initdir", "cache parent exist but sub dir create err " + cacheDir.getAbsolutePath());
                continue;
            }

            if (filesSubDir.exists() || filesSubDir.mkdir()) {
                Log.info("initdir", "use cache " + cache.getAbsolutePath());
                ret = cache;
                // Removing the winner before the cleanup task runs keeps its own subfolders from
                // being deleted. Returning right after means the list is not changed during
                // further iteration.
                applicationCaches.remove(ret);
                // clear the cache folders of all the unused candidates
                AsyncExecutor.submit(new SafeRunnable() {
                    @Override
                    protected void execute() {
                        for (File dir : applicationCaches) {
                            if (dir == null) {
                                continue;
                            }
                            Log.info("initdir", "delete cache in " + dir.getAbsolutePath());
                            FileCopier.deleteQuietly(new File(dir, ".cache"));
                            FileCopier.deleteQuietly(new File(dir, ".files"));
                        }
                    }
                });
                return ret;
            }
            Log.e("initdir", "cache parent exist but sub dir create err " + filesSubDir.getAbsolutePath());
        }
        // Reached only if no candidate qualified; ret still holds the gdata_cache dir set before
        // the loop.
        Log.e("initdir", "cache dir init err");
        return ret;
    }

    /**
     * Tries to create the directory, with mkdir as a second attempt after mkdirs, and reports
     * whether it now exists and is writable; null gives false. An exception during creation still
     * falls through to the same check.
     */
    private static boolean isWritableDir(File dir) {
        if (dir == null) {
            return false;
        }
        try {
            if (!dir.mkdirs()) {
                dir.mkdir();
            }
            return dir.exists() && dir.canWrite();
        } catch (Exception e) {
            e.printStackTrace();
            return dir.exists() && dir.canWrite();
        }
    }

    /**
     * 解压ZIP压缩包
     *
     * @param zipFile
     *            文件zip文件
     * @param folderPath
     *            要解深到的目录路径
     * @throws ZipException
     *             异常
     * @throws IOException
     *             异常
     */
    public static void unzip(File zipFile, String folderPath) throws ZipException, IOException {
        unzip(zipFile, folderPath, getIso88591Charset());
    }

    public static void unzip(File zipFile, String folderPath, Charset charset) throws ZipException, IOException {
        unzip(zipFile, folderPath, null, charset);
    }

    /**
     * Extraction runs into a sibling temp folder named destPath plus "_folder_" plus the current
     * millis. The top-level results are then moved into destPath, and existing targets with the
     * same names are deleted first. The temp folder is cleared and removed in the finally block,
     * even on failure.
     */
    public static void unzip(@NonNull File zipFile, @NonNull String destPath,
                             @NonNull String newFileName, Charset charset)
            throws ZipException, IOException {
        File tempDir = null;

        File destDir = new File(destPath);

        ZipFile zf = null;
        try {
            // entries are extracted into a temporary folder first and then moved into destPath
            tempDir = new File(new File(destPath).getPath() + "_folder_" + System.currentTimeMillis());
            tempDir.mkdirs();

            zf = new ZipFile(zipFile);

            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                if (StringUtils.isEmpty((CharSequence) ze.getName())) {
                    Log.warn("debug", "empty" + ze.getName());
                }
                Log.warn("debug", "ze name " + ze.getName());
                if (ze.isDirectory()) {
                    // Directory entries are converted through the charset as a whole path, then
                    // checked against the temp folder before they are created.
                    String dirstr = convertToGb2312(new File(tempDir, ze.getName()).getPath(), charset);
                    File dirFile = new File(dirstr);
                    ensureInside(tempDir, dirFile);
                    dirFile.mkdirs();
                } else {
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        // The raw name, the converted name and the final per-segment path are each
                        // checked. A '..' escape in any of these forms makes extraction fail with
                        // an IOException before this entry is written.
                        ensureInside(tempDir, new File(tempDir, ze.getName()));
                        ensureInside(tempDir, new File(tempDir, convertToGb2312(ze.getName(), charset)));
                        File entryFile = buildEntryFile(tempDir.getPath(), ze.getName(), charset);
                        ensureInside(tempDir, entryFile);
                        os = new BufferedOutputStream(new FileOutputStream(entryFile));
                        is = new BufferedInputStream(zf.getInputStream(ze));
                        int readLen = 0;
                        // 进行一些内容复制操作
                        byte[] bufs = new byte[1024];
                        while ((readLen = is.read(bufs, 0, bufs.length)) != -1) {
                            os.write(bufs, 0, readLen);
                        }
                    } finally {
                        IoUtils.closeQuietly(is);
                        IoUtils.closeQuietly(os);
                    }
                }
            }

            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            File[] files = tempDir.listFiles();

            // With exactly one top-level item and a non-empty newFileName, that item takes the new
            // name. For example, an archive holding only theme/ with newFileName "skin" ends up as
            // destPath/skin. Otherwise each item keeps its own name.
            if (files != null && files.length == 1 && !StringUtils.isEmpty((CharSequence) newFileName)) {
                File dstFile = getFreshFile(destDir, newFileName);
                if (!files[0].renameTo(dstFile)) {
                    throw new IOException("rename failed, " + destDir);
                }
            } else {
                for (File file : files) {
                    if (!file.renameTo(getFreshFile(destDir, file.getName()))) {
                        throw new IOException("rename failed, " + destDir);
                    }
                }
            }
        } finally {
            IoUtils.closeQuietly(zf);
            if (tempDir != null) {
                FileCopier.cleanDirectory(tempDir);
                tempDir.delete();
            }
        }
    }

    /**
     * Compares canonical paths, so '..' segments and symlinks are resolved first; the target must
     * be the base itself or lie beneath it. Appending the separator stops a sibling such as
     * /a/base2 from passing as inside /a/base.
     */
    private static void ensureInside(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside target dir: " + target.getPath());
        }
    }

    /**
     * Deletes whatever already sits at that name so the later renameTo can succeed; the returned
     * File may not exist yet.
     */
    private static File getFreshFile(File destDir, String newFileName) {
        File dstFile = new File(destDir, newFileName);
        if (dstFile.exists()) {
            FileCopier.cleanDirectory(dstFile);
            dstFile.delete();
        }
        return dstFile;
    }

    /**
     * Deletes everything under dir, depth first, but leaves dir itself in place; a missing dir is
     * a no-op.
     */
    public static void clearDirectory(@NonNull File dir) {
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearDirectory(file);
                }

                file.delete();
            }
        }
    }

    /**
     * "8859_1" is a Java alias for ISO-8859-1; if the lookup throws, the platform default charset
     * is used instead.
     */
    public static Charset getIso88591Charset() {
        try {
            return Charset.forName("8859_1");
        } catch (Exception e2) {
            return Charset.defaultCharset();
        }
    }

    /**
     * Splits the entry name on '/', converts each segment separately, creates the parent folders,
     * and returns the file for the last segment without creating it. For example, a/b/c.txt under
     * T gives T/a/b/c.txt, with T/a/b made on disk.
     */
    private static File buildEntryFile(String destPath, String entryName, Charset charset) throws UnsupportedEncodingException {
        String[] pathArray = entryName.split("/");
        File f = new File(destPath);
        if (pathArray.length >= 1) {
            for (int i = 0; i < pathArray.length - 1; i++) {
                String filepath = convertToGb2312(pathArray[i], charset);
                f = new File(f, filepath);
            }
            if (!f.exists()) {
                f.mkdirs();
            }
            String filepath = convertToGb2312(pathArray[pathArray.length - 1], charset);
            f = new File(f, filepath);
        }
        return f;
    }

    /**
     * Turns the string back into bytes in the given charset, then decodes those bytes as GB2312.
     * With ISO-8859-1 each char maps back to one original byte. On any failure, including a null
     * charset or a name ISO-8859-1 can't hold (one the zip already decoded as UTF-8), the input is
     * returned unchanged.
     */
    private static String convertToGb2312(String input, Charset standardCharset) {
        try {
            if (standardCharset != null &&
                    standardCharset.equals(getIso88591Charset())) {
                if (!standardCharset.newEncoder().canEncode(input)) {
                    return input;
                }
                return new String(input.getBytes("8859_1"), "GB2312");
            } else {
                return new String(input.getBytes(standardCharset.name()), "GB2312");
            }
        } catch (Throwable e) {
            return input;
        }
    }

    /**
     * Case-sensitive suffix check; path must not be null.
     */
    public static boolean isApkFile(String path) {
        return path.endsWith(".apk");
    }

    /**
     * Renames the file to its path plus the current millis before deleting it, which frees the
     * original name at once; e.g. /d/a.log becomes /d/a.log followed by the digits. If the rename
     * fails, the new path doesn't exist, so false is returned and the original stays.
     */
    public static boolean forceDelete(File file) {
        final File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(tempFile);
        return tempFile.delete();
    }

    /**
     * Copies in 8 KB chunks and closes both streams, including the caller's input, whether or not
     * the copy worked. Returns true only when the end of input was reached.
     */
    public static boolean copyStreamToFile(InputStream in, String toPath) {
        OutputStream out = null;
        boolean ret = false;
        try {
            out = new FileOutputStream(toPath);
            int len;
            byte[] buffer = new byte[8192];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        return ret;
    }

    /**
     * Returns the resolved real path when there is one. Otherwise it copies the file at the Uri's
     * path into the temp folder under the Uri's last segment and returns that copy's path, or null
     * if the copy fails.
     */
    public static String getPathFromUri(ContentResolver context, Uri intentData) {
        String path = UriUtil.getRealPathFromUri(context, intentData);
        if (path == null) {
            String uripath = intentData.toString();
            // The substring keeps the leading '/', which serves as the separator after TMP_DIR;
            // for example .../a.jpg becomes TMP_DIR/a.jpg.
            final String TMP_FILENAME =  uripath.substring(uripath.lastIndexOf('/'));
            path = KwaiApp.TMP_DIR + TMP_FILENAME;
            try {
                InputStream inputStream = new FileInputStream(intentData.getPath());
                if (!FileUtils.copyStreamToFile(inputStream, path)) {
                    path = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
        }
        return path;
    }

    /** Writes {@code bitmap} as a JPEG into the photo folder and returns the new file. */
    public static File saveBitmap(Bitmap bitmap) throws IOException {
        // Fails early with IOException when the photo folder is missing and can't be created.
        if (!KwaiApp.PHOTO_DIR.exists() && !KwaiApp.PHOTO_DIR.mkdirs()) {
            throw new IOException("cannot create " + KwaiApp.PHOTO_DIR);
        }
        File file = new File(KwaiApp.PHOTO_DIR, "IMG_" + System.currentTimeMillis() + ".jpg");
        BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath(), 90);
        return file;
    }

    /**
     * Returns a new, uniquely named temp_photo*.jpg in the temp folder, or null when the file
     * can't be created.
     */
    public static File createTempPhotoFile() {
        File tempFile = null;
        try {
            if (!KwaiApp.TMP_DIR.exists()) {
                KwaiApp.TMP_DIR.mkdirs();
            }
            tempFile = File.createTempFile("temp_photo", ".jpg", KwaiApp.TMP_DIR);
        } catch (IOException ignored) {
        }
        return tempFile;
    }

}
