/*
 * A static flag guarded by the class lock makes repeated and concurrent calls to init start the
 * SDK only once.
 */
package com.valtalix.android.kinder.business.edit.util;

import com.getkeepsafe.relinker.ReLinker;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.util.EditorSdkUtils;

/**
 * Starts the video editor SDK once for the process, before the clip screen plays or exports.
 */
public final class EditorInitHelper {
    private static boolean sInitialized;

    private EditorInitHelper() {
    }

    public static synchronized void init() {
        if (sInitialized) {
            return;
        }
        // Set before the SDK call, so if that call throws, later calls do not try again.
        sInitialized = true;
        EditorSdkUtils.initEditorSdk(KwaiApp.getAppContext(), StoragePaths.videoDir(), tag -> {
            // Each native library the SDK asks for by name is logged, then loaded through
            // ReLinker.
            LogManager.logInfo("EditorInitHelper", "loadLibrary->" + tag);
            ReLinker.loadLibrary(KwaiApp.getAppContext(), tag);
        });
    }
}
