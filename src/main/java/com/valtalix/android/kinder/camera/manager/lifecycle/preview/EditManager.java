/*
 * Coordinates one video-editing session. It holds the edit entity (clips, transitions, project
 * size, music) and forwards each user edit to an EditService that owns the player project, so the
 * two stay in step. init must run first, because most methods read mEditEntity or mEditService
 * without a null check; only the playback controls check for a missing service. After a delete or
 * a transition change, the clip paths and per-clip silence durations (taken from the transition
 * mix lengths) are rebuilt and pushed to the service, and then the TransitionChangeListener is
 * told. Effect, lookup, beauty and adjust values are remembered so setPreviewOrientation can
 * reapply them, and a snapshot of clips and output size can be cached and restored.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.kwai.logger.Logger;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.theme.ThemeItemInfo;
import com.valtalix.android.kinder.camera.util.BitmapUtils;
import com.valtalix.android.kinder.camera.model.TransitionInfo;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.model.TransitionTypeInfo;
import com.valtalix.android.kinder.camera.model.VideoInfo;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.video.transition.TransitionChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A single process-wide instance, so its fields carry over between screens until clearData or
 * dispose resets them; clearData leaves the edit entity and the MV entity in place.
 */
public class EditManager {
    private static final String TAG = "EditManager";
    private ArrayList<VideoInfo> mVideoInfoList;
    private EditService mEditService;
    private EditEntity mEditEntity;
    /**
     * Stays at -1 until adjustLookupIntensity stores a value; clearData sets it back to -1.
     */
    private float mLookupIntensity = -1f;
    /**
     * -1 means no clip is selected, and deleteVideo throws while it stays at -1.
     */
    private int mVideoSelectedIndex = -1;
    /**
     * -1 means no transition is selected, and updateTransitionInfo throws while it stays at -1.
     */
    private int mTransitionSelectedIndex = -1;
    private TransitionChangeListener mTransitionChangeListener;
    /**
     * The MV entity from the latest loadEffect or adjustLookupIntensity call, which
     * setPreviewOrientation passes again when it reapplies effects.
     */
    MVEntity mMVEntity;
    /**
     * Together with the next two fields, these are the arguments of the latest loadEffect call;
     * setPreviewOrientation reloads the effect only when both paths are non-empty.
     */
    private String mEffectPath;
    private String mEffectIndexFilePath;
    private boolean mLoadAllEffect;
    public static final boolean NEED_VOICE = false;
    /**
     * Snapshot filled by cacheTrackAssets and consumed by resetProjectToCache.
     */
    private List<EditVideoEntity> mCacheEditVideoEntities;
    /**
     * Filled by cacheOutputSize; it stays 0 until then, and clearData sets it back to 0.
     */
    private int mCacheProjectWidth;
    private int mCacheProjectHeight;
    private boolean isFollowEnterEdit;

    /**
     * The JVM creates the single instance once, the first time getInstance touches this holder
     * class.
     */
    private static class EditManagerHolder {
        private static EditManager sEditManager = new EditManager();
    }

    public static EditManager getInstance() {
        return EditManagerHolder.sEditManager;
    }

    private EditManager() {

    }

    /**
     * Order matters. The service is created first, then each clip is probed so its duration is
     * filled in, and only then is the service project built from the paths and the silence
     * durations. Probe or SDK errors propagate to the caller.
     */
    public void init(Context context, PreviewTextureView textureView, EditEntity editEntity) throws Exception {
        Logger.debug(TAG, "init");
        mEditService = new EditService(context, textureView, editEntity.isVideo());
        mEditEntity = editEntity;
        initVideosInfo(editEntity);

        double[] trackAssetSilenceDurations = calculateTransitionDuration(editEntity.getVideoEntities().size(), editEntity.getTransitionInfoEntity());
        String[] videoPaths = getVideoPaths(editEntity.getVideoEntities());
        mEditService.init(context, editEntity.getProjectWidth(), editEntity.getProjectHeight(), editEntity.isLandscape(), videoPaths, trackAssetSilenceDurations, editEntity.getTransitionInfoEntity(), editEntity.isVideo());
    }

