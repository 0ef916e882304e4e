/*
 * Wraps an editor SDK preview player around a texture view: it builds an editor project from the
 * input paths, keeps it in mProject, and applies most edits (clip ranges, volumes, music,
 * rotation, output size, transitions) by changing that project and then calling setProject plus
 * loadProject, or updateProject, on the player. The constructor loads native libraries and decoder
 * config and creates the player. init must follow it to attach the external filter listener, build
 * the project and create a thumbnail generator that shares the player's project. exportVideo
 * pauses preview and runs an ExportTask through the same filter listener, whose export flag and
 * mIsResume decide when preview restarts. dispose tears everything down and must be the last call.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Pair;

import com.getkeepsafe.relinker.ReLinker;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderer;
import com.kwai.FaceMagic.FiveMega.FiveMegaNativeLibrary;
import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.kwai.logger.LogManager;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.helper.decodeconfig.DecodeConfigHelper;
import com.valtalix.android.kinder.camera.helper.export.ExportConfigHelper;
import com.valtalix.android.kinder.camera.util.EditorSdkUtils;
import com.valtalix.android.kinder.camera.editor.edit_service.ExportVideoType;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.net.response.data.FilterItem;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.theme.AudioClipUtils;
import com.valtalix.android.kinder.camera.theme.ThemeItemInfo;
import com.valtalix.android.kinder.camera.theme.ThemeRepository;
import com.velbeno.utility.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Edits change mProject in place and then reload the player; methods that read or write mProject
 * need init to have run first.
 */
public class EditService {

    private static final String TAG = "EditService";

    public static final boolean USE_HARDWARE_ENCODE = true;

    /**
     * As an instance field initializer this runs before the constructor body, so it is already
     * non-null when loadSoLibrary registers it with FMVideoEffectRenderer.
     */
    public FMVideoEffectRenderer.LoadEffectCallBack mLoadEffectCallBack = isDynamicLoaded -> {
    };
    public static final int NO_TEXTURE = -1;

    /**
     * Replaced by resumeOriginal and set to null by releasePlayer; most methods dereference it
     * without a check.
     */
    private PreviewPlayer mPlayer;

    private ExportTask mExportTask;

    private PreviewTextureView mPreviewView;
    private ThumbnailGenerator mThumbnailGenerator;

    /**
     * Set by resume and resumeOriginal, cleared by pause; resumePlay only restarts preview when it
     * is true, so the export callbacks do not restart a preview the caller had paused.
     */
    private boolean mIsResume;

    ///////////////////////////editor api 需要的变量//////////////////////////////
    private EditorSdk2.VideoEditorProject mProject;
    /**
     * Created in init, replaced in setPreviewOrientation and nulled by the event that dispose
     * queues; its isInExport flag gates resume, resumeOriginal and exportVideo.
     */
    public M2UExternalFilterListener mM2UExternalFilterListener;
    /////////////////////////////////////////////////////////////////////////////

    private Context mContext;

    /**
     * Chooses the project layout in loadVideoForKinder and whether exportVideo sets x264 options.
     */
    private boolean mIsVideo = true; //是否拨放的是视频


    /**
     * Order matters: mIsVideo is assigned before createProject because loadVideoForKinder reads
     * it, and the thumbnail generator is built last because it takes mPlayer.mProject. Thumbnails
     * are half the video size, e.g. 1080x1920 gives 540x960. The context is stored so
     * setPreviewOrientation and resumeOriginal can build new objects later.
     */
    public void init(Context context, int videoWidth, int videoHeight, boolean ori,
                     String[] videoPaths, double[] transitionDurations, TransitionInfoEntity transitionInfoEntity, boolean isVideo) throws Exception {
        LogManager.logInfo(TAG, "init width=" + videoWidth + ";height=" + videoHeight);
        mContext = context;
        mM2UExternalFilterListener = new M2UExternalFilterListener(context);
        // Render resources are created with the inverted ori flag.
        mM2UExternalFilterListener.createRenderResource(!ori);
        mPlayer.setExternalFilterRequestListenerV2(mM2UExternalFilterListener);
        mIsVideo = isVideo;
        createProject(videoWidth, videoHeight, videoPaths, transitionDurations, transitionInfoEntity);
        initThumbnailGenerator(context, videoWidth / 2, videoHeight / 2);
        LogManager.logDebug(TAG, "----init----");
    }

