/*
 * Sets up storage paths in two steps: the application phase calls StoragePaths.init, and the later
 * init phase asks StoragePaths to make sure its directories exist.
 */
package com.valtalix.android.kinder.camera.manager.init;

import android.app.Application;
import android.content.Context;

import com.valtalix.android.kinder.camera.config.StoragePaths;

/**
 * 初始化文件路径
 */
public class FilePathInitModule implements InitModule {

    @Override
    public void onApplicationInit(Application application) {
        StoragePaths.init();
    }

    @Override
    public void onActivityCreate(Context context) {

    }

    @Override
    public void onInit(Context context) {
        StoragePaths.ensureDirectories();
    }
}
