/*
 * Keeps downloadable resource packs in step with a server config. Each Category maps one config
 * field (a zip name on the CDN) to a local directory. A request fetches the config, starts a
 * DownloadManager task, and on a network error or a bad zip falls back through the config's URL
 * prefixes. It then unzips on a background task and records the installed name in
 * ResourceConfigStore. Progress and outcome go out as local broadcasts on one status action.
 * initOldConfig must run before isNeedDownload can compare against a saved baseline, and the
 * config being downloaded sits in one static field shared by all categories.
 */
package com.valtalix.android.kinder.utils.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.async.AsyncExecutor;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.model.response.ConfigResponse;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.utils.download.DownloadNoSpaceListener;
import com.velbeno.download.DownloadListener;
import com.velbeno.download.DownloadManager;
import com.velbeno.download.DownloadTask;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileCopier;
import com.velbeno.utility.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class ResourceManager {

    /**
     * Package-visible alias used by the Category constants; it writes at debug level under the
     * same tag as logDebug.
     */
    static void logInfo(String s) {
        logDebug(s);
    }

    /**
     * Package-visible alias for logException, writing at error level together with the throwable.
     */
    static void logError(String s, Throwable e) {
        logException(s, e);
    }

    /**
     * Monotonic start time of the latest download task per category, read in completed() to log
     * how long the transfer took.
     */
    private static final Map<ResourceManager.Category, Long> downloadStartTimes = new HashMap<>();
    /**
     * Wall-clock time of the latest download() request per category; each new request overwrites
     * the entry.
     */
    private static final Map<ResourceManager.Category, Long> downloadRequestTimes = new HashMap<>();
    /**
     * DownloadManager id of the latest task per category; a CDN fallback replaces the entry, so
     * the running checks look at the newest attempt.
     */
    private static final Map<ResourceManager.Category, Integer> downloadIds = new HashMap<>();
    /**
     * Baseline of installed resource names, loaded or created by initOldConfig and then updated
     * field by field by each category's markHaveDownloaded; null means no baseline exists yet in
     * memory.
     */
    private static ConfigResponse oldConfig = null;

    /**
     * Acts only when a config is given and no baseline is held, so repeated calls do nothing. The
     * stored JSON is parsed first. If that throws or yields null, the given config is cloned,
     * resetResourceVersion is called on the clone, and the result is saved as the new baseline.
     */
    public static void initOldConfig(ConfigResponse configResponse) {
        logDebug("initOldConfig->" + configResponse + "," + oldConfig);
        if (configResponse != null && oldConfig == null) {
            try {
                // A syntax error is logged and leaves oldConfig null, which sends control into the
                // fallback below.
                oldConfig = new Gson().fromJson(getResourceConfig(), ConfigResponse.class);
            } catch (JsonSyntaxException e) {
                logException("initOldConfig", e);
            }
            if (oldConfig == null) {
                oldConfig = configResponse.clone();
                oldConfig.resetResourceVersion();
                ResourceConfigStore.saveConfig(new Gson().toJson(oldConfig));
            }
        }
    }

    /**
     * Reads the raw baseline JSON from ResourceConfigStore for initOldConfig; an empty stored
     * value comes back as an empty string.
     */
    public static String getResourceConfig() {
        logDebug("getResourceConfig");
        String json = ResourceConfigStore.loadConfig();
        if (StringUtils.isEmpty((CharSequence) json)) {
            json = "";
            if (!StringUtils.isEmpty((CharSequence) json)) {
                ResourceConfigStore.saveConfig(json);
            }
        }
        return json;
    }

    /**
     * No config means nothing to fetch (false). No baseline means the category must be fetched
     * (true). Otherwise the category compares its own config field and checks its directory, as
     * traced in FILTER.needDownload.
     */
    public static boolean isNeedDownload(ConfigResponse config, @NonNull ResourceManager.Category category) {
        boolean result;
        if (config == null) {
            result = false;
            logDebug("isNeedDownload false->" + category + "," + config);
        } else if (oldConfig == null) {
            result = true;
            logDebug("isNeedDownload true->" + category + "," + config);
        } else {
            result = category.needDownload(oldConfig, config);
            logDebug("isNeedDownload->" + category + "," + config + "," + result);
        }

        return result;
    }

    @NonNull
    public static String getResourceDir2(@NonNull ResourceManager.Category category) {
        String result = category.getResourceDir();
        logDebug("getResourceDir->" + result);
        return result;
    }

    /**
     * The four send methods share one action and three extras so a single receiver can follow a
     * category: failed and canceled report progress 0, success reports 1, and downloading reports
     * the live fraction.
     */
    private static void sendDownloadFailedEvent(ResourceManager.Category category) {
        logDebug("dispatchDownloadFailedEvent:" + category);
        Intent intent = new Intent("resource.intent.action.DOWNLOAD_STATUS");
        intent.putExtra("resource.intent.action.EXTRA_STATUS", ResourceIntent.Status.FAILED);
        intent.putExtra("resource.intent.action.EXTRA_CATEGORY", category);
        intent.putExtra("resource.intent.action.EXTRA_PROGRESS", 0F);
        LocalBroadcastManager.getInstance(KwaiApp.getAppContext()).sendBroadcast(intent);
    }

    private static void sendDownloadSuccessEvent(ResourceManager.Category category) {
        logDebug("dispatchDownloadSuccessEvent:" + category);
        Intent intent = new Intent("resource.intent.action.DOWNLOAD_STATUS");
        intent.putExtra("resource.intent.action.EXTRA_STATUS", ResourceIntent.Status.SUCCESS);
        intent.putExtra("resource.intent.action.EXTRA_CATEGORY", category);
        intent.putExtra("resource.intent.action.EXTRA_PROGRESS", 1F);
        LocalBroadcastManager.getInstance(KwaiApp.getAppContext()).sendBroadcast(intent);
    }

    private static void sendDownloadCanceledEvent(ResourceManager.Category category) {
        logDebug("dispatchDownloadCancelsEvent:" + category);
        Intent intent = new Intent("resource.intent.action.DOWNLOAD_STATUS");
        intent.putExtra("resource.intent.action.EXTRA_STATUS", ResourceIntent.Status.CANCELED);
        intent.putExtra("resource.intent.action.EXTRA_CATEGORY", category);
        intent.putExtra("resource.intent.action.EXTRA_PROGRESS", 0F);
        LocalBroadcastManager.getInstance(KwaiApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * progress is a fraction from 0 to 1; the log shows it as a truncated percent, e.g. 0.375
     * becomes 37.
     */
    private static void sendDownloadProgressEvent(ResourceManager.Category category, float progress) {
        logDebug("dispatchDownloadProgressEvent->" + category + "," + (int) (100 * progress));
        Intent intent = new Intent("resource.intent.action.DOWNLOAD_STATUS");
        intent.putExtra("resource.intent.action.EXTRA_STATUS", ResourceIntent.Status.DOWNLOADING);
        intent.putExtra("resource.intent.action.EXTRA_CATEGORY", category);
        intent.putExtra("resource.intent.action.EXTRA_PROGRESS", progress);
        LocalBroadcastManager.getInstance(KwaiApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Fetches a fresh config and downloads without a listener; the broadcast receiver below uses
     * this path.
     */
    public static void downloadCategory(final ResourceManager.Category category) {
        downloadCategoryWithCallback(category, null);
    }

    /**
     * Does not consult isNeedDownload: the fresh config from updateConfig is unwrapped and handed
     * to download(). If the config request fails, no download is attempted. Instead the failure
     * broadcast is sent and the listener, if any, gets code -1 with the throwable's message.
     */
    public static void downloadCategoryWithCallback(final ResourceManager.Category category, final ResourceListener listener) {
        logDebug("download->" + category);
        KwaiApp.getKinderService().updateConfig(8)
                .map(new ResultUnwrapper<ConfigResponse>())
                .subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse configResponse) {
                        // download() ignores this request when a task for the category is still
                        // running.
                        download(configResponse, category, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError("updateConfig failed->" + category, throwable);
                        sendDownloadFailedEvent(category);
                        if (listener != null) {
                            listener.onFailed(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes the whole installed directory for the category, including any .nomedia marker.
     */
    public static void deleteCategoryResource(ResourceManager.Category category) {
        logDebug("deleteCategoryResource->" + category);
        File dir = new File(category.getResourceDir());
        FileCopier.deleteDirectory(dir);
    }

    /**
     * True only while the latest recorded task id for the category is running in DownloadManager;
     * a category with no task started in this process has no id and reports false.
     */
    public static boolean isCategoryResourceDownloading(ResourceManager.Category category) {
        logDebug("isCategoryResourceDownloading->" + category);
        Integer downloadId = downloadIds.get(category);
        return downloadId != null && DownloadManager.getInstance().isRunning(downloadId);
    }

    /**
     * Files on disk count as downloaded only when no task for the category is in flight, since a
     * finishing task moves the current directory aside and replaces it.
     */
    public static boolean hasDownloaded(ResourceManager.Category category) {
        logDebug("hasDownLoaded->" + category);
        return isResourceExist(category) && !isCategoryResourceDownloading(category);
    }

    /**
     * dir.list() returns null when the path is missing or not a directory, so the null check
     * covers both; an existing but empty directory also counts as absent.
     */
    public static boolean isResourceExist(ResourceManager.Category category) {
        logDebug("isResourceExist->" + category);
        File dir = new File(getResourceDir2(category));
        String[] files = dir.list();
        return dir.exists() && files != null && files.length > 0;
    }

    /**
     * Config of the most recent download() call for any category. markHaveDownloaded reads the
     * installed name from it and tryDownloadWithNextCdn reads its URL prefixes, so a newer request
     * for another category changes what an older task's fallback and bookkeeping see.
     */
    private static ConfigResponse downloadingConfig;
    static {
        // Registered when the class first loads: any component can request a category by sending
        // the DOWNLOAD_RESOURCE local broadcast with the category as a serializable extra.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the process whose name equals KwaiApp.PACKAGE acts on the request; every
                // other process ignores the broadcast.
                if (!KwaiApp.PACKAGE.equals(ProcessUtils.getProcessName(KwaiApp.getAppContext()))) {
                    return;
                }
                ResourceManager.Category category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                downloadCategory(category);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("resource.intent.action.DOWNLOAD_RESOURCE");
        LocalBroadcastManager.getInstance(KwaiApp.getAppContext()).registerReceiver(receiver, filter);
    }

    /**
     * Synchronized on the class, like tryDownloadWithNextCdn and unzipResource, so the running
     * check, the shared-config update and the id store do not interleave between callers. A
     * request for a category whose task is still running is dropped, and its callback is never
     * called.
     */
    public static synchronized void download(@NonNull ConfigResponse config, @NonNull final ResourceManager.Category category, ResourceListener callback) {
        logDebug("download->" + category + "," + config);
        Integer downloadId = downloadIds.get(category);
        if (downloadId == null || !DownloadManager.getInstance().isRunning(downloadId)) {
            downloadingConfig = config;
            downloadRequestTimes.put(category, System.currentTimeMillis());

            startDownloadTask(category.getDownloadUrl(config), category, callback);
        }
    }

    /**
     * Starts one transfer for one URL. The listener built here captures that URL so the error and
     * bad-zip paths can pass it to tryDownloadWithNextCdn, which calls back into this method with
     * the next prefix. The task id is stored only after DownloadManager.start returns.
     */
    private static void startDownloadTask(final String url, @NonNull final ResourceManager.Category category, final ResourceListener callback) {
        logDebug("start download " + category + ", " + url);
        downloadStartTimes.put(category, SystemClock.elapsedRealtime());
        // One-element arrays let the anonymous listener write these values, because captured
        // locals must be effectively final.
        final long[] readBytes = new long[1];
        final long[] totalBytes = new long[1];
        DownloadListener listener = new DownloadNoSpaceListener() {
            @Override
            public void error(DownloadTask task, Throwable error) {
                logError("download failed->" + category + ", " + url, error);
                // A true result means a task on the next prefix has taken over, so failure is
                // reported only when no prefix is left.
                boolean needDispatchFailedEvent = !tryDownloadWithNextCdn(url, category, callback);

                if (needDispatchFailedEvent) {
                    sendDownloadFailedEvent(category);
                    if (callback != null) {
                        callback.onFailed(-1, error.getMessage());
                    }
                }
            }

            @Override
            public void canceled(DownloadTask task) {
                super.canceled(task);
                sendDownloadCanceledEvent(category);
                if (callback != null) {
                    callback.onCanceled();
                }
            }

            @Override
            public void completed(final DownloadTask task) {
                super.completed(task);
                long timeConsumed = 0;
                // downloadStartTimes is keyed by category, so this measures from the latest task
                // start; unboxing a missing entry throws and is caught, leaving the time at 0.
                try {
                    timeConsumed = SystemClock.elapsedRealtime() - downloadStartTimes.get(category);
                } catch (Exception e) {
                    logError("completed", e);
                }
                logInfo("download success " + category + ", " + url + " spend time: " + timeConsumed);

                // Unzipping runs on AsyncExecutor rather than inside the listener callback. A bad
                // archive gets the same next-prefix retry as a network error, and only when no
                // prefix remains are the failure event and onFailed(-1, "zip failed") sent.
                AsyncExecutor.submit(() -> {
                    if (!unzipResource(new File(task.getTargetFilePath()), category, callback)) {
                        if (!tryDownloadWithNextCdn(url, category, callback)) {
                            sendDownloadFailedEvent(category);
                            if (callback != null) {
                                callback.onFailed(-1, "zip failed");
                            }
                        }
                    } else {
                        logInfo("completed category->" + category);
                    }
                });
            }

            @Override
            public void progress(DownloadTask task, int sofar, int total) {
                super.progress(task, sofar, total);
                readBytes[0] = sofar;
                totalBytes[0] = total;
                // Float division: 768 of 2048 bytes gives 0.375; a total of 0 yields Infinity or
                // NaN instead of an exception, and that value is passed on unchanged.
                sendDownloadProgressEvent(category, 1F * sofar / total);
                if (callback != null) {
                    callback.onProgress(1F * sofar / total);
                }
            }
        };
        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(url);
        // The archive lands in the app cache directory; unzipResource deletes it afterwards
        // whether or not extraction succeeds.
        request.setDestinationDir(KwaiApp.CACHE_DIR.getPath());
        int id = DownloadManager.getInstance().start(request, new DownloadListener[]{listener});
        ResourceManager.downloadIds.put(category, id);
        logDebug("sDownloadIds put->" + category);
    }

    /**
     * Finds the first prefix in mUrlPrefixes that the failed URL contains and restarts with it
     * replaced by the following prefix. With prefixes P0, P1, P2: P0/x.zip becomes P1/x.zip,
     * P1/x.zip becomes P2/x.zip, and P2/x.zip returns false because the loop never tests the last
     * prefix. String.replace swaps every occurrence. Fewer than two prefixes or a null downloading
     * config also return false.
     */
    private static synchronized boolean tryDownloadWithNextCdn(String url, @NonNull ResourceManager.Category category, ResourceListener callback) {
        logDebug("downloadUseNextCdn->" + url + "," + category);
        ConfigResponse response = downloadingConfig;
        if (response != null) {
            for (int i = 0; i < response.mUrlPrefixes.size() - 1; i++) {
                if (url.contains(response.mUrlPrefixes.get(i))) {
                    String nextUrl = url.replace(response.mUrlPrefixes.get(i), response.mUrlPrefixes.get(i + 1));
                    startDownloadTask(nextUrl, category, callback);
                    logDebug("try next cdn");
                    return true;
                }
            }
        }

        return false;
    }

    private static void logDebug(String s) {
        Log.debug("resourcemanager", s);
    }

    private static void logException(String s, Throwable e) {
        Log.error("resourcemanager", s, e);
    }

    /**
     * Synchronized on the class, so two categories never extract at once and extraction cannot
     * overlap download() or a fallback start. A missing zip returns false with no broadcast. An
     * IOException sends the failure broadcast and returns false. Success records the installed
     * name, broadcasts success and calls onSuccess.
     */
    synchronized static boolean unzipResource(File zipFile, @NonNull ResourceManager.Category category, ResourceListener callback) {
        logDebug("upZipResource->" + zipFile + "," + category);
        if (zipFile == null || !zipFile.exists()) {
            return false;
        }
        SystemClock.elapsedRealtime();
        File tmpDir = null;
        try {
            // new File(...).getPath() drops a trailing separator, so a resource dir like
            // PHOTO_DIR/effect_resource/ becomes the sibling
            // PHOTO_DIR/effect_resource_resource_<elapsed ms> and not a child of itself.
            tmpDir = new File(new File(category.getResourceDir()).getPath() + "_resource_" + SystemClock.elapsedRealtime());
            // rename current resource dir to tmpDir;
            new File(category.getResourceDir()).renameTo(tmpDir);

            // Every constant here keeps needRename false, so only the else branch runs; the other
            // variant also passes mResource to FileUtils.unzip.
            if (category.needRename()) {
                FileUtils.unzip(zipFile, category.getUnzipDir(), category.mResource, category.getCharset());
            } else {
                FileUtils.unzip(zipFile, category.getUnzipDir(), category.getCharset());
            }
            // The marker, the baseline update and the success event run only after extraction
            // returned without an exception, so a failed unzip never records the new name.
            addNoMediaFileIfNeeded(category);
            category.markHaveDownloaded();
            logDebug("unzip success " + zipFile.getAbsolutePath() + " to " + category.getUnzipDir());
            sendDownloadSuccessEvent(category);
            if (callback != null) {
                callback.onSuccess();
            }
            return true;
        } catch (IOException e) {
            sendDownloadFailedEvent(category);
            Log.error("resourcemanager", "unzip", e);
            return false;
        } finally {
            // Runs on every outcome once the zip exists: the downloaded archive and the
            // moved-aside previous directory are both removed.
            zipFile.delete();
            if (tmpDir != null) {
                FileCopier.deleteDirectory(tmpDir);
                tmpDir.delete();
            }
        }
    }

    /**
     * Drops an empty .nomedia file into a non-empty resource directory, the Android convention for
     * keeping the media scanner out of it. An existing marker is left alone, and a failed create
     * is only logged at debug level.
     */
    public static void addNoMediaFileIfNeeded(Category category) {
        logDebug("addNoMediaFileIfNeed->" + category);
        if (category.needAddNoMediaFile()) {
            File file = new File(category.getResourceDir());
            if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                File noMedia = new File(file, ".nomedia");
                if (!noMedia.exists()) {
                    try {
                        noMedia.createNewFile();
                    } catch (Throwable t) {
                        Log.debug("resourcemanager", "addNoMediaFileIfNeed failed. ", t);
                    }
                }
            }
        }
    }

    /**
     * Each constant binds one ConfigResponse field (the zip name), a local directory and the
     * matching baseline update. The base getResourceDir would append mResource to the unzip dir,
     * but every constant overrides it to return the unzip dir unchanged. Constants travel as
     * serializable broadcast extras.
     */
    public enum Category {
        FILTER("filter_resource", "ks://download_filter_resource") {
            @Override
            String getDownloadUrl(ConfigResponse config) {
                return config.mUrlPrefixes.get(0) + File.separator + config.mFilterResource;
            }

            @Override
            boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig) {
                boolean needDownload = true;
                if (StringUtils.isEmpty(newConfig.mFilterResource) || newConfig.mFilterResource.equals(oldConfig.mFilterResource)) {
                    File file = new File(getResourceDir());
                    if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                        needDownload = false;
                    }
                }
                return needDownload;
            }

            @Override
            String getUnzipDir() {
                return StoragePaths.mvDir();
            }

            @Override
            String getResourceDir() {
                return getUnzipDir();
            }

            @Override
            void markHaveDownloaded() {
                if (oldConfig == null) {
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(downloadingConfig));
                } else {
                    oldConfig.mFilterResource = downloadingConfig.mFilterResource;
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(oldConfig));
                }
            }

            @Override
            boolean needAddNoMediaFile() {
                return true;
            }

            @Override
            Charset getCharset() {
                return Charset.defaultCharset();
            }
        },
        MODEL("model_resource", "ks://download_model_resource") {
            @Override
            String getDownloadUrl(ConfigResponse config) {
                Log.debug("jdoe"," config :"+ config.mUrlPrefixes);
                return config.mUrlPrefixes.get(0) + File.separator + config.mModelResource;
            }

            @Override
            boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig) {
                boolean needDownload = true;
                if (StringUtils.isEmpty(newConfig.mModelResource) || newConfig.mModelResource.equals(oldConfig.mModelResource)) {
                    File file = new File(getResourceDir());
                    if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                        needDownload = false;
                    }
                }
                return needDownload;
            }

            @Override
            String getUnzipDir() {
                return StoragePaths.modelDir();
            }

            @Override
            String getResourceDir() {
                return getUnzipDir();
            }

            @Override
            void markHaveDownloaded() {
                if (oldConfig == null) {
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(downloadingConfig));
                } else {
                    oldConfig.mModelResource = downloadingConfig.mModelResource;
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(oldConfig));
                }
            }

            @Override
            boolean needAddNoMediaFile() {
                return true;
            }

            @Override
            Charset getCharset() {
                return Charset.defaultCharset();
            }
        },
        HUMAN_DETECT_MODEL("human_detect_resource", "ks://download_human_detect_resource") {
            @Override
            String getDownloadUrl(ConfigResponse config) {
                return config.mUrlPrefixes.get(0) + File.separator + config.mHumanDetectResource;
            }

            @Override
            boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig) {
                boolean needDownload = true;
                if (StringUtils.isEmpty(newConfig.mHumanDetectResource) || newConfig.mHumanDetectResource.equals(oldConfig.mHumanDetectResource)) {
                    File file = new File(getResourceDir());
                    if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                        needDownload = false;
                    }
                }
                return needDownload;
            }

            @Override
            String getUnzipDir() {
                return StoragePaths.faceDetectDir();
            }

            @Override
            String getResourceDir() {
                return getUnzipDir();
            }

            @Override
            void markHaveDownloaded() {
                if (oldConfig == null) {
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(downloadingConfig));
                } else {
                    oldConfig.mHumanDetectResource = downloadingConfig.mHumanDetectResource;
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(oldConfig));
                }
            }

            @Override
            boolean needAddNoMediaFile() {
                return true;
            }

            @Override
            Charset getCharset() {
                return Charset.defaultCharset();
            }
        },
        THEME("theme_resource", "ks://download_theme_resource") {
            @Override
            String getDownloadUrl(ConfigResponse config) {
                logInfo("theme resource url : " + config.mThemeResource);
                return config.mUrlPrefixes.get(0) + File.separator + config.mThemeResource;
            }

            @Override
            boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig) {
                boolean needDownload = true;
                // Same rule as FILTER, applied to mThemeResource and the theme directory.
                if (StringUtils.isEmpty(newConfig.mThemeResource) || newConfig.mThemeResource.equals(oldConfig.mThemeResource)) {
                    File file = new File(getResourceDir());
                    if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                        needDownload = false;
                    }
                }
                return needDownload;
            }

            @Override
            String getUnzipDir() {
                return StoragePaths.themeResourceDir();
            }

            @Override
            String getResourceDir() {
                return getUnzipDir();
            }

            @Override
            void markHaveDownloaded() {
                if (oldConfig == null) {
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(downloadingConfig));
                } else {
                    // Only the theme name is copied, so other categories' baseline entries keep
                    // their earlier values.
                    oldConfig.mThemeResource = downloadingConfig.mThemeResource;
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(oldConfig));
                }
            }

            @Override
            boolean needAddNoMediaFile() {
                return true;
            }

            @Override
            Charset getCharset() {
                return Charset.defaultCharset();
            }
        },
        EFFECT("effect_resource", "ks://download_effect_resource") {
            @Override
            String getDownloadUrl(ConfigResponse config) {
                return config.mUrlPrefixes.get(0) + File.separator + config.mEffectResource;
            }

            @Override
            boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig) {
                boolean needDownload = true;
                if (StringUtils.isEmpty(newConfig.mEffectResource) || newConfig.mEffectResource.equals(oldConfig.mEffectResource)) {
                    File file = new File(getResourceDir());
                    if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                        needDownload = false;
                    }
                }
                return needDownload;
            }

            @Override
            String getUnzipDir() {
                // Builds PHOTO_DIR/effect_resource/ from mResource; this trailing separator is the
                // case unzipResource handles by going through File before adding its temp suffix.
                return KwaiApp.PHOTO_DIR + File.separator + mResource + File.separator;
            }

            @Override
            String getResourceDir() {
                return getUnzipDir();
            }

            @Override
            void markHaveDownloaded() {
                if (oldConfig == null) {
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(downloadingConfig));
                } else {
                    oldConfig.mEffectResource = downloadingConfig.mEffectResource;
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(oldConfig));
                }
            }

            @Override
            boolean needAddNoMediaFile() {
                return true;
            }

            @Override
            Charset getCharset() {
                return Charset.defaultCharset();
            }
        },

        MAGIC_FINGER("magic_finger_resource", "ks://download_magic_finger_resource") {
            @Override
            String getDownloadUrl(ConfigResponse config) {
                return config.mUrlPrefixes.get(0) + File.separator + config.mMagicFingerResource;
            }

            @Override
            boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig) {
                boolean needDownload = true;
                if (StringUtils.isEmpty(newConfig.mMagicFingerResource) || newConfig.mMagicFingerResource.equals(oldConfig.mMagicFingerResource)) {
                    File file = new File(getResourceDir());
                    if (file.exists() && !ArrayUtils.isEmpty(file.listFiles())) {
                        needDownload = false;
                    }
                }
                return needDownload;
            }

            @Override
            String getUnzipDir() {
                // Same PHOTO_DIR layout as EFFECT, giving PHOTO_DIR/magic_finger_resource/, so the
                // two categories never unzip into the same directory.
                return KwaiApp.PHOTO_DIR + File.separator + mResource + File.separator;
            }

            @Override
            String getResourceDir() {
                return getUnzipDir();
            }

            @Override
            void markHaveDownloaded() {
                // Records mMagicFingerResource in the baseline, or the whole downloading config
                // when no baseline is held.
                if (oldConfig == null) {
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(downloadingConfig));
                } else {
                    oldConfig.mMagicFingerResource = downloadingConfig.mMagicFingerResource;
                    ResourceConfigStore.saveConfig(GsonHolder.JsonHelper.toJson(oldConfig));
                }
            }

            @Override
            boolean needAddNoMediaFile() {
                return true;
            }

            @Override
            Charset getCharset() {
                return Charset.defaultCharset();
            }
        };

        /**
         * Directory name used by the base getResourceDir and by EFFECT and MAGIC_FINGER, and
         * passed to FileUtils.unzip when needRename is true.
         */
        public String mResource;
        public String mEventUrl;

        Category(String resource, String eventUrl) {
            this.mResource = resource;
            this.mEventUrl = eventUrl;
        }

        /**
         * Must build the URL on the first prefix; tryDownloadWithNextCdn relies on the URL
         * containing mUrlPrefixes.get(0) to move on to the next one.
         */
        abstract String getDownloadUrl(ConfigResponse config);

        abstract String getUnzipDir();

        /**
         * Called from unzipResource only after a successful extraction, reading the installed name
         * from the shared downloadingConfig.
         */
        abstract void markHaveDownloaded();

        abstract boolean needDownload(@NonNull ConfigResponse oldConfig, @NonNull ConfigResponse newConfig);

        boolean needRename() {
            return false;
        }

        boolean needAddNoMediaFile() {
            return false;
        }

        /**
         * Default layout is the unzip dir plus mResource, e.g. base/ plus filter_resource gives
         * base/filter_resource/; every constant here overrides it.
         */
        String getResourceDir() {
            return getUnzipDir() + mResource + File.separator;
        }

        /**
         * Default is ISO-8859-1 from FileUtils; every constant overrides it with
         * Charset.defaultCharset().
         */
        Charset getCharset() {
            return FileUtils.getIso88591Charset();
        }

        void removeOutdatedFiles() {
        }
    }
}
