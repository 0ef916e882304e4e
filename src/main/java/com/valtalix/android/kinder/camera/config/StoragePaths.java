/*
 * Builds the file-system paths that the camera code reads and writes, from two roots. The first is
 * a Kinder folder under the app context's data directory (kinderDir, returned by getBaseDir and
 * getKinderDir). The second is the app's external files directory, with an external-storage Kinder
 * folder as its fallback. init must run before any kinderDir-based getter: until then kinderDir is
 * null, and Java string concatenation turns it into the text "null", giving paths such as
 * "nullmusic/". ensureDirectories creates the main folder tree up front, while each new...Path
 * method stamps a file name with the current time to the second and creates its parent folder on
 * demand. GIF, JPG and MP4 outputs go to the album folder reported by SystemAlbumPathUtils, and
 * the other files go under the app's own folders.
 */
package com.valtalix.android.kinder.camera.config;

import android.text.TextUtils;

import com.valtalix.android.kinder.camera.util.StorageUtils;
import com.valtalix.android.kinder.camera.util.SystemAlbumPathUtils;
import com.valtalix.android.kinder.utils.resource.ResourceManager;
import com.velbeno.utility.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StoragePaths {

    /**
     * Resolved once, when the class loads, from the external storage root; in this class only
     * loggerDir is built from it.
     */
    private static final String kinderRoot = StorageUtils.getExternalStorageRootPath() + "/Kinder/";
    public static final String loggerDir = kinderRoot + "westeros_logger";
    public static final String[] modelDirNames = {"artracking", "stdface", "virtual_shader"};
    /**
     * Set by init; ensureDirectories reads it before creating kinderDir and the .nomedia marker.
     */
    private static boolean initialized = false;
    /**
     * Root for every getBaseDir-based path; null until init runs, and it ends in a separator so
     * getters append names directly.
     */
    private static String kinderDir;

    /**
     * Computes kinderDir through buildInitialKinderDir and records that init has run.
     */
    public static void init() {
        initialized = true;
        kinderDir = buildInitialKinderDir();
    }

    /**
     * Creates each working folder that is missing, then lets SystemAlbumPathUtils set up the album
     * save path; mkdirs results are ignored, so a folder that cannot be created goes unreported
     * here.
     */
    public static void ensureDirectories() {
        File file = new File(getBaseDir());
        if (!file.exists()) {
            file.mkdirs();
        }

        if (!initialized) {
            file = new File(kinderDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        if(!initialized) {
            file = new File(nomediaFile());
            // A directory occupying the .nomedia path is removed so that an empty marker file can
            // be created there instead.
            if (file.exists() && !file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // tempDir and compressDir both sit inside videoDir, so mkdirs creates videoDir along the
        // way.
        File tempDir = new File(tempDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File compressDir = new File(compressDir());
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }

        File pictureDir = new File(pictureDir());
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }

        // thumbnailDir sits inside pictureDir; mkdirs would create both even if the order of these
        // steps changed.
        File thumbnailDir = new File(thumbnailDir());
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdirs();
        }

        SystemAlbumPathUtils.initAlbumSavePath();
    }


    /**
     * Names the file with the pattern yyyy_MM_dd_HH_mm_ss appended directly to the album path,
     * with no separator added, so two calls within the same second return the same path.
     */
    public static String newGifPath() {
        String album = SystemAlbumPathUtils.getAlbumSavePathOrDefault();
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filePath = album + sf.format(date) + ".gif";
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return filePath;
    }

    /**
     * Same naming scheme as newGifPath, with a .jpg extension, in the album folder.
     */
    public static String newJpgPath() {
        String album = SystemAlbumPathUtils.getAlbumSavePathOrDefault();
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filePath = album + sf.format(date) + ".jpg";
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return filePath;
    }

    /**
     * Time-stamped JPG in the app's picture folder rather than the album; the parent folder is
     * created if missing.
     */
    public static String newPicturePath() {
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileName = pictureDir() + sf.format(date) + ".jpg";
        File file = new File(fileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return fileName;
    }

    /**
     * Time-stamped MP4 in videoDir/temp, the same folder ensureDirectories creates.
     */
    public static String newTempVideoPath(){
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileName = tempDir()+sf.format(date)+".mp4";
        File file = new File(fileName);
        File parentFile = file.getParentFile();
        if(!parentFile.exists()){
            parentFile.mkdirs();
        }
        return fileName;
    }

    /**
     * Same naming scheme as newGifPath, with an .mp4 extension, in the album folder.
     */
    public static String newMp4Path() {
        String album = SystemAlbumPathUtils.getAlbumSavePathOrDefault();
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filePath = album + sf.format(date) + ".mp4";
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return filePath;
    }

    public static String faceDetectDir() {
        return getBaseDir() + "face_detect" + File.separator;
    }

    public static String photoMovieDir() {
        return getBaseDir() + "photo_movie" + File.separator;
    }

    public static String modelDir() {
        return getBaseDir() + "model" + File.separator;
    }

    /**
     * Returns the same value as getBaseDir.
     */
    public static String getKinderDir() {
        return kinderDir;
    }

    /**
     * Built from getExternalKinderDir, not kinderDir, so downloads land under the external root.
     */
    public static String downloadDir() {
        return getExternalKinderDir() + File.separator + "download" + File.separator;
    }

    public static String videoDir() {
        return getExternalKinderDir() + File.separator + "video" + File.separator;
    }

    public static String tempDir() {
        return videoDir() + "temp" + File.separator;
    }

    public static String musicDir() {
        return getBaseDir() + "music" + File.separator;
    }

    /**
     * Uses getKinderDir, which equals getBaseDir, so mv sits beside the other base-dir folders.
     */
    public static String mvDir() {
        return getKinderDir() + "mv" + File.separator;
    }

    public static String themeResourceDir() {
        return getBaseDir() + "theme_resource" + File.separator;
    }

    /**
     * Unlike the neighbouring folder getters, this one creates the folder before returning its
     * path.
     */
    public static String filterDir() {
        String filterPath = getBaseDir() + "theme_resource" + File.separator + "filter" + File.separator;
        File filterDir = new File(filterPath);
        if (!filterDir.exists()) {
            filterDir.mkdirs();
        }
        return filterPath;
    }

    public static String compressDir() {
        return videoDir() + "compress" + File.separator;
    }

    public static String okhttpCacheDir() {
        return getBaseDir() + "okhttpCache" + File.separator;
    }

    public static String pictureDir() {
        return getExternalKinderDir() + File.separator + "picture" + File.separator;
    }

    /**
     * Comes from ResourceManager's human-detect category, not from either root in this class.
     */
    public static String humanDetectModelPath() {
        return ResourceManager.getResourceDir2(ResourceManager.Category.HUMAN_DETECT_MODEL);
    }

    public static String thumbnailDir() {
        return pictureDir() + "thumbnail" + File.separator;
    }

    /**
     * Uses the compact yyyyMMdd_HHmmss stamp, unlike the other new...Path methods, and writes into
     * pictureDir/thumbnail.
     */
    public static String newThumbnailPath() {
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = pictureDir() + "thumbnail" + File.separator + sf.format(date) + ".jpg";
        File file = new File(fileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return fileName;
    }

    /**
     * Path of the .nomedia marker in the base folder, which ensureDirectories creates as an empty
     * file.
     */
    public static String nomediaFile() {
        return getBaseDir()+".nomedia";
    }

    public static String stickerDir(){
        return getBaseDir()+"sticker"+ File.separator;
    }

    /**
     * The same deform/config.json location as deformConfigAbsolutePath, but relative, for callers
     * that supply their own root.
     */
    public static String deformConfigRelativePath() {
        return "deform" + File.separator + "config.json";
    }

    /**
     * Creates kinderDir/deform if missing; getAbsolutePath drops the trailing separator, so it is
     * added back before config.json.
     */
    public static String deformConfigAbsolutePath() {
        File deformDir = new File(kinderDir + "deform" + File.separator);
        if (!deformDir.exists()) {
            deformDir.mkdirs();
        }
        return deformDir.getAbsolutePath() + File.separator + "config.json";
    }

    public static String getBaseDir() {
        return kinderDir;
    }

    /**
     * The app context's data directory plus /Kinder/; the trailing separator is what lets the
     * getters append folder names without one.
     */
    private static String buildInitialKinderDir() {
        StringBuilder sb = new StringBuilder(StorageUtils.getDataDirPath(AppConfig.appContext));
        sb.append(File.separator).append("Kinder").append(File.separator);
        return sb.toString();
    }

    /**
     * Kinder folder at the external storage root, ending in a separator; it serves as the fallback
     * for getExternalKinderDir.
     */
    public static String getInternalKinderDir() {
        return StorageUtils.getExternalStorageRootPath() + File.separator + "Kinder" + File.separator;
    }

    /**
     * Returns the app's external files directory, or the fallback when StorageUtils reports null
     * or an empty string, since TextUtils.isEmpty covers both.
     */
    public static String getExternalKinderDir() {
        String dir = StorageUtils.getExternalFilesDirPath(AppConfig.appContext);

        if (TextUtils.isEmpty(dir)) {
            dir = getInternalKinderDir();
        }
        return dir;
    }
}
