/*
 * Drives an editor SDK preview player and the export of an EditorSdk2 video project, leaving the
 * edit-specific setup to subclasses through prepare. Native libraries are set up once, when the
 * class is first loaded. startEdit calls prepare, attaches the player to the texture view and
 * forwards the player events it overrides to the registered PlayerEventListener. On the first
 * rendered frame it adds the cover image and background music. Edit methods change project fields
 * and then reload or update the player, so the project is state shared by preview and export.
 * Exports pause the preview, run either an ExportTask or a ClipExportHandler, report through
 * EditPlayerControl and then restore playback using the playWhenVisible and pausedByEditor flags.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.getkeepsafe.relinker.ReLinker;
import com.kwai.FaceMagic.FiveMega.FiveMegaNativeLibrary;
import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.kwai.logger.LogManager;
import com.kwai.video.clipkit.ClipExportException;
import com.kwai.video.clipkit.ClipExportHandler;
import com.kwai.video.clipkit.ClipKitUtils;
import com.kwai.video.clipkit.CoverInfoParams;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.ThumbnailGeneratorRequest;
import com.kwai.video.editorsdk2.ThumbnailGeneratorResult;
import com.kwai.video.editorsdk2.logger.EditorSdkDebugLogger;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.util.EditorSdkUtils;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.model.EditPlayerControl;
import com.valtalix.android.kinder.camera.editor.edit_service.filter.EditFilterCallback;
import com.valtalix.android.kinder.camera.editor.edit_service.listener.ExternalFilterManager;
import com.valtalix.android.kinder.camera.editor.edit_service.listener.PlayerEventListener;
import com.valtalix.android.kinder.camera.editor.utils.SubAssetHelper;
import com.valtalix.android.kinder.camera.helper.export.ExportConfigHelper;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.net.response.data.FilterItem;
import com.valtalix.android.kinder.camera.theme.AudioClipUtils;
import com.valtalix.android.kinder.camera.theme.FilterBaseInfo;
import com.valtalix.android.kinder.camera.theme.ThemeItemInfo;
import com.valtalix.android.kinder.camera.theme.ThemeRepository;
import com.valtalix.android.kinder.contorller.event.Dispatchable;
import com.valtalix.android.kinder.model.SongModel;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑服务基类 ，实现 预览、合成、主题设置、音乐设置、音量控制等等操作
 */
public abstract class EditService implements ExportFeature, Dispatchable {
    protected Context context;
    protected PreviewPlayer previewPlayer;
    protected PreviewTextureView previewTextureView;
    // 导出任务
    protected ExportTask exportTask;
    /**
     * Set true when exportVideo starts building its task and cleared by the finish, error and
     * cancel callbacks, by its catch blocks, and by cancelExport when a task exists; exportVideo
     * refuses to start while it is still true.
     */
    protected boolean exporting;
    protected EditorSdk2.VideoEditorProject project;
    /**
     * Stays true until a frame is rendered while an eventListener is set; that frame triggers the
     * one-time cover and music setup in startEdit's listener.
     */
    protected boolean firstFrame = true;
    /**
     * Copied from EditData.getForceVideoFps in startEdit; when non-zero, exportVideo forces the
     * export frame rate to frameRate/1, and 0 keeps the rate from the export options.
     */
    protected int frameRate;
    /**
     * Only disposed here, through disposeSubscription during release.
     */
    protected io.reactivex.disposables.Disposable disposable;
    protected ThumbnailGenerator thumbnailGenerator;
    /**
     * 外部filter回调
     */
    protected ExternalFilterManager filterRequestListener;
    protected PlayerEventListener eventListener;
    /**
     * -1 means not yet computed; exportVideo fills it with the project's computed duration,
     * truncated to int, on its first call, and later calls reuse that value.
     */
    private int cachedDuration = -1;
    protected static final float[] defaultSizes = {180, 240};
    /**
     * 恢复播放
     * 可见时应该播放
     */
    protected boolean playWhenVisible;
    /**
     * 恢复播放
     * player是否被editor暂停
     */
    protected boolean pausedByEditor;
    protected boolean initialized = false;
    /**
     * Handler for the exportProject path that skips transcoding; cancelExport and release cancel
     * and clear it.
     */
    private ClipExportHandler clipExportHandler;

    /**
     * Each constant carries the int code that toEnum reads and getValue returns: 1, 2 and 3.
     */
    public enum EditType {
        VIDEO_TYPE(1),   //视频编辑
        PHOTO_TYPE(2),   //拍照编辑
        KUAISHAN_TYPE(3);//快闪编辑