    /**
     * Native libraries and decoder config are set up before the PreviewPlayer is constructed. When
     * isLooper is false the player's own default loop setting is left unchanged.
     */
    public EditService(Context context, PreviewTextureView textureView, boolean isLooper) {
        LogManager.logInfo(TAG, "EditService()");
        loadSoLibrary(context);
        applyDecodeConfigIfHas(context);
        mPlayer = new PreviewPlayer(context);
        mPreviewView = textureView;
        mPreviewView.setPreviewPlayer(mPlayer);
        if (isLooper) {
            mPlayer.setLoop(true);
        }
    }

    /**
     * Delegates to loadVideoForKinder; transitionInfoEntity is not read here.
     */
    public void createProject(int videoWidth, int videoHeight, String[] videoPaths, double[] transitionDurations,
                              TransitionInfoEntity transitionInfoEntity) throws IOException, EditorSdk2InternalErrorException {
        loadVideoForKinder(videoPaths, videoWidth, videoHeight, transitionDurations);
    }


    /**
     * Returns null until init has created the generator.
     */
    public Bitmap getThumbBitmapAtPts(double pts, int outWidth, int outHeight) {
        return mThumbnailGenerator != null ? mThumbnailGenerator.getThumbnailAtPts(pts, outWidth, outHeight) : null;
    }


    public Bitmap getThumbnailAtIndex(int index) {
        return mThumbnailGenerator != null ? mThumbnailGenerator.getThumbnailAtIndex(index) : null;
    }

    /**
     * Returns {start, duration} of the track's display range as EditorSdk2Utils computes it from
     * the whole project, unlike getTrackAssetRangeByIndex, which reads the clipped range stored on
     * the asset.
     */
    public double[] getTrackAssetDisplayRangeByIndex(int index) {
        EditorSdk2.TimeRange timeRange = EditorSdk2Utils.getTrackAssetDisplayRangeByIndex(mProject, index);
        double[] result = new double[2];
        result[0] = timeRange.start;
        result[1] = timeRange.duration;
        return result;
    }

    /**
     * Returns {start, duration} of the asset's clipped range; an index outside trackAssets throws
     * ArrayIndexOutOfBoundsException.
     */
    public double[] getTrackAssetRangeByIndex(int index) {
        double[] result = new double[2];
        result[0] = mProject.trackAssets[index].clippedRange.start;
        result[1] = mProject.trackAssets[index].clippedRange.duration;
        return result;
    }

    /**
     * One new {start, duration} pair per track asset, in track order.
     */
    public List<double[]> getTrackAssetRangeList() {
        List<double[]> list = new ArrayList<>();
        for (int i = 0; i < mProject.trackAssets.length; i++) {
            double[] result = new double[2];
            result[0] = mProject.trackAssets[i].clippedRange.start;
            result[1] = mProject.trackAssets[i].clippedRange.duration;
            list.add(result);
        }
        return list;
    }

