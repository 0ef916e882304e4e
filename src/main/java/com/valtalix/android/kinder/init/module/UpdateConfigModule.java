/*
 * Once per process, after the user is logged in, restores the deform config file from bundled
 * assets if it is missing or empty, then requests the config from the service. A background task
 * records the result in ResourceManager and, when the network is up, reloads filter resources and
 * refreshes the model and human-detect model categories that need a download. App foreground and
 * home-activity creation both run the same check on the module pool, and the flag decides which
 * call actually sends the request.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.editor.material_model.MvDataManager;
import com.valtalix.android.kinder.init.InitModule;
import com.valtalix.android.kinder.model.response.ConfigResponse;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.utils.resource.ResourceManager;
import com.velbeno.utility.Log;
import com.velbeno.utility.thread.SafeRunnable;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

public class UpdateConfigModule extends InitModule {
    /**
     * Set by the first call made while logged in and never reset here, so a failed request is not
     * retried by later triggers in the same process.
     */
    private boolean configRequested = false;

    @Override
    public void onApplicationCreate2(Application application) {
        super.onApplicationCreate2(application);
    }

    private void updateConfigIfLoggedIn(Context context) {
        // When the user is not logged in the flag stays false, so the next trigger tries again.
        if (KwaiApp.ME.isLogin() && !configRequested) {
            configRequested = true;
            File file=new File(StoragePaths.deformConfigAbsolutePath());
            // A zero-length file counts as missing, so a file that was created here but whose copy
            // then failed is filled again on a later run.
            if(!file.exists() || file.length()==0){
                Log.d("devuser","devuser_asset  ~~~~");
                try {
                    file.createNewFile();
                    FileUtils.copyAssetToFile(StoragePaths.deformConfigRelativePath(),file.getAbsolutePath());
                } catch (IOException e) {
                    // A failed copy is only logged; the config request below still goes out.
                    e.printStackTrace();
                    Log.d("devuser","devuser_asset  ~~~~error :"+e.getMessage());
                }
            }

            Log.d("devuser","devuser_asset  ~~*******~~");
            // ResultUnwrapper turns the service result into the ConfigResponse payload before the
            // first consumer runs; errors from the request or the unwrapping go to the second
            // consumer.
            KwaiApp.getKinderService().updateConfig(8).map(new ResultUnwrapper<>()).subscribe(new Consumer<ConfigResponse>() {
                @Override
                public void accept(ConfigResponse configResponse) throws Exception {
                    onConfigResponse(configResponse);
                }

                public void onConfigResponse(ConfigResponse response) throws Exception {
                    // The resource work is handed to AsyncExecutor. The try below stops at the
                    // first exception, so a failure in one category skips every category after it.
                    AsyncExecutor.submit(new SafeRunnable() {
                        @Override
                        protected void execute() {
                            try {
                                Log.d(logTag, "updateConfig: " + GsonHolder.JsonUtil.toJson(response) + " " + NetworkUtils.isNetworkAvailable(context));
                                // Runs before the network check, so the config is recorded even
                                // when offline.
                                ResourceManager.initOldConfig(response);

                                if (NetworkUtils.isNetworkAvailable(context)) {

                                    // 根据config去检查更新滤镜、模型
                                    Log.d(logTag, "isNeedDownload filter: " + ResourceManager.isNeedDownload(response, ResourceManager.Category.FILTER));
                                    // Filters are reloaded whenever the network is up; the
                                    // isNeedDownload result above only goes to the log.
                                    MvDataManager.Companion.getInstance().loadFilterResources(null);

                                    Log.d(logTag, "isNeedDownload model: " + ResourceManager.isNeedDownload(response, ResourceManager.Category.MODEL));
                                    if (ResourceManager.isNeedDownload(response, ResourceManager.Category.MODEL)) {
                                        // The old files are deleted first, so they are gone before
                                        // the new download starts.
                                        ResourceManager.deleteCategoryResource(ResourceManager.Category.MODEL);
                                        ResourceManager.download(response, ResourceManager.Category.MODEL, null);
                                    }

                                    Log.d(logTag, "isNeedDownload human detect model: " + ResourceManager.isNeedDownload(response, ResourceManager.Category.HUMAN_DETECT_MODEL));
                                    if (ResourceManager.isNeedDownload(response, ResourceManager.Category.HUMAN_DETECT_MODEL)) {
                                        ResourceManager.deleteCategoryResource(ResourceManager.Category.HUMAN_DETECT_MODEL);
                                        ResourceManager.download(response, ResourceManager.Category.HUMAN_DETECT_MODEL, null);
                                    }
                                }
                            } catch (Exception e) {
                                LogManager.logException(logTag, "updateConfig failed=", e);
                            }
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onConfigError(throwable);
                }

                public void onConfigError(Throwable throwable) throws Exception {
                    // Only logs the error; configRequested stays true.
                    LogManager.logException(logTag, "updateConfig failed=", throwable);
                }
            });
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Runs off the calling thread; the login check and the one-time flag are handled inside
        // updateConfigIfLoggedIn.
        runOnModulePool(() -> updateConfigIfLoggedIn(KwaiApp.getAppContext()));
    }

    @Override
    public void onHomeActivityCreate(BaseActivity activity) {
        super.onHomeActivityCreate(activity);
        runOnModulePool(() -> updateConfigIfLoggedIn(KwaiApp.getAppContext()));
    }
}
