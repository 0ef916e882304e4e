/*
 * Runs startup work by fanning each phase out to a fixed list of modules. Each phase method walks
 * the same list in insertion order and calls the matching hook on every module. The modules share
 * nothing through this class except the order they run in.
 */
package com.valtalix.android.kinder.camera.manager.init;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InitService implements IInitService {

    private static InitService sInitService;
    private List<InitModule> mInitModules = new ArrayList<>();

    public InitService() {
        // The order added here is the order every phase uses: HTTP params, then downloads, then
        // file paths.
        mInitModules.add(new HttpCommonInitModule());
        mInitModules.add(new DownloadInitModule());
        mInitModules.add(new FilePathInitModule());
    }

    /**
     * The context is not used; the first call creates the shared instance while holding the class
     * lock.
     */
    public static InitService getInstance(Context context) {
        if (sInitService == null) {
            synchronized (InitService.class) {
                if (sInitService == null) {
                    sInitService = new InitService();
                }
            }
        }
        return sInitService;
    }

    @Override
    public void onApplicationCreate(Application application) {
        for (InitModule initModule : mInitModules) {
            initModule.onApplicationInit(application);
        }
    }

    @Override
    public void onActivityCreate(Context context) {
        for (InitModule initModule : mInitModules) {
            initModule.onActivityCreate(context);
        }
    }

    @Override
    public void init(Context context) {
        for (InitModule initModule : mInitModules) {
            initModule.onInit(context);
        }
    }
}