    /**
     * timeRange[0] becomes the clipped start and timeRange[1] the duration, in the units
     * clippedRange uses (resetProject writes seconds there). The whole project is then reloaded.
     */
    public void setTrackAssetRangeByIndex(int index, double[] timeRange) throws IOException,
            EditorSdk2InternalErrorException {
        mProject.trackAssets[index].clippedRange.start = timeRange[0];
        mProject.trackAssets[index].clippedRange.duration =
                timeRange[1];
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * Only the MV's filter is applied here. A null entity does nothing; an entity with no filter
     * passes intensity 0, which clears the color filter.
     */
    public void loadEffect(MVEntity mvEntity, String lookupPath, String watermkarkPath, boolean isLoadGirlWatermark) {
        if (mvEntity != null) {
            if (mvEntity.getFilter() != null) {
                adjustLookupIntensity(mvEntity, mvEntity.getFilter().getIntensity());
            } else {
                adjustLookupIntensity(mvEntity, 0);
            }
        }
    }

    /**
     * An intensity of exactly 0 or a missing filter clears the project color filter. Otherwise the
     * level is scaled by 100 (0.8 becomes 80) and the SDK gets one resource path made by joining
     * the MV local path and the filter resource path. This writes to mPlayer.mProject and uses
     * updateProject instead of loadProject. Any exception is logged and swallowed.
     */
    public void adjustLookupIntensity(MVEntity mvEntity, float intensityLevel) {
        try {
            if (mvEntity != null && mvEntity.getFilter() != null && Float.compare(intensityLevel, 0) != 0) {
                FilterItem filterItem = mvEntity.getFilter();
                if (filterItem != null) {
                    mPlayer.mProject.colorFilter = EditorSdk2Utils.createColorFilterParam(filterItem.getTypeInEdit(), intensityLevel
                            * 100, new String[]{mvEntity.getLocalPath() + filterItem.getResourcePath()});
                }
            } else {
                mPlayer.mProject.colorFilter = null;
            }
            mPlayer.updateProject();
        } catch (Exception e) {
            Log.e(TAG, "adjustLookupIntensity", e);
        }
    }


    /**
     * Forwarded to the filter listener, so init must have created it.
     */
    public void adjustBeautify(int faceId, float level, float alpha) {
        mM2UExternalFilterListener.adjustBeautify(faceId, level, alpha);
    }

    public void adjustParams(int type, FMVideoEffectRenderUnit.AdjustType adjustType, float level) {
        mM2UExternalFilterListener.adjustParams(type, adjustType, level);
    }


    /**
     * 添加音乐特效，转场特效
     */

    public void applyTheme(ThemeItemInfo themeItemInfo) {
        // The theme's music path is resolved to an asset path before it is added to mProject.
        String temp = ThemeRepository.Companion.resolveAssetPath(themeItemInfo.getMusicPath());
        AudioClipUtils.addMusicToProject(temp, mProject, 1);

        // The first theme creates the photo-movie parameters. Later themes only overwrite the
        // transition type and keep the other fields.
        if (mProject.kwaiPhotoMovieParam == null) {
            mProject.kwaiPhotoMovieParam = EditorSdk2Utils.createKwaiPhotoMovieParam(themeItemInfo.getTemplateType());
        } else {
            mProject.kwaiPhotoMovieParam.transitionType = themeItemInfo.getTemplateType();
        }

        try {
            // The int literal 0 widens to float ahead of double, so this calls seekTo(float), the
            // overload that skips deleted ranges. Failures from updateProject are printed and not
            // rethrown.
            seekTo(0);
            mPlayer.updateProject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * When time lies inside a deleted range (both ends inclusive), playback jumps to that range's
     * end. For example, with deleted range {start 2, duration 1}, seekTo(2.5f) seeks to 3. Because
     * the ranges are sorted by start, the earliest-starting match is used, and the end position is
     * not checked again. A null player does nothing.
     */
    public void seekTo(float time) {
        if (mPlayer != null) {
            if (mPlayer.mProject != null && mPlayer.mProject.deletedRanges != null && mPlayer.mProject.deletedRanges.length > 0) { //如果有时间删除
                List<EditorSdk2.TimeRange> deleteRangeList = Lists.newArrayList(mPlayer.mProject.deletedRanges);
                Collections.sort(deleteRangeList, (range1, range2) -> Double.compare(range1.start, range2.start));
                Optional<EditorSdk2.TimeRange> optional = Iterables.tryFind(deleteRangeList, (range) -> {
                    return range.start <= time && range.start + range.duration >= time;  //找到在删除区间的位置
                });

                if (optional.isPresent()) {
                    mPlayer.seek(optional.get().start + optional.get().duration);
                    return;
                }

            }
            mPlayer.seek(time);
        }


    }

    /**
     * Shared by every instance. It loads each library the editor SDK asks for by name through
     * ReLinker, using the application context instead of the caller's context.
     */
    private static final EditorSDKSoLoader.Handler sEditorSDKHandler = new EditorSDKSoLoader.Handler() {
        @Override
        public void loadLibrary(String tag) {
            LogManager.logInfo(TAG, "loadLibrary->" + tag);
            ReLinker.loadLibrary(KwaiApp.getAppContext(), tag);
        }
    };

    /**
     * Initialises the FaceMagic asset path, registers the effect callback, then initialises the
     * editor SDK with the video storage directory and the static loader handler.
     */
    private void loadSoLibrary(Context context) {
        LogManager.logInfo(TAG, "loadSoLibrary");
        FiveMegaNativeLibrary.initAssetPath(context.getApplicationContext());
        FMVideoEffectRenderer.setLoadEffectCallBack(mLoadEffectCallBack);
        EditorSdkUtils.initEditorSdk(context, StoragePaths.videoDir(), sEditorSDKHandler);
    }

    /**
     * Decoder settings are applied before the PreviewPlayer is created.
     */
    private void applyDecodeConfigIfHas(Context context) {
        DecodeConfigHelper.applyDecoderConfig(context);
    }

    /**
     * One clipped duration per track asset, in track order; asset speed is not applied.
     */
    public double[] getTrackAssetsDuration() {
        double[] result = new double[mProject.trackAssets.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = mProject.trackAssets[i].clippedRange.duration;
        }
        return result;
    }


    /**
     * The generator gets mPlayer.mProject, so the player must already hold the project.
     */
    private void initThumbnailGenerator(Context context, int thumbOutWidth,
                                        int thumbOutHeight) throws IOException, EditorSdk2InternalErrorException {
        mThumbnailGenerator = new ThumbnailGenerator(context, 0.5, thumbOutWidth, thumbOutHeight);
        mThumbnailGenerator.setProject(mPlayer.mProject);
    }

    /**
     * Transition durations arrive in milliseconds and are stored in seconds. When
     * transitionDurations is given, it needs an entry for every path.
     */
    private void loadVideo(String[] videoPaths, int videoWidth, int videoHeight, double[] transitionDurations)
            throws IOException, EditorSdk2InternalErrorException {
        // The loop indexes trackAssets by path index, so the project needs one track asset per
        // path. Every track gets a new transition param. Durations are left at the SDK default
        // when transitionDurations is null.
        EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFileArray(videoPaths);
        for (int i = 0; i < videoPaths.length; i++) {
            project.trackAssets[i].transitionParam = new EditorSdk2.TransitionParam();
            project.trackAssets[i].transitionParam.type = 8;

            project.trackAssets[i].positioningMethod = 1;

            if (transitionDurations != null)
                project.trackAssets[i].transitionParam.duration = transitionDurations[i] * 1.0 / 1000;
        }


        // Output size is applied to the new project before it becomes mProject and is loaded.
        project.projectOutputHeight = videoHeight;
        project.projectOutputWidth = videoWidth;
        mProject = project;
        mPlayer.setProject(project);
        mPlayer.loadProject();
    }

    /**
     * Only videoPaths[0] is read, so an empty array throws. For a video, two tracks are built from
     * that one file: the first plays forward and the second reversed, both at speed 1.5, so
     * playback runs forward and then back. For a non-video, the project is that single file.
     * transitionDurations is not read here.
     */
    private void loadVideoForKinder(String[] videoPaths, int videoWidth, int videoHeight, double[] transitionDurations)
            throws IOException, EditorSdk2InternalErrorException {

        EditorSdk2.VideoEditorProject project;
        if (mIsVideo) {
            String[] strings = new String[2];
            strings[0] = videoPaths[0];
            strings[1] = videoPaths[0];
            project = EditorSdk2Utils.createProjectWithFileArray(strings);

            for (int i = 0; i < project.trackAssets.length; i++) {
                project.trackAssets[i].positioningMethod = 2;
            }
            // Case 0 and case 1 match the two entries of strings, which are also the two track
            // assets.
            for (int i = 0; i < strings.length; i++) {
                switch (i) {
                    case 0:
                        project.trackAssets[i].assetSpeed = 1.5;
                        project.trackAssets[i].isReversed = false;
                        break;
                    case 1:
                        project.trackAssets[i].assetSpeed = 1.5;
                        project.trackAssets[i].isReversed = true;
                        break;
                }
            }
        } else {
            project = EditorSdk2Utils.createProjectWithFileArray(new String[]{videoPaths[0]});
        }

        project.projectOutputHeight = videoHeight;
        project.projectOutputWidth = videoWidth;

        mProject = project;
        mPlayer.setProject(project);
        mPlayer.loadProject();
    }

    /**
     * Moves one asset and shifts the rest. The to index is applied after the removal: [A,B,C,D]
     * with from 0 and to 2 becomes [B,C,D] and then [B,C,A,D]. Out-of-range indices throw
     * IndexOutOfBoundsException.
     */
    public void resortVideoElementPosition(int from, int to) throws IOException, EditorSdk2InternalErrorException {
        ArrayList<EditorSdk2.TrackAsset> tempList = new ArrayList<>(Arrays.asList(mProject.trackAssets));
        EditorSdk2.TrackAsset temp = tempList.get(from);
        tempList.remove(from);
        tempList.add(to, temp);
        EditorSdk2.TrackAsset[] tempAsset = tempList.toArray(new EditorSdk2.TrackAsset[tempList.size()]);
        mProject.trackAssets = tempAsset;
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * Replaces all background audio with one repeating track at the given volume and mutes every
     * video track. It seeks straight to 0 on the player, so deleted ranges are not skipped.
     */
    public void loadMusic(String musicPath, double volume) throws IOException, EditorSdk2InternalErrorException {
        EditorSdk2.AudioAsset musicAsset = EditorSdk2Utils.openAudioAsset(musicPath);
        musicAsset.volume = volume;
        musicAsset.isRepeat = true;
        EditorSdk2.AudioAsset[] list = new EditorSdk2.AudioAsset[]{musicAsset};
        mProject.audioAssets = list; // Override the audio asset.
        for (EditorSdk2.TrackAsset trackAsset : mProject.trackAssets) {
            trackAsset.volume = 0;
        }
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
        mPlayer.seek(0);
    }

    /**
     * Undoes loadMusic: the original track audio gets the given volume and the background audio
     * becomes an empty array.
     */
    public void playOriginalVoice(double volume) throws IOException, EditorSdk2InternalErrorException {
        for (EditorSdk2.TrackAsset trackAsset : mProject.trackAssets) {
            trackAsset.volume = volume;
        }
        mProject.audioAssets = EditorSdk2.AudioAsset.emptyArray();//将背景音乐设置成一个empty数组
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * With no background music, the tracks' own audio takes bgmVolume, or is muted when
     * isCaptureAudio is true. With music, every audio asset takes bgmVolume and the tracks stay
     * muted.
     */
    public void setMusicVolume(float bgmVolume, boolean isCaptureAudio) throws IOException, EditorSdk2InternalErrorException {
        // Control background music volume
        if (mProject.audioAssets == null || mProject.audioAssets == EditorSdk2.AudioAsset.emptyArray()) {
            for (EditorSdk2.TrackAsset trackAsset : mProject.trackAssets) {
                trackAsset.volume = isCaptureAudio ? 0 : bgmVolume;
            }
        } else {
            for (EditorSdk2.AudioAsset audioAsset : mProject.audioAssets) {
                audioAsset.volume = bgmVolume;
            }
            for (EditorSdk2.TrackAsset trackAsset : mProject.trackAssets) { //将视频的原声静音
                trackAsset.volume = 0;
            }
        }
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * Changes only the filter listener's transition. The overload below also rewrites the SDK
     * transition durations first.
     */
    public void setTransitionTypeInfo(int transitionIndex, TransitionInfoEntity info) {
        mM2UExternalFilterListener.setTransitionTypeInfo(transitionIndex, info);
    }

    public void setTransitionTypeInfo(int transitionIndex, TransitionInfoEntity info, double[] video) throws IOException,
            EditorSdk2InternalErrorException {
        updateTransitionParams(transitionIndex, video);
        mM2UExternalFilterListener.setTransitionTypeInfo(transitionIndex, info);
    }

    /**
     * Updates the first transitionIndex tracks from milliseconds: transitionIndex 2 with {300,
     * 800} gives 0.3 s and 0.8 s. Those tracks need a non-null transitionParam, and video needs at
     * least transitionIndex entries. When video is null, the method only reloads.
     */
    private void updateTransitionParams(int transitionIndex, double[] video) throws IOException, EditorSdk2InternalErrorException {
        for (int i = 0; i < transitionIndex; i++) {

            if (video != null)
                mProject.trackAssets[i].transitionParam.duration = video[i] * 1.0 / 1000;
        }


        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * mListResult needs at least one entry per track asset. Millisecond times become seconds
     * (start 1500 becomes 1.5), and the rotation is replaced, not added to.
     */
    public void resetProject(int videoWidth, int videoHeight, List<EditVideoEntity> mListResult) throws IOException,
            EditorSdk2InternalErrorException {
        for (int i = 0; i < mProject.trackAssets.length; i++) {
            mProject.trackAssets[i].clippedRange.start = mListResult.get(i).getStartTime() / 1000.0;
            mProject.trackAssets[i].clippedRange.duration = mListResult.get(i).getDurationTime() / 1000.0;
            mProject.trackAssets[i].rotationDeg = mListResult.get(i).getRotateDegree();
        }
        mProject.projectOutputWidth = videoWidth;
        mProject.projectOutputHeight = videoHeight;
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    public double getAssetVolume(int i) {
        return mProject.trackAssets[i].volume;
    }

    /**
     * Changes one track's volume and reloads the whole project.
     */
    public void setAssetVolume(int position, double volume) throws IOException, EditorSdk2InternalErrorException {
        mProject.trackAssets[position].volume = volume;
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * Output size takes effect only after the reload that follows.
     */
    public void setProjectOutSize(int mTargetWidth, int mTargetHeight) throws IOException,
            EditorSdk2InternalErrorException {
        mProject.projectOutputWidth = mTargetWidth;
        mProject.projectOutputHeight = mTargetHeight;
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * A new listener is built and attached to the player. The old one's render resources are
     * released later through the preview view's event queue instead of inline. The sticker manager
     * gets orientation 0 when isOrientation is true and 1 otherwise. Playback restarts only when
     * isResume is set. mContext must have been stored by init.
     */
    public void setPreviewOrientation(boolean isOrientation,boolean isResume, int screenWidth,
                                      TransitionInfoEntity entity) {
        M2UExternalFilterListener last = mM2UExternalFilterListener;
        LogManager.logDebug(TAG, "setPreviewOrientation");
        mM2UExternalFilterListener = new M2UExternalFilterListener(mContext);
        mM2UExternalFilterListener.createRenderSourceAndApplyTransition(isOrientation,screenWidth, entity);
        mPreviewView.queueEvent(() -> {
            if (last != null) {
                last.releaseRenderResourceSync();
            }
        });

        mPlayer.setExternalFilterRequestListenerV2(mM2UExternalFilterListener);
        BaseStickerManager.getManager(true).setOrientation(isOrientation ? 0 : 1);
        if (isResume)
            mPlayer.play();
    }

    /**
     * type is added to the current rotation, so it acts as a delta: 90 plus 90 gives 180.
     */
    public void setRotationDeg(int currRotateIndex, int type) throws IOException,
            EditorSdk2InternalErrorException {
        mProject.trackAssets[currRotateIndex].rotationDeg = mProject.trackAssets[currRotateIndex].rotationDeg + type;
        mPlayer.setProject(mProject);
        mPlayer.loadProject();
    }

    /**
     * During an export, the view and player are left alone, but mIsResume is still set so the
     * export callback's resumePlay restarts preview afterwards. Nothing happens before init or
     * after dispose, because the listener is null then.
     */
    public void resume() {
        if (mM2UExternalFilterListener != null) {
            if (!mM2UExternalFilterListener.isInExport()) {
                mPreviewView.onResume();
                mPreviewView.setPreviewPlayer(mPlayer);
                mPlayer.play();
            }
            mIsResume = true;
        }
    }


    /**
     * Outside an export, this discards the player and builds a fresh one bound to the current
     * listener, view and project. The new player always loops, whatever the constructor's isLooper
     * was. During an export, the existing player is told to play. Load failures are printed, and
     * play is still called.
     */
    public void resumeOriginal() {
        if (mM2UExternalFilterListener != null) {
            if (!mM2UExternalFilterListener.isInExport()) {
                mPlayer.release();
                mPlayer = new PreviewPlayer(mContext);
                mPlayer.setExternalFilterRequestListenerV2(mM2UExternalFilterListener);
                mPreviewView.setPreviewPlayer(mPlayer);
                mPlayer.setLoop(true);
                mPlayer.setProject(mProject);
                try {
                    mPlayer.loadProject();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (EditorSdk2InternalErrorException e) {
                    e.printStackTrace();
                }

            }
            mPlayer.play();
            mIsResume = true;
        }
    }

    /**
     * Detaches the player from the view and clears mIsResume, so later resumePlay calls do nothing
     * until resume runs again.
     */
    public void pause() {
        mPlayer.pause();
        mPreviewView.onPause();
        mPreviewView.setPreviewPlayer(null);
        mIsResume = false;
    }


    /**
     * Reattaches the player to the view before playing, undoing pausePlay.
     */
    public void resumePlay() {
        if (mIsResume) {
            mPreviewView.setPreviewPlayer(mPlayer);
            mPlayer.play();
        }
    }

    /**
     * Unlike pause, this keeps mIsResume, so resumePlay can bring preview back after an export.
     */
    public void pausePlay() {
        mPreviewView.setPreviewPlayer(null);
        mPlayer.pause();
    }

    /**
     * Does not touch the view binding or mIsResume.
     */
    public void simplyPause() {
        mPlayer.pause();
    }

    public void simplyPlay() {
        mPlayer.play();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Refuses when a task exists, the listener is missing, or an export is already marked. The
     * export flag is set before the task is built so resume and resumeOriginal leave the preview
     * alone meanwhile. On finish, the caller's listener is notified before the task is released.
     * On error or cancel, the task is released first.
     */
    public boolean exportVideo(Context context, final String videoOutputPath,
                               final ExportEventListener exportEventListener) {
        if (mExportTask != null || mM2UExternalFilterListener == null || mM2UExternalFilterListener.isInExport()) {
            LogManager.logWarning(TAG, "exportVideo invalid");
            return false;
        }
        mM2UExternalFilterListener.setInExport(true);

        try {
            // The export size comes from the project, bounded by the 1280 and 720 arguments.
            Pair<Integer, Integer> size = EditorSdk2Utils.getExportSize(mProject,1280, 720);

            EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
            options.width = size.first;
            options.height = size.second;
            // x264 preset and parameters are set only for video projects, before
            // ExportConfigHelper applies its options for the Normal type.
            if (mIsVideo) {
                options.x264Preset = "ultrafast";
                options.x264Params = "vbv_maxrate=20000:vbv_bufsize=40000:crf=23:threads=6";
                ExportConfigHelper.applyExportOptions(options, ExportVideoType.Type.Normal);
            }
            final long startExportTime = SystemClock.elapsedRealtime();

            mExportTask = new ExportTask(context, mProject, videoOutputPath, options);
            // The export renders through the same filter listener as preview, which is why the
            // listener's export flag matters.
            mExportTask.setExternalFilterRequestListenerV2(mM2UExternalFilterListener);
            mExportTask.setExportEventListener(new ExportEventListener() {

                @Override
                public void onFinished(ExportTask task, EditorSdk2.RenderRange[] failedRenderRanges) {
                    mM2UExternalFilterListener.setInExport(false);
                    // Logs file size in megabytes (5,242,880 bytes gives 5.0M) and export time in
                    // milliseconds of elapsedRealtime.
                    Log.i(TAG,
                            videoOutputPath + " " + options.x264Params + " 大小:" + new File(videoOutputPath).length() / 1024f / 1024f + "M; 导出时长:" + (SystemClock.elapsedRealtime() - startExportTime));
                    resumePlay();
                    exportEventListener.onFinished(task, failedRenderRanges);
                    releaseExportTask();
                }

                @Override
                public void onProgress(ExportTask exportTask, double v) {
                    exportEventListener.onProgress(exportTask, v);
                }

                @Override
                public void onError(ExportTask exportTask) {
                    mM2UExternalFilterListener.setInExport(false);
                    resumePlay();
                    releaseExportTask();
                    exportEventListener.onError(exportTask);
                }

                @Override
                public void onCancelled(ExportTask exportTask) {
                    mM2UExternalFilterListener.setInExport(false);
                    resumePlay();
                    releaseExportTask();
                    exportEventListener.onCancelled(exportTask);
                }
            });
            // Preview is detached and paused before the task runs. Every callback calls
            // resumePlay, which restarts preview only if mIsResume is still true.
            pausePlay();
            mExportTask.run();
        } catch (Exception e) {
            e.printStackTrace();
            mM2UExternalFilterListener.setInExport(false);
            releaseExportTask();
            resumePlay();
            return false;
        }
        // True means the export started. An exception while building or running the task clears
        // the export state and returns false.
        return true;
    }

    /**
     * Order: the export task, then the player and thumbnails, then listener release queued on the
     * view before the view reference is dropped. Afterwards mPlayer and mPreviewView are null, so
     * the other methods must not be called.
     */
    public void dispose() {
        releaseExportTask();
        releasePlayer();

        mPreviewView.queueEvent(() -> {
            //release resource
            if (mM2UExternalFilterListener != null) {
                mM2UExternalFilterListener.releaseRenderResourceSync();
                mM2UExternalFilterListener = null;
            }
            LogManager.logDebug(TAG, "dispose mM2UExternalFilterListener");
        });
        mPreviewView = null;
        mContext = null;
    }

    /**
     * Nulling the field lets the guard in exportVideo accept a new export.
     */
    private void releaseExportTask() {
        if (mExportTask != null) {
            mExportTask.release();
            mExportTask.setExportEventListener(null);
            mExportTask = null;
        }
    }

    /**
     * Unbinds and pauses the view even when the player is already null; this needs mPreviewView to
     * be non-null.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPreviewView.setPreviewPlayer(null);
        mPreviewView.onPause();
        if (mThumbnailGenerator != null) {
            mThumbnailGenerator.release();
        }
    }

    /**
     * Reads mPlayer.mProject, not mProject.
     */
    public double getComputedDuration() {
        return EditorSdk2Utils.getComputedDuration(mPlayer.mProject);
    }

    /**
     * Seeks directly, without skipping deleted ranges. A double argument such as 2.5 picks this
     * overload, while 2.5f or an int picks seekTo(float).
     */
    public void seekTo(double seekTime) {
        mPlayer.seek(seekTime);
    }

    /**
     * Changes looping only on the current player; resumeOriginal creates a new player that loops.
     */
    public void setLooper(boolean isLooper) {
        mPlayer.setLoop(isLooper);
    }
}