    /**
     * Probes each clip file with the editor SDK. The probed duration is stored multiplied by 1000,
     * matching the ×1000 scaling that getSingleVideoPlayTimeRange and setTrackAssetRangeByIndex
     * apply to service ranges. Each clip is reset to start 0, muted and unrotated, so any earlier
     * trim or rotation on the entities is dropped.
     */
    private void initVideosInfo(EditEntity editEntity) throws IOException, EditorSdk2InternalErrorException {
        Logger.info(TAG, "initVideosInfo");
        if (editEntity.getVideoEntities() == null && editEntity.getVideoEntities().isEmpty()) {
            throw new IllegalArgumentException("video list is empty");
        }

        for (EditVideoEntity editVideoEntity : editEntity.getVideoEntities()) {
            EditorSdk2.ProbedFile probedFile = EditorSdk2Utils.openFile(editVideoEntity.getVideoPath());
            Logger.info(TAG, "initVideosInfo->" + probedFile.duration);
            editVideoEntity.setDurationTime(probedFile.duration * 1000);
            editVideoEntity.setStartTime(0);
            editVideoEntity.setMute(true);
            editVideoEntity.setRotateDegree(0);
        }
    }

    /**
     * Slot i gets the video_mix of the transition at index i+1, the one between clip i and clip
     * i+1; the last clip gets 0. For example, 3 clips with video_mix 500 at index 1 and 300 at
     * index 2 give {500, 300, 0}. The result is null when there is no MV default transition list,
     * and the transition list needs at least videoCount entries.
     */
    private double[] calculateTransitionDuration(int videoCount, TransitionInfoEntity transitionInfoEntity) {
        double[] trackDurations;
        if (transitionInfoEntity == null || transitionInfoEntity.getMVDefaultTransitionInfoList() == null || transitionInfoEntity.getMVDefaultTransitionInfoList().isEmpty()) {
            trackDurations = null;
        } else {
            trackDurations = new double[videoCount];
            for (int i = 0; i < videoCount; i++) {
                if (i == videoCount - 1) {
                    trackDurations[i] = 0;
                } else {
                    trackDurations[i] = transitionInfoEntity.getTransitionInfoList().get(i + 1).getTransitionTypeInfo().getVideo_mix();
                }
            }
        }

        return trackDurations;
    }

    /**
     * Paths come back in list order; an empty list gives an empty array.
     */
    private String[] getVideoPaths(List<EditVideoEntity> videoEntityList) {
        String[] videoPaths = new String[videoEntityList.size()];
        for (int i = 0; i < videoEntityList.size(); i++) {
            videoPaths[i] = videoEntityList.get(i).getVideoPath();
        }
        return videoPaths;
    }

    /**
     * Each duration is truncated to a long.
     */
    private long[] getVideoDuration(List<EditVideoEntity> videoEntityList) {
        long[] duration = new long[videoEntityList.size()];
        for (int i = 0; i < videoEntityList.size(); i++) {
            duration[i] = (long) videoEntityList.get(i).getDurationTime();
        }
        return duration;
    }

    /**
     * Rebuilds the whole array on each call; an index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public long getVideoDurationByIndex(int index) {
        return getVideoDuration(mEditEntity.getVideoEntities())[index];
    }

    /**
     * Returns a new array each time, as {width, height}.
     */
    public int[] getVideoProjectSize() {
        int[] projectSize = new int[2];

        projectSize[0] = mEditEntity.getProjectWidth();
        projectSize[1] = mEditEntity.getProjectHeight();

        return projectSize;
    }

    public String getMusicPath() {
        return mEditEntity.getMusicPath();
    }

    public List<EditVideoEntity> getVideoEntities() {
        return mEditEntity.getVideoEntities();
    }

    public TransitionInfoEntity getTransitionInfoEntity() {
        return mEditEntity.getTransitionInfoEntity();
    }

    /**
     * Builds a new list of clone() results, so changes to the returned list don't alter the
     * entity's list. Apply changes through updateSingleTransitionInfo or updateAllTransitionInfo.
     */
    public List<TransitionInfo> getTransitionInfoList() {
        List<TransitionInfo> origTransitionInfos = mEditEntity.getTransitionInfoEntity().getTransitionInfoList();
        List<TransitionInfo> transitionInfos = new ArrayList<>();
        for (TransitionInfo transitionInfo : origTransitionInfos) {
            transitionInfos.add((TransitionInfo) transitionInfo.clone());
        }
        return transitionInfos;
    }

