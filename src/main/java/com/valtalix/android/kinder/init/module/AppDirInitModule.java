/*
 * Works in two steps. attach only assigns the KwaiApp directory fields, early and on the calling
 * thread, and init later creates the directories on the module worker thread. createDirectories
 * reads those fields, so initDirs must run first.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

import java.io.File;

/**
 * Points the app's directories (photos, cache, video cache, projects, updates ...) at its storage
 * and creates them: the app's external files directory while external storage is mounted, its
 * internal files directory otherwise.
 */
public class AppDirInitModule extends BaseInitModule {

    @Override
    public void attach(Context context) {
        initDirs(context);
    }

    @Override
    public void init(Application application) {
        runAsync(() -> createDirectories(application));
    }

    /** Sets every directory under the app's current storage root. */
    public static void initDirs(Context context) {
        // getExternalFilesDir returns null when external storage is not available, which selects
        // the internal files directory instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        KwaiApp.ROOT_DIR = root;
        // Photos go straight into the root; every other directory is a hidden subdirectory of it.
        KwaiApp.PHOTO_DIR = root;
        KwaiApp.TMP_DIR = new File(root, ".files");
        KwaiApp.CACHE_DIR = new File(root, ".cache");
        KwaiApp.VIDEO_CACHE_DIR = new File(root, ".video_cache");
        KwaiApp.PROJECT_DIR = new File(root, ".project");
        KwaiApp.ADV_EDIT_DIR = new File(root, ".advedit");
        // Nested inside ADV_EDIT_DIR. mkdirs creates missing parents, so the order of the array
        // below does not matter.
        KwaiApp.ADV_STICKER_DIR = new File(KwaiApp.ADV_EDIT_DIR, ".adv_sticker");
        KwaiApp.VIDEO_CONTEXT_DIR = new File(root, ".video_context");
        KwaiApp.PLAYER_CACHE_DIR = new File(root, ".awesome_cache");
        KwaiApp.UPLOAD_WORK_CACHE_DIR = new File(root, ".upload_work_cache");
        KwaiApp.UPDATE_APK_DIR = new File(root, ".update");
    }

    /** Creates the directories that are missing. */
    public static void createDirectories(Context context) {
        // The context parameter is not used; every path comes from the KwaiApp fields. ROOT_DIR is
        // created through PHOTO_DIR, which is the same file.
        File[] dirs = {KwaiApp.PHOTO_DIR, KwaiApp.TMP_DIR, KwaiApp.CACHE_DIR, KwaiApp.VIDEO_CACHE_DIR,
                KwaiApp.PROJECT_DIR, KwaiApp.ADV_EDIT_DIR, KwaiApp.ADV_STICKER_DIR, KwaiApp.VIDEO_CONTEXT_DIR,
                KwaiApp.PLAYER_CACHE_DIR, KwaiApp.UPLOAD_WORK_CACHE_DIR, KwaiApp.UPDATE_APK_DIR};
        for (File dir : dirs) {
            if (!dir.exists()) {
                // The result of mkdirs is ignored, so a directory that can't be created is skipped
                // without notice.
                dir.mkdirs();
            }
        }
    }
}
