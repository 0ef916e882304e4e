/*
 * Computes the size once per start on the module pool; getCacheSize returns 0 until that task has
 * finished.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

import java.io.File;

/**
 * Works out, off the main thread, how many bytes the app's caches hold; the settings screen
 * shows it.
 */
public class CacheSizeCalculateInitModule extends BaseInitModule {
    /**
     * Volatile because it is written on the pool thread and read from other threads.
     */
    private static volatile long cacheSize;

    public static long getCacheSize() {
        return cacheSize;
    }

    @Override
    public void init(Application application) {
        if (isEnabled()) {
            postToModulePoolDelayed(() -> {
                // Only these three directories are counted; the player, project and other
                // directories are not.
                cacheSize = sizeOf(KwaiApp.CACHE_DIR) + sizeOf(KwaiApp.VIDEO_CACHE_DIR) + sizeOf(KwaiApp.TMP_DIR);
                log("cache size->" + cacheSize);
            });
        }
    }

    /**
     * Recursive: a file counts its length, a directory counts the sum of its contents, and a null
     * or missing path counts 0. Example: files of 100 and 250 bytes plus a subdirectory holding 50
     * bytes give 400.
     */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory can't be read, and that directory then counts
        // as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