    public List<TransitionInfo> getMVDefaultTransitionInfoList() {
        List<TransitionInfo> origTransitionInfos = mEditEntity.getTransitionInfoEntity().getMVDefaultTransitionInfoList();
        List<TransitionInfo> transitionInfos = new ArrayList<>();
        for (TransitionInfo transitionInfo : origTransitionInfos) {
            transitionInfos.add((TransitionInfo) transitionInfo.clone());
        }
        return transitionInfos;
    }

    /**
     * Rebuilds the list from the entity and flags the selected clip. It also replaces
     * mVideoInfoList, which removeTargetVideoElement and resortVideoElementPosition work on, so it
     * must have run before either of them.
     */
    public ArrayList<VideoInfo> getVideoInfoList() {
        String[] videoPaths = getVideoPaths(mEditEntity.getVideoEntities());
        long[] duration = getVideoDuration(mEditEntity.getVideoEntities());

        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
        for (int i = 0; i < videoPaths.length; i++) {
            boolean isSelected = (i == mVideoSelectedIndex);
            videoInfos.add(new VideoInfo(videoPaths[i], duration[i],
                    isSelected));
        }
        mVideoInfoList = videoInfos;
        return videoInfos;
    }

    public int getSelectedVideo() {
        return mVideoSelectedIndex;
    }

    public void setSelectedVideo(int videoSelectedIndex) {
        mVideoSelectedIndex = videoSelectedIndex;
    }

    public void clearSelectedVideo() {
        mVideoSelectedIndex = -1;
    }