        int value = 0;

        EditType(int value) {
            this.value = value;
        }

        /**
         * Maps 1 and 2 to their constants and every other value, such as 0 or 7, to KUAISHAN_TYPE,
         * so it never returns null.
         */
        public static EditType toEnum(int value) {
            if (value == 1) {
                return VIDEO_TYPE;
            } else if (value == 2) {
                return PHOTO_TYPE;
            } else {
                return KUAISHAN_TYPE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The preview player and the filter manager are created at once, but the player is attached to
     * the texture view only later, in startEdit or when playback resumes.
     */
    public EditService(Context context, PreviewTextureView textureView) {
        this.context = context;
        this.previewTextureView = textureView;
        this.previewPlayer = new PreviewPlayer(context);
        this.filterRequestListener = new ExternalFilterManager();
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 初始化引擎的so资源，仅仅需要执行一次
     */
    static {
        // Runs once, when the class is first loaded, so AppConfig.appContext must already be set;
        // constructing any subclass triggers it before the first constructor body runs.
        initNativeLibraries(AppConfig.appContext);
    }

    /**
     * load native so
     *
     * @param context 用于读取assets资源目录
     */
    private static void initNativeLibraries(Context context) {
        // Registers the asset path with FiveMegaNativeLibrary, then initialises the editor SDK
        // with the video storage directory as its document folder.
        FiveMegaNativeLibrary.initAssetPath(context.getApplicationContext());
        String documentFolder = StoragePaths.videoDir();
        EditorSdkUtils.initEditorSdk(context, documentFolder, soLoaderHandler);
    }

    /**
     * so库加载回调
     */
    private static final com.kwai.ksvideorendersdk.EditorSDKSoLoader.Handler soLoaderHandler = new com.kwai.ksvideorendersdk.EditorSDKSoLoader.Handler() {
        // Logs each requested library name, then loads it through ReLinker with the application
        // context.
        @Override
        public void loadLibrary(String libraryName) {
            LogManager.logInfo("EditService@edit", "loadLibrary->"+libraryName);
            ReLinker.loadLibrary(KwaiApp.getAppContext(), libraryName);
        }
    };

    /**
     * Subclass hook that startEdit runs before anything else; an exception thrown here propagates
     * out of startEdit and stops the rest of the setup.
     */
    protected abstract void prepare(EditData editData) throws Exception;

    /**
     * Builds the generator for thumbnails of the given height and maximum width and binds it to
     * the player's current project.
     */
    private void initThumbnailGenerator(Context context, int thumbnailHeight, int maxThumbnailWidth) throws IOException, EditorSdk2InternalErrorException {
        thumbnailGenerator = new ThumbnailGenerator(context, 0.5, thumbnailHeight, maxThumbnailWidth);
        thumbnailGenerator.setProject(previewPlayer.mProject);
    }

    /**
     * Final, so every subclass keeps this order: prepare, logger, view attachment, event
     * forwarding, external filters, pause, and then the thumbnail generator.
     */
    public final void startEdit(final EditData editData) throws Exception {
        prepare(editData);
        initEditorLogger();

        previewTextureView.setPreviewPlayer(previewPlayer);
        frameRate = editData.getForceVideoFps();
        // Each override calls the superclass first and then forwards to eventListener when one is
        // set; the field is read on every event, so a listener registered later still receives
        // events.
        previewPlayer.setPreviewEventListener(new PlayerEventListener() {
            @Override
            public void onFrameRender(PreviewPlayer previewPlayer, double v, long[] longs) {
                super.onFrameRender(previewPlayer, v, longs);
                if (eventListener != null) {
                    eventListener.onFrameRender(previewPlayer, v, longs);
                    // Runs only on the first frame seen while eventListener is set; because
                    // firstFrame is cleared inside this null check, frames rendered with no
                    // listener do not use up the one-time cover and music setup.
                    if (firstFrame) {
                        applyCoverAsset(editData.getCoverImagePath());
                        applyBackgroundMusic(editData);
                    }
                    firstFrame = false;
                }
            }

            @Override
            public void onLoadedData(PreviewPlayer previewPlayer) {
                super.onLoadedData(previewPlayer);
                if (eventListener != null) {
                    eventListener.onLoadedData(previewPlayer);
                }

            }

            @Override
            public void onPlay(PreviewPlayer previewPlayer) {
                super.onPlay(previewPlayer);
                if (eventListener != null) {
                    eventListener.onPlay(previewPlayer);
                }


            }

            @Override
            public void onPause(PreviewPlayer previewPlayer) {
                super.onPause(previewPlayer);
                if (eventListener != null) {
                    eventListener.onPause(previewPlayer);
                }


            }

            @Override
            public void onWaiting(PreviewPlayer previewPlayer) {
                super.onWaiting(previewPlayer);
                if (eventListener != null) {
                    eventListener.onWaiting(previewPlayer);
                }

            }

            @Override
            public void onPlaying(PreviewPlayer previewPlayer) {
                super.onPlaying(previewPlayer);
                if (eventListener != null) {
                    eventListener.onPlaying(previewPlayer);
                }

            }

            @Override
            public void onSeeking(PreviewPlayer previewPlayer) {
                super.onSeeking(previewPlayer);
                if (eventListener != null) {
                    eventListener.onSeeking(previewPlayer);
                }
            }

            @Override
            public void onSeeked(PreviewPlayer previewPlayer) {
                super.onSeeked(previewPlayer);
                if (eventListener != null) {
                    eventListener.onSeeked(previewPlayer);
                }
            }

            @Override
            public void onError(PreviewPlayer previewPlayer) {
                super.onError(previewPlayer);
                if (eventListener != null) {
                    eventListener.onError(previewPlayer);
                }
            }

            @Override
            public void onTimeUpdate(PreviewPlayer previewPlayer, double v) {
                super.onTimeUpdate(previewPlayer, v);
                if (eventListener != null) {
                    eventListener.onTimeUpdate(previewPlayer, v);
                }
            }

            @Override
            public void onEnd(PreviewPlayer previewPlayer) {
                super.onEnd(previewPlayer);
                if (eventListener != null) {
                    eventListener.onEnd(previewPlayer);
                }
            }

            @Override
            public void onSlideShowReady(PreviewPlayer previewPlayer) {
                super.onSlideShowReady(previewPlayer);
                if (eventListener != null) {
                    eventListener.onSlideShowReady(previewPlayer);
                }
            }

            @Override
            public void onMvServiceDidInitialized(PreviewPlayer previewPlayer) {
                if (eventListener != null) {
                    eventListener.onMvServiceDidInitialized(previewPlayer);
                }
            }
        });
        // exportVideo's task registers the same manager, so a callback set through
        // setFilterCallback serves both the preview and that export.
        previewPlayer.setExternalFilterRequestListenerV2(filterRequestListener);
        // The player starts paused; in this class play is called only from resumePreview and
        // restorePlayback.
        previewPlayer.pause();
        try {
            // Thumbnails are 150 high and at most 200 wide; any failure, errors included, is
            // printed and not rethrown, so startEdit still completes and thumbnailGenerator may
            // stay null.
            initThumbnailGenerator(context, 150, 200);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //在项目中新增封面贴图
    private void applyCoverAsset(String coverImagePath) {
        try {
            // Does nothing when the path is null or empty, or when the file does not exist.
            if (!TextUtils.isEmpty(coverImagePath)) {
                File coverFile = new File(coverImagePath);
                if (coverFile.exists()) {

                    EditorSdk2.SubAsset subAsset = EditorSdk2Utils.openSubAsset(coverImagePath);
                    // The cover spans the whole project, from 0 to its computed duration, with
                    // position 50,50 and scale 100 on both axes.
                    subAsset.displayRange = EditorSdk2Utils.createTimeRange(0, EditorSdk2Utils.getComputedDuration(previewPlayer.mProject));
                    subAsset.assetTransform = new EditorSdk2.AssetTransform();
                    subAsset.assetTransform.positionX = 50;
                    subAsset.assetTransform.positionY = 50;
                    subAsset.assetTransform.scaleX = 100;
                    subAsset.assetTransform.scaleY = 100;
                    // Copies the existing sub assets into an array one slot longer and puts the
                    // cover last; with 2 existing assets the new array has 3 slots and the cover
                    // sits at index 2, while a null array counts as 0.
                    int count = previewPlayer.mProject.subAssets == null ? 0 : previewPlayer.mProject.subAssets.length;
                    EditorSdk2.SubAsset[] assets = new EditorSdk2.SubAsset[count + 1];

                    for (int i = 0; i < count; i++) {
                        assets[i] = previewPlayer.mProject.subAssets[i];
                    }
                    assets[count] = subAsset;
                    previewPlayer.mProject.subAssets = assets;

                    // Pushes the changed sub assets to the player; any exception here or above is
                    // logged and swallowed, and preview goes on without a cover.
                    previewPlayer.updateProject();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditService@edit", "config cover failed " + e);
        }
    }

    //加入背景音乐的配置
    private void applyBackgroundMusic(EditData editData) {
        try {
            // Skipped entirely when no music path is set.
            if (!TextUtils.isEmpty(editData.getMusicPath())) {
                //注意需要先停掉原视频音频
                if (project.trackAssets != null) {
                    // Mutes every video track so that only the added music is heard.
                    for (EditorSdk2.TrackAsset track : project.trackAssets) {
                        track.volume = 0;
                    }
                }

                // Adds a single looping audio asset with the music path and volume from EditData
                // only when the project has no audio yet; existing audio is kept, and the tracks
                // stay muted either way.
                if (project.audioAssets == null || project.audioAssets.length == 0) {
                    EditorSdk2.AudioAsset[] audios = new EditorSdk2.AudioAsset[1];
                    audios[0] = new EditorSdk2.AudioAsset();
                    audios[0].isRepeat = true;
                    audios[0].assetPath = editData.getMusicPath();
                    audios[0].volume = editData.getMusicVolume();
                    project.audioAssets = audios;
                }

                // Reloads the player from project so that the muted tracks and the new audio take
                // effect.
                previewPlayer.setProject(project);
                previewPlayer.loadProject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditService@edit", "config music exception :" + e);
        }
    }

    private void initEditorLogger() {
        // Use the Log example to customize EditorSDK Debug Logger
        EditorSdkLogger.setDebugLogger(new EditorSdkDebugLogger() {
            @Override
            public void v(String tag, String message, Throwable throwable) {

            }

            @Override
            public void i(String tag, String message, Throwable throwable) {

            }

            @Override
            public void d(String tag, String message, Throwable throwable) {

            }

            @Override
            public void w(String tag, String message, Throwable throwable) {

            }

            @Override
            public void e(String tag, String message, Throwable throwable) {
                // Only errors are forwarded, to LogManager, built as "s" + tag + "----s1" +
                // message, plus the throwable's message when there is one; the other levels are
                // dropped.
                LogManager.logError("EditService@edit", "s" + tag + "----s1" + message + "  " + (throwable != null ? throwable.getMessage() : ""));
            }
        });
        EditorSdkLogger.setOpen(false);

    }

    /**
     * Sets the callback on the shared ExternalFilterManager, which the preview player and
     * exportVideo's tasks both use.
     */
    public void setFilterCallback(EditFilterCallback callback) {
        this.filterRequestListener.setCallback(callback);
    }

    /**
     * Disposes only a live subscription; one that is already disposed is left assigned.
     */
    private void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public Bitmap getThumbnail(double second) {
        // Asks for the thumbnail at the project's computed width and height and waits
        // synchronously; on failure it logs the reason and returns null.
        int computedWidth = EditorSdk2Utils.getComputedWidth(previewPlayer.mProject);
        int computedHeight = EditorSdk2Utils.getComputedHeight(previewPlayer.mProject);
        ThumbnailGeneratorRequest request = thumbnailGenerator.newRequestBuilder()
                .setPositionByPlaybackPositionSec(second)
                .setThumbnailSize(computedWidth, computedHeight)
                .build();

        ThumbnailGeneratorResult thumbnail = thumbnailGenerator.getThumbnailSync(request);
        if (!thumbnail.hasError()) {
            return thumbnail.getThumbnailBitmap();
        } else {
            LogManager.logError("EditService@edit", "getThumbnailSync FAIL: " + thumbnail.getErrorReason());
            return null;
        }
    }

    @Override
    public boolean exportVideo(String filePath, final String tagetCover, final EditPlayerControl playerControl, ExportVideoType.Type exportType) {
        // Cancels any running export first, which also restores playback; the guard below then
        // rejects the call only if exporting is still set.
        cancelExport();//每次导出之前先取消上次的导出
        if (exportTask != null || exporting) {
            Log.d("EditService@edit", "Exporting.... you can cancel this and try again");
            return false;
        }

        // Computed on the first export only; later calls reuse the cached value.
        if (cachedDuration == -1) {
            cachedDuration = (int) EditorSdk2Utils.getComputedDuration(project);
        }
        // A non-empty cover path is upserted as a sub asset keyed by the path's hashCode.
        if (!TextUtils.isEmpty(tagetCover)) {
            SubAssetHelper.upsertSubAsset(project, tagetCover,
                    tagetCover.hashCode(), 0, true);
        }
        try {
            Log.d("EditService@edit", "Exporting.... " + filePath);
            exporting = true;

            EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
            ExportConfigHelper.applyExportOptions(options, exportType);
            // A frameRate of 30 becomes the rational 30/1; 0 leaves the rate from the default and
            // type-specific options.
            if (frameRate != 0) {
                EditorSdk2.Rational rational = new EditorSdk2.Rational();
                rational.den = 1;
                rational.num = frameRate;
                options.videoFrameRate = rational;
            }

            // Size comes from EditorSdk2Utils.getExportSize with 1280 and 720 as arguments; it is
            // set after applyExportOptions, so it replaces any width or height that call set.
            Pair<Integer, Integer> size = EditorSdk2Utils.getExportSize(project, 1280, 720);
            options.width = size.first;
            options.height = size.second;
            exportTask = new ExportTask(context, project, filePath, options);
            exportTask.setExternalFilterRequestListenerV2(filterRequestListener);
            // Results reach the caller through EditPlayerControl: finish calls stop, cancel calls
            // start, errors call seekTo with an error code, and progress goes to setVolume. Each
            // terminal callback also clears exporting, restores playback and releases the task.
            exportTask.setExportEventListener(new ExportEventListener() {
                @Override
                public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
                    exporting = false;
                    restorePlayback();
                    if (playerControl != null) {
                        playerControl.stop();
                    }
                    releaseExportTask();
                }

                @Override
                public void onProgress(ExportTask task, double progress) {
                    if (playerControl != null) {
                        playerControl.setVolume((float) progress);
                    }

                }

                @Override
                public void onError(ExportTask task) {
                    exporting = false;
                    restorePlayback();
                    releaseExportTask();

                    if (playerControl != null) {
                        // The code defaults to -1 and is replaced by the SDK's code, read through
                        // ClipExportException, when the task reports an error.
                        int error = -1;
                        if (task != null && task.getError() != null) {
                            error = new ClipExportException(task.getError()).errorCode;
                        }
                        playerControl.seekTo(error);
                    }
                }

                @Override
                public void onCancelled(ExportTask task) {
                    exporting = false;
                    restorePlayback();
                    releaseExportTask();
                    if (playerControl != null) {
                        playerControl.start();
                    }
                }
            });
            // Preview is detached and paused before the task runs, and pausedByEditor is set, so
            // resumePreview will not restart it until a callback restores playback.
            pausePlayback();
            exportTask.run();
        } catch (Exception e) {
            e.printStackTrace();
            exporting = false;
            restorePlayback();
            releaseExportTask();
            if (playerControl != null) {
                playerControl.seekTo(-1);
            }
            return false;
        } catch (Throwable e) {
            exporting = false;
            restorePlayback();
            releaseExportTask();
            if (playerControl != null) {
                playerControl.seekTo(-1);
            }
            return false;
        }

        // true only means the task was created and run without throwing; the outcome arrives
        // through the listener.
        return true;
    }

    @Override
    public boolean exportProject(String filePath, String coverPath, List<String> dirs, final EditPlayerControl playerControl) {
        // Copies the computed size from privateData into the project's output size before the
        // export path is chosen.
        if (project != null && project.privateData != null) {
            project.projectOutputHeight = project.privateData.computedHeight;
            project.projectOutputWidth = project.privateData.computedWidth;
        }
        try {
            Pair<Integer, Integer> size = EditorSdk2Utils.getExportSize(project, 1280, 720);
            EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
            options.width = size.first;
            options.height = size.second;
            // Takes the transcoding path through exportVideo when dirs is empty or ClipKitUtils
            // returns 1 for this project and options; otherwise ClipExportHandler exports without
            // transcoding.
            if (CollectionUtils.isEmpty(dirs) || ClipKitUtils.isProjectMustBeTranscode(project, options) == 1) {
                Log.d("video_preview", "cannot skip transfer encode  deletedRanges: " + (project.deletedRanges != null ? project.deletedRanges.length : 0));
                if (!TextUtils.isEmpty(coverPath)) {
                    SubAssetHelper.upsertSubAsset(project, coverPath,
                            coverPath.hashCode(), 0, true);
                }
                // Returns exportVideo's own result, using the Normal export type.
                return exportVideo(filePath, coverPath, playerControl, ExportVideoType.Type.Normal);

            } else {
                Log.d("video_preview", "skip transfer encode ...");
                // Preview is paused here and restored by the finish, cancel and error callbacks
                // below.
                pausePlayback();
                // Audio bitrate is set to 192000 and the profile to "aac_low"; the cutoff becomes
                // 20000 only when the defaults left it at 0, and the Normal type options are
                // applied afterwards.
                options.audioBitrate = 192000;
                options.audioProfile = "aac_low";
                if (options.audioCutoff == 0) {
                    options.audioCutoff = 20000;
                }
                ExportConfigHelper.applyExportOptions(options, ExportVideoType.Type.Normal);
                // Built on the application context and the player's own project, with the options
                // prepared above.
                clipExportHandler = new ClipExportHandler(AppConfig.appContext, previewPlayer.mProject, filePath, options, 0);
                if (!TextUtils.isEmpty(coverPath)) {
                    // The cover goes in as CoverInfoParams, with 0.2 as its second argument,
                    // rather than as a sub asset.
                    CoverInfoParams coverinfo = new CoverInfoParams(coverPath, 0.2);
                    clipExportHandler.setCoverInfo(coverinfo);
                }
                // Reports the same way as exportVideo: progress to setVolume, finish to stop,
                // cancel to start, and the exception's errorCode to seekTo.
                clipExportHandler.setClipExportListener(new ClipExportHandler.ClipExportListener() {
                    @Override
                    public void onProgress(double v) {
                        if (playerControl != null) {
                            playerControl.setVolume((float) v);
                        }
                    }

                    @Override
                    public void onFinish(String s) {
                        exporting = false;
                        restorePlayback();
                        if (playerControl != null) {
                            playerControl.stop();
                        }
                        releaseExportTask();
                    }

                    @Override
                    public void onCancelled() {
                        exporting = false;
                        restorePlayback();
                        releaseExportTask();
                        if (playerControl != null) {
                            playerControl.start();
                        }
                    }

                    @Override
                    public void onError(ClipExportException e) {
                        Log.d("video_preview", "oneeror  ..." + e.getMessage());
                        exporting = false;
                        restorePlayback();
                        releaseExportTask();
                        if (playerControl != null) {
                            playerControl.seekTo(e.errorCode);
                        }
                    }
                });
                clipExportHandler.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building either export reports -1 through seekTo and returns false.
            if (playerControl != null) {
                playerControl.seekTo(-1);
            }
            return false;
        }

        // Reached only on the ClipExportHandler path, once run returns without throwing.
        return true;
    }

    @Override
    public void cancelExport() {
        // Both the task and the handler are cancelled and cleared; exporting is reset only when an
        // ExportTask existed.
        if (exportTask != null) {
            exportTask.cancel();
            exportTask.release();
            exportTask = null;
            exporting = false;
        }
        if (clipExportHandler != null) {
            clipExportHandler.cancel();
            clipExportHandler = null;
        }
        // Playback is restored even when nothing was exporting, and this also clears
        // pausedByEditor.
        restorePlayback();
    }

    /**
     * Sets every video track to the given volume and reloads the player; does nothing when there
     * is no project or no tracks.
     */
    public void setTrackVolume(float volume) throws Exception {
        if (previewPlayer == null || project == null) {
            return;
        }

        if (project.trackAssets != null) {
            for (EditorSdk2.TrackAsset trackAsset : project.trackAssets) {
                trackAsset.volume = volume;
            }
            previewPlayer.setProject(project);
            previewPlayer.loadProject();
        }
    }

    public void setAudioVolume(float volume) throws Exception {
        if (previewPlayer == null || project == null) {
            return;
        }

        // Only a project with exactly one audio asset is changed; with none or with several,
        // volumes are left as they are.
        if (project.audioAssets != null && project.audioAssets.length == 1) {
            project.audioAssets[0].volume = volume;
            previewPlayer.setProject(project);
            previewPlayer.loadProject();
        }
    }

    /**
     * Same as applyMusicAtVolume at full volume, 1.
     */
    public void applyMusic(SongModel music) throws Exception {
        applyMusicAtVolume(music, 1.f);
    }

    public void applyMusicAtVolume(SongModel music, float volume) throws Exception {
        if (previewPlayer == null || project == null) {
            return;
        }
        if (music != null) {
            Log.d("EditService@edit", "apply music" + music.toString());
            Log.d("EditService@edit", "apply music startPos=" + music.startPos / 1000.0 + ";duration=" + (music.endPos - music.startPos) / 1000.0);
        }


        // With music and a local path, the first audio asset is reused or a new one is created;
        // otherwise all audio is removed.
        EditorSdk2.AudioAsset[] audios = project.audioAssets;
        String musicPath = music == null ? "" : music.getLocalPath();
        if (music != null && !TextUtils.isEmpty(musicPath)) {
            if (audios != null && audios.length != 0) {
                // Only the first asset is changed; any further audio assets stay in the project.
                audios[0].volume = volume;
                audios[0].assetPath = musicPath;
                // startPos and endPos are divided by 1000: startPos 2000 and endPos 17000 give a
                // range starting at 2.0 and lasting 15.0, while a startPos of 0 clears the range.
                if (music.startPos > 0) {
                    audios[0].clippedRange = EditorSdk2Utils.createTimeRange(music.startPos / 1000.0, (music.endPos - music.startPos) / 1000.0);
                } else {
                    audios[0].clippedRange = null;
                }
            } else {
                List<EditorSdk2.AudioAsset> audioAssets = new ArrayList<>();
                // Opens a new asset with true as the last argument, and clips it only when
                // startPos is positive.
                EditorSdk2.AudioAsset audioAsset = EditorSdk2Utils.openAudioAsset(musicPath, volume, true);
                if (music.startPos > 0) {
                    audioAsset.clippedRange = EditorSdk2Utils.createTimeRange(music.startPos / 1000.0, (music.endPos - music.startPos) / 1000.0);
                }
                audioAssets.add(audioAsset);
                project.audioAssets = audioAssets.toArray(new EditorSdk2.AudioAsset[0]);
            }
        } else {
            // Null music or an empty local path removes every audio asset.
            EditorSdk2.AudioAsset[] assets = EditorSdk2.AudioAsset.emptyArray();
            project.audioAssets = assets;
        }
        // The player is reloaded in every case that passes the initial null check.
        previewPlayer.setProject(project);
        previewPlayer.loadProject();
    }

    /**
     * 暂停视频播放
     */
    public void pausePreview() {
        // Clearing playWhenVisible also stops restorePlayback from restarting playback after an
        // export.
        playWhenVisible = false;
        if (previewTextureView != null) {
            previewTextureView.onPause();
            // Detaches the player from the view; resumePreview attaches it again.
            previewTextureView.setPreviewPlayer(null);
        }
    }

    /**
     * 恢复视频播放
     */
    public void resumePreview() {
        playWhenVisible = true;
        // While an export holds the player, only the wish to play is recorded; restorePlayback
        // starts playback when the export ends.
        if (pausedByEditor) {
            return;
        }
        if (previewPlayer != null && previewTextureView != null) {
            previewTextureView.onResume();
            previewTextureView.setPreviewPlayer(previewPlayer);
            previewPlayer.play();
        }
    }

    /**
     * Called after every export outcome and by cancelExport; it replays only if the view is meant
     * to be playing, and always clears pausedByEditor.
     */
    private void restorePlayback() {
        if (playWhenVisible) {
            if (previewPlayer != null && previewTextureView != null) {
                previewTextureView.setPreviewPlayer(previewPlayer);
                previewPlayer.play();
            }
        }
        pausedByEditor = false;
    }

    /**
     * Detaches and pauses even if playback is already stopped, and marks the pause as the editor's
     * so that resumePreview waits.
     */
    private void pausePlayback() {
        if (previewPlayer != null && previewTextureView != null) {
            previewTextureView.setPreviewPlayer(null);
            previewPlayer.pause();
        }
        pausedByEditor = true;
    }

    /**
     * Reads project without a null check, so it must be called only after project is set.
     */
    public void applyTheme(ThemeItemInfo themeItemInfo, boolean playMusic) {
        if (playMusic) {
            AudioClipUtils.addMusicToProject(ThemeRepository.Companion.resolveAssetPath(themeItemInfo.getMusicPath()), project, 1.0f);
        }
        // Creates the photo movie parameters from the template type on first use; later themes
        // only change the transition type.
        if (project.kwaiPhotoMovieParam == null) {
            project.kwaiPhotoMovieParam = EditorSdk2Utils.createKwaiPhotoMovieParam(themeItemInfo.getTemplateType());
        } else {
            project.kwaiPhotoMovieParam.transitionType = themeItemInfo.getTemplateType();
        }

        // The previous filter is always removed; a new one is set only when the theme has a filter
        // whose resource file exists and is non-empty, at defaultIntensity times 100, so 0.8 gives
        // 80.
        project.colorFilter = null;
        if (themeItemInfo.getFilterItem() != null) {
            FilterBaseInfo.FilterItemInfo filter = themeItemInfo.getFilterItem().mFilterItemInfo;
            File file = new File(StoragePaths.filterDir() + filter.filterResources);
            if (file.exists() && file.length() > 0) {
                project.colorFilter = EditorSdk2Utils.createColorFilterParam(filter.colorFilterType,
                        filter.defaultIntensity * 100,
                        new String[]{StoragePaths.filterDir() + filter.filterResources});
            }
        }

        try {
            // Exceptions from the update are printed and swallowed; the project fields keep the
            // new values either way.
            previewPlayer.updateProject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {width, height} from the player's project, or {0, 0} when project is null.
     */
    public int[] getVideoSize() {
        int[] result;
        if (project != null) {
            int computedHeight = EditorSdk2Utils.getComputedHeight(previewPlayer.mProject);
            int computedWidth = EditorSdk2Utils.getComputedWidth(previewPlayer.mProject);
            result = new int[]{computedWidth, computedHeight};
        } else {
            result = new int[]{0, 0};
        }
        return result;
    }

    /**
     * Computed duration of the project, or 0 when there is none.
     */
    public double getDuration() {
        return project != null ? EditorSdk2Utils.getComputedDuration(project) : 0;
    }

    /**
     * 调整MV的filter强度
     */
    public void applyFilter(MVEntity mvEntity) {
        try {
            // A null entity or filter, or an intensity of exactly 0, removes the colour filter
            // instead of setting one.
            if (mvEntity == null || mvEntity.getFilter() == null || Float.compare(mvEntity.getFilter().getIntensity(), 0) == 0) {
                previewPlayer.mProject.colorFilter = null;
            } else {
                FilterItem filter = mvEntity.getFilter();
                if (filter != null) {
                    // Intensity is scaled by 100, so 0.5 gives 50, and the resource path is the
                    // entity's local path joined directly to the filter's resource path.
                    previewPlayer.mProject.colorFilter = EditorSdk2Utils.createColorFilterParam(filter.getTypeInEdit(),
                            mvEntity.getFilter().getIntensity() * 100,
                            new String[]{mvEntity.getLocalPath() + filter.getResourcePath()});
                }
            }
            // Applied to the player in both cases; failures are logged and swallowed.
            previewPlayer.updateProject();
        } catch (Exception e) {
            Log.e("EditService@edit", "adjustLookupIntensity", e);
        }

    }

    /**
     * Same as applyFilter, except that the caller's intensity replaces the filter's own, and an
     * intensity of 0 removes the filter.
     */
    public void applyFilterWithIntensity(MVEntity mvEntity, float intensity) {
        try {
            if (mvEntity == null || mvEntity.getFilter() == null || Float.compare(intensity, 0) == 0) {
                previewPlayer.mProject.colorFilter = null;
            } else {
                FilterItem filter = mvEntity.getFilter();
                if (filter != null) {
                    previewPlayer.mProject.colorFilter = EditorSdk2Utils.createColorFilterParam(filter.getTypeInEdit(),
                            intensity * 100,
                            new String[]{mvEntity.getLocalPath() + filter.getResourcePath()});
                }
            }
            previewPlayer.updateProject();
        } catch (Exception e) {
            Log.e("EditService@edit", "adjustLookupIntensity", e);
        }

    }

    /**
     * The export tasks go first, then the player and view, then the subscription and thumbnail
     * generator; the SDK logger is cleared last.
     */
    public void release() {
        releaseExportTask();
        if (clipExportHandler != null) {
            clipExportHandler.setClipExportListener(null);
            clipExportHandler.cancel();
            clipExportHandler = null;
        }
        releasePlayer();
        disposeSubscription();
        if (thumbnailGenerator != null) {
            thumbnailGenerator.release();
        }
        EditorSdkLogger.setDebugLogger(null);
    }

    /**
     * Cancels the task, detaches both listeners, then releases and clears it; a second call does
     * nothing because the field is already null.
     */
    private void releaseExportTask() {
        if (exportTask != null) {
            exportTask.cancel();
            exportTask.setExportEventListener(null);
            exportTask.setExternalFilterRequestListenerV2(null);
            exportTask.release();
            exportTask = null;
        }
    }

    /**
     * Pauses and detaches the view before releasing the player; the player field is not cleared
     * afterwards.
     */
    private void releasePlayer() {
        if (previewTextureView != null) {
            previewTextureView.onPause();
            previewTextureView.setPreviewPlayer(null);
        }
        if (previewPlayer != null) {
            previewPlayer.release();
        }
    }
}