    /**
     * Throws when no clip is selected. It returns false without changes when only one clip is
     * left, and any exception from the removal is printed and reported as false.
     */
    public boolean deleteVideo() {
        boolean result = false;
        if (mVideoSelectedIndex == -1) {
            throw new IllegalArgumentException("you need set video selected index first");
        }
        if (mEditEntity.getVideoEntities().size() == 1) {
            return result;
        }

        try {
            removeTargetVideoElement(mVideoSelectedIndex);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Edits the entity's own transition list in place, so exactly the entry at the given index is
     * flagged selected; an out-of-range index clears every flag.
     */
    public void setSelectedTransitionInfo(int transitionInfoSelectedIndex) {
        mTransitionSelectedIndex = transitionInfoSelectedIndex;
        List<TransitionInfo> transitionInfos = mEditEntity.getTransitionInfoEntity().getTransitionInfoList();
        if (transitionInfos != null && !transitionInfos.isEmpty()) {
            for (int i = 0; i < transitionInfos.size(); i++) {
                if (i == transitionInfoSelectedIndex) {
                    transitionInfos.get(i).setTransferSelected(true);
                } else {
                    transitionInfos.get(i).setTransferSelected(false);
                }
            }
        }
    }

    public void clearSelectedTransitionInfo() {
        mTransitionSelectedIndex = -1;
    }

    /**
     * Throws when no transition is selected; otherwise it always returns true.
     */
    public boolean updateTransitionInfo(TransitionTypeInfo transitionTypeInfo, boolean isRandom) {
        if (mTransitionSelectedIndex == -1) {
            throw new IllegalArgumentException("you need set transition selected index first");
        }

        updateSingleTransitionInfo(mTransitionSelectedIndex, transitionTypeInfo, isRandom);
        return true;
    }

    /**
     * Replaces the entry at selectedIndex with a new TransitionInfo that carries a clone of the
     * type info. The whole entity is then resent to the service with freshly computed silence
     * durations, and the listener is notified. With an out-of-range index nothing is replaced, but
     * the service call and the notification still happen.
     */
    public void updateSingleTransitionInfo(int selectedIndex, TransitionTypeInfo transitionTypeInfo, boolean isRandom) {
        List<TransitionInfo> transitionInfos = mEditEntity.getTransitionInfoEntity().getTransitionInfoList();
        if (transitionInfos == null || transitionInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < transitionInfos.size(); i++) {
            if (i == selectedIndex) {
                TransitionTypeInfo cloneTypeInfo = (TransitionTypeInfo) transitionTypeInfo.clone();
                transitionInfos.set(i, new TransitionInfo(selectedIndex, isRandom, cloneTypeInfo));
            }
        }

        // The durations are computed after the replacement, so slot selectedIndex-1 already
        // reflects the new video_mix.
        double[] trackAssetSilenceDurations = calculateTransitionDuration(mEditEntity.getVideoEntities().size(), mEditEntity.getTransitionInfoEntity());
        try {
            mEditService.setTransitionTypeInfo(mEditEntity.getVideoEntities().size(), mEditEntity.getTransitionInfoEntity(), trackAssetSilenceDurations);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
        notifyTransitionChanged(false);
    }

    /**
     * The silence durations come from the entity's current transitions, while the service receives
     * the given entity. The entity's own transition list is not replaced here.
     */
    public void updateAllTransitionInfo(TransitionInfoEntity transitionInfoEntity) {
        if (transitionInfoEntity == null) {
            return;
        }

        double[] trackAssetSilenceDurations = calculateTransitionDuration(mEditEntity.getVideoEntities().size(), mEditEntity.getTransitionInfoEntity());
        try {
            mEditService.setTransitionTypeInfo(mEditEntity.getVideoEntities().size(), transitionInfoEntity, trackAssetSilenceDurations);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
        notifyTransitionChanged(false);
    }

    /**
     * Removes the clip, then the transition at selectedIndex+1 (the one after it), then the cached
     * info entry. The project is then rebuilt with the new paths and silence durations. For
     * example, deleting B from A,B,C removes the B–C transition, and the A–B transition now joins
     * A and C. It returns unchanged when getVideoInfoList has not filled mVideoInfoList.
     */
    public void removeTargetVideoElement(int selectedIndex) throws IOException, EditorSdk2InternalErrorException {
        if (mVideoInfoList == null || mVideoInfoList.isEmpty()) {
            return;
        }
        List<EditVideoEntity> videoEntities = mEditEntity.getVideoEntities();
        videoEntities.remove(selectedIndex);
        mEditEntity.getTransitionInfoEntity().removeTargetTransition(selectedIndex + 1);
        mVideoInfoList.remove(selectedIndex);
        String[] videoPaths = getVideoPaths(mEditEntity.getVideoEntities());
        double[] trackAssetSilenceDurations = calculateTransitionDuration(mEditEntity.getVideoEntities().size(), mEditEntity.getTransitionInfoEntity());
        mEditService.createProject(mEditEntity.getProjectWidth(), mEditEntity.getProjectHeight(), videoPaths, trackAssetSilenceDurations, mEditEntity.getTransitionInfoEntity());
        notifyTransitionChanged(true);
    }


    /**
     * Reorders the cached info list, then the entity, then the service; service errors are only
     * printed, after both lists have moved. mVideoInfoList must already be set, and it is the same
     * list object that is returned.
     */
    public ArrayList<VideoInfo> resortVideoElementPosition(int fromPosition, int toPosition) {
        VideoInfo videoInfo = mVideoInfoList.get(fromPosition);
        mVideoInfoList.remove(fromPosition);
        mVideoInfoList.add(toPosition, videoInfo);
        mEditEntity.resortVideoEntity(fromPosition, toPosition);
        try {
            mEditService.resortVideoElementPosition(fromPosition, toPosition);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
        return mVideoInfoList;
    }

    /**
     * Passes the current clip durations, in the entity's ×1000 units, to the checker.
     */
    public boolean checkTransitionAddAvailable(int selectedIndex, String transitionName) {
        return TransitionChecker.canTransitionAt(selectedIndex, transitionName, getVideoDuration(mEditEntity.getVideoEntities()));
    }

    /**
     * Applied to the service first and then remembered, so setPreviewOrientation can reload it
     * after the project changes.
     */
    public void loadEffect(MVEntity mvEntity, String effectDownnloadTaregtPath, String indexFilePath, boolean loadAllParts) {
        mEditService.loadEffect(mvEntity, effectDownnloadTaregtPath, indexFilePath, loadAllParts);
        mMVEntity = mvEntity;
        mEffectPath = effectDownnloadTaregtPath;
        mEffectIndexFilePath = indexFilePath;
        mLoadAllEffect = loadAllParts;
    }

    /**
     * The intensity is remembered for setPreviewOrientation, which reapplies it only when an
     * effect has been loaded.
     */
    public void adjustLookupIntensity(MVEntity mvEntity, float intensity) {
        mEditService.adjustLookupIntensity(mvEntity, intensity);
        mMVEntity = mvEntity;
        mLookupIntensity = intensity;
    }

    /**
     * Also recorded on the clip entity so setPreviewOrientation can replay it; videoIndex must be
     * a valid clip index.
     */
    public void adjustBeautify(int videoIndex, final float beautify, final float soften) {
        mEditService.adjustBeautify(videoIndex, beautify, soften);
        mEditEntity.getVideoEntities().get(videoIndex).setBeautify(beautify);
        mEditEntity.getVideoEntities().get(videoIndex).setSoften(soften);
    }

    /**
     * Kept in the clip's adjust-params map, which setPreviewOrientation replays type by type.
     */
    public void adjustParams(int videoIndex, final FMVideoEffectRenderUnit.AdjustType adjustType, final float value) {
        mEditService.adjustParams(videoIndex, adjustType, value);
        mEditEntity.getVideoEntities().get(videoIndex).setAdjustParamsType(adjustType, value);
    }


    /**
     * The theme is not remembered here, so setPreviewOrientation does not reapply it.
     */
    public void applyTheme(ThemeItemInfo themeItemInfo) {
        mEditService.applyTheme(themeItemInfo);
    }

    public Bitmap getThumbBitmapAtPts(float timeMs, int height, int width) {
        return mEditService.getThumbBitmapAtPts(timeMs, height, width);
    }

    public Bitmap getThumbnailAtIndex(int index) {
        return mEditService.getThumbnailAtIndex(index);
    }

    public double[] getTrackAssetDisplayRangeByIndex(int videoIndex) {
        return mEditService.getTrackAssetDisplayRangeByIndex(videoIndex);
    }

    public double[] getTrackAssetRangeByIndex(int index) {
        return mEditService.getTrackAssetRangeByIndex(index);
    }

    public List<double[]> getTrackAssetRangeList() {
        return mEditService.getTrackAssetRangeList();
    }

    /**
     * Same values as getVideoProjectSize, in a new array.
     */
    public int[] getOutputSize() {
        return new int[]{mEditEntity.getProjectWidth(), mEditEntity.getProjectHeight()};
    }

    /**
     * range is {start, duration} in service units, and the entity stores them ×1000, so {2.0, 3.5}
     * becomes start 2000 and duration 3500. The entity and info list change before the service
     * call, so if the service throws, the entity already holds the new trim.
     */
    public void setTrackAssetRangeByIndex(int index, double[] range) throws Exception {
        mEditEntity.getVideoEntities().get(index).setStartTime(range[0] * 1000);
        mEditEntity.getVideoEntities().get(index).setDurationTime(range[1] * 1000);
        getVideoInfoList();
        mEditService.setTrackAssetRangeByIndex(index, range);
    }

    /**
     * Copies only path, start, duration, mute and rotation. Beautify, soften and adjust params are
     * not copied, so resetProjectToCache drops them.
     */
    public void cacheTrackAssets() {
        List<EditVideoEntity> videoEntities = mEditEntity.getVideoEntities();
        mCacheEditVideoEntities = new ArrayList<>();
        EditVideoEntity editVideoEntity;
        for (EditVideoEntity videoEntity : videoEntities) {
            editVideoEntity = new EditVideoEntity();
            editVideoEntity.setVideoPath(videoEntity.getVideoPath());
            editVideoEntity.setStartTime(videoEntity.getStartTime());
            editVideoEntity.setDurationTime(videoEntity.getDurationTime());
            editVideoEntity.setMute(videoEntity.isMute());
            editVideoEntity.setRotateDegree(videoEntity.getRotateDegree());
            mCacheEditVideoEntities.add(editVideoEntity);
        }
    }

    public void cacheOutputSize() {
        mCacheProjectHeight = mEditEntity.getProjectHeight();
        mCacheProjectWidth = mEditEntity.getProjectWidth();
    }

    /**
     * cacheTrackAssets and cacheOutputSize must have run first; otherwise the list is null and the
     * size is 0. The entity's size and clips are restored before the service rebuilds its project.
     */
    public void resetProjectToCache() throws IOException, EditorSdk2InternalErrorException {
        mEditEntity.setVideoEntities(mCacheEditVideoEntities);
        // The entity takes the cached copies, and a fresh copy becomes the cache.
        cacheTrackAssets();
        mEditEntity.setProjectWidth(mCacheProjectWidth);
        mEditEntity.setProjectHeight(mCacheProjectHeight);
        mEditService.resetProject(mCacheProjectWidth, mCacheProjectHeight, mCacheEditVideoEntities);
    }

    /**
     * Keeps the same two edge lengths and chooses which one is the width. A 1280×720 project with
     * isLandSpace true gives 720 wide and 1280 high, and with false gives 1280×720. The entity's
     * size is written only after every service call returns, so an SDK error leaves the old size
     * in place.
     */
    public void setPreviewOrientation(boolean isLandSpace, boolean fromResume) {
        int lastShortEdge;
        int lastLongEdge;
        int width = mEditEntity.getProjectWidth();
        int height = mEditEntity.getProjectHeight();
        lastShortEdge = Math.min(width, height);
        lastLongEdge = Math.max(width, height);
        try {
            int outWidth, outHeight;
            outWidth = isLandSpace ? lastShortEdge : lastLongEdge;
            outHeight = isLandSpace ? lastLongEdge : lastShortEdge;
            mEditService.setProjectOutSize(outWidth, outHeight);
            mEditService.setPreviewOrientation(isLandSpace, fromResume, mEditEntity.getVideoEntities().size(), mEditEntity.getTransitionInfoEntity());
            // Lookup, beauty and adjust values are replayed only inside this branch, so without a
            // loaded effect none of them is reapplied.
            if (!TextUtils.isEmpty(mEffectPath) && !TextUtils.isEmpty(mEffectIndexFilePath)) {
                mEditService.loadEffect(mMVEntity, mEffectPath, mEffectIndexFilePath, mLoadAllEffect);
                if (mLookupIntensity != -1) { //-1 为默认无效值
                    mEditService.adjustLookupIntensity(mMVEntity, mLookupIntensity);
                }

                // Replays each clip's beauty and adjust values by index, which assumes the service
                // clip order matches the entity.
                for (int i = 0; i < mEditEntity.getVideoEntities().size(); i++) {
                    EditVideoEntity editVideoEntity = mEditEntity.getVideoEntities().get(i);
                    mEditService.adjustBeautify(i, editVideoEntity.getBeautify(), editVideoEntity.getSoften());
                    for (FMVideoEffectRenderUnit.AdjustType adjustType : editVideoEntity.getAdjustParams().keySet()) {
                        float value = editVideoEntity.getAdjustParams().get(adjustType);
                        mEditService.adjustParams(i, adjustType, value);
                    }
                }
            }

            mEditEntity.setProjectWidth(outWidth);
            mEditEntity.setProjectHeight(outHeight);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the edit with the music at path as its only background track; a null or empty path
     * goes back to the clips' own sound.
     */
    public void playWithMusic(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                mEditService.playOriginalVoice(1.0);
            } else {
                mEditService.loadMusic(path, 1.0);
            }
            // Recorded only after the service call returns, so a failure keeps the earlier music
            // path.
            mEditEntity.setMusicPath(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
    }

    /** The background music's volume, 0 to 1; without music it is the clips' own volume. */
    public void setMusicVolume(float volume) {
        // Errors are only printed, and the volume is not stored on the entity.
        try {
            mEditService.setMusicVolume(volume, false);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        }
    }

    public double getAssetVolume(int videoIndex) {
        return mEditService.getAssetVolume(videoIndex);
    }

    /**
     * SDK errors propagate to the caller instead of being printed.
     */
    public void setAssetVolume(int videoIndex, double volume) throws IOException, EditorSdk2InternalErrorException {
        mEditService.setAssetVolume(videoIndex, volume);
    }

    public int getRemakeVideoIndex(){
        return mEditEntity.getRemakeVideoIndex();
    }

    public void setRemakeVideoIndex(int index){
        mEditEntity.setRemakeVideoIndex(index);
    }

    public void setIsFollowEnterEdit(boolean isFollowEnterEdit){
        this.isFollowEnterEdit = isFollowEnterEdit;
    }

    /**
     * Completion and failure of the export are reported through the listener.
     */
    public void exportVideo(Context context, String exportPath, ExportEventListener listener) {
        mEditService.exportVideo(context, exportPath, listener);
    }


    public void playWithOriginalVoice() {

    }


    /**
     * Each playback control does nothing when there is no service, which is the case before init
     * and after dispose.
     */
    public void resume() {
        if (mEditService != null) {
            mEditService.resume();
        }
    }

    public void pause() {
        if (mEditService != null) {
            mEditService.pause();
        }
    }

    public void simplyPause() {
        if (mEditService != null) {
            mEditService.simplyPause();
        }
    }

    public boolean isPlaying() {
        return mEditService == null ? false : mEditService.isPlaying();
    }

    public void simplyPlay() {
        if (mEditService != null) {
            mEditService.simplyPlay();
        }
    }

    /**
     * The service is disposed and dropped, so calling init again is required before any method
     * that uses mEditService without a check. mEditEntity itself is kept.
     */
    public void dispose() {
        Logger.debug(TAG, "dispose");
        if (mEditService != null) {
            mEditService.dispose();
            mEditService = null;
        }
        clearData();
    }

    public int getVideoWidth() {
        return mEditEntity.getProjectWidth();
    }

    public int getVideoHeight() {
        return mEditEntity.getProjectHeight();
    }

    /**
     * Gives the clip's play window in ms. The start is the sum, over earlier clips, of
     * duration×1000 minus the video_mix of the following transition, and then each side is pulled
     * in by 100. For example, with durations 3 s and 4 s and mix 500, position 1 gives start
     * 2500+100=2600 and end 4000+2600−200=6400, while position 0 gives 0 to 2900.
     */
    public double[] getSingleVideoPlayTimeRange(int position) {
        double[] ranges = new double[2];
        double[] trackAssetsDuration = mEditService.getTrackAssetsDuration();
        List<TransitionInfo> transitionInfoList = mEditEntity.getTransitionInfoEntity().getTransitionInfoList();
        float preTransitionDuration = 0;
        for (int i = 0; i < position; i++) {
            // Only the current iteration's mix is used; the variable carries nothing over between
            // steps.
            preTransitionDuration = transitionInfoList.get(i + 1).getTransitionTypeInfo().getVideo_mix();
            ranges[0] += (trackAssetsDuration[i] * 1000 - preTransitionDuration);
        }
        if (ranges[0] > 0) {
            ranges[0] += 100;
            ranges[1] = trackAssetsDuration[position] * 1000 + ranges[0] - 100 * 2;
        } else {
            ranges[1] = trackAssetsDuration[position] * 1000 + ranges[0] - 100;
        }

        return ranges;
    }

    /**
     * Gives a window around the transition that leads into the clip at position, padded by 500.
     * For earlier clips, each step subtracts the larger of the transition's video_mix and
     * duration. With durations 3 s, 4 s, 5 s and transition 1 having mix 500 and duration 800,
     * position 1 gives start 3000−800−500=1700 and end 1700+500+800+500=3500.
     */
    public double[] getAdjacentVideoPlayTimeRange(int position) {
        double[] ranges = new double[2];
        double[] trackAssetsDuration = mEditService.getTrackAssetsDuration();
        List<TransitionInfo> transitionInfoList = mEditEntity.getTransitionInfoEntity().getTransitionInfoList();
        float preTransitionDuration = 0;
        // The end of the full composition, ×1000, minus 50.
        double videoDuration = mEditService.getComputedDuration() * 1000;
        videoDuration = videoDuration - 50;
        // The first clip spans from 0 to its own length plus 500.
        if (position == 0) {
            ranges[0] = 0;
            ranges[1] = trackAssetsDuration[position] * 1000 + 500;
        } else if (position == transitionInfoList.size() - 1) {
            for (int i = 0; i < position; i++) {
                preTransitionDuration = transitionInfoList.get(i + 1).getTransitionTypeInfo().getVideo_mix();
                float curTransitionDuration = transitionInfoList.get(i + 1).getTransitionTypeInfo().getDuration();
                if (curTransitionDuration > preTransitionDuration) {
                    preTransitionDuration = curTransitionDuration;
                }
                ranges[0] += (trackAssetsDuration[i] * 1000 - preTransitionDuration);
            }
            ranges[0] -= 500;
            ranges[1] = videoDuration;
        } else {
            for (int i = 0; i < position; i++) {
                // Stops summing once i+1 would index past the transition list.
                if (i + 1 > transitionInfoList.size() - 1) {
                    break;
                }
                preTransitionDuration = transitionInfoList.get(i + 1).getTransitionTypeInfo().getVideo_mix();
                float curTransitionDuration = transitionInfoList.get(i + 1).getTransitionTypeInfo().getDuration();
                if (curTransitionDuration > preTransitionDuration) {
                    preTransitionDuration = curTransitionDuration;
                }
                ranges[0] += (trackAssetsDuration[i] * 1000 - preTransitionDuration);
            }
            ranges[0] -= 500;
            ranges[1] = ranges[0] + 500 + transitionInfoList.get(position).getTransitionTypeInfo().getDuration() + 500;
        }
        return ranges;
    }

    public void seekTo(double pos) {
        if (mEditService != null) {
            mEditService.seekTo(pos);
        }
    }


    public void setLooper(boolean isLooper) {
        if (mEditService != null) {
            mEditService.setLooper(isLooper);
        }
    }

    /**
     * Adds the offset to the stored rotation without wrapping, so 270 plus 90 sends 360. The
     * service is updated before the entity, so the entity changes only if the service call
     * returns. Any exception is printed and swallowed.
     */
    public void setRotationDeg(int index, int degreeOffset) {
        try {
            if (mEditService != null) {
                int rotatedDeg = mEditEntity.getVideoEntities().get(index).getRotateDegree() + degreeOffset;
                mEditService.setRotationDeg(index, rotatedDeg);
                mEditEntity.getVideoEntities().get(index).setRotateDegree(rotatedDeg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets selections, the cached info list, the cached clips and size, and the remembered
     * effect settings. mEditEntity, mMVEntity, the service and the listener are left as they are.
     */
    public void clearData() {
        clearSelectedVideo();
        clearSelectedTransitionInfo();
        if (mVideoInfoList != null) {
            mVideoInfoList.clear();
            mVideoInfoList = null;
        }

        if (mCacheEditVideoEntities != null) {
            mCacheEditVideoEntities.clear();
            mCacheEditVideoEntities = null;
        }
        mEffectIndexFilePath = null;
        mEffectPath = null;
        mLoadAllEffect = false;
        mLookupIntensity = -1;
        mCacheProjectHeight = 0;
        mCacheProjectWidth = 0;
        isFollowEnterEdit = false;
    }

    /**
     * Reads a frame from the first clip's file, so at least one clip must exist.
     */
    public Bitmap getVideoThumbBitmap() {
        return BitmapUtils.extractVideoFrame(mEditEntity.getVideoEntities().get(0).getVideoPath());
    }

    private void notifyTransitionChanged(boolean isDelete) {
        if (mTransitionChangeListener != null) {
            // Sends a freshly rebuilt info list, which also replaces mVideoInfoList, and the
            // entity's live transition list rather than a copy.
            mTransitionChangeListener.requestNotify(getVideoInfoList(), mEditEntity.getTransitionInfoEntity().getTransitionInfoList(), isDelete);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old one, and null stops notifications.
     */
    public void setTransitionChangeListener(TransitionChangeListener transitionChangeListener) {
        mTransitionChangeListener = transitionChangeListener;
    }

    /**
     * isDelete is true only after removeTargetVideoElement; transition updates send false.
     */
    public interface TransitionChangeListener {
        void requestNotify(ArrayList<VideoInfo> videoInfoList, List<TransitionInfo> transitionInfoList, boolean isDelete);
    }
}
