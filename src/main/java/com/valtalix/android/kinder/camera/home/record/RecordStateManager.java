/*
 * Drives a segmented video recording session on top of IWesterosService. startShoot starts or
 * stops a segment; the record callbacks append each kept segment to an in-memory list and add its
 * duration to a running total; the chosen RecordMode decides when a segment or the whole take is
 * over. Each state change is reported both to the OnRecordListener and as a RecordStatesEvent code
 * on EventBus. When the mode reports completion or the user stops, the segments are packed into an
 * EditEntity and passed to the navigator. Callback work is posted to a main-looper Handler, so
 * most fields change on the main thread.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;
import com.valtalix.android.kinder.camera.helper.orientation.OrientationListener;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditVideoEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;
import com.valtalix.android.kinder.camera.manager.navigator.INavigator;
import com.valtalix.android.kinder.camera.model.ShootContext;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.event.EventManager;
import com.valtalix.android.kinder.camera.event.RecordStatesEvent;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordStateManager implements IShootStateManager {
    /**
     * The RecordStatesEvent codes posted below reuse these numbers: 0 idle, 1 start, 3 segment
     * end, 4 segment start.
     */
    public static final int RECORD_IDLE = 0;
    public static final int RECORD_START = 1;
    public static final int RECORD_END = 2;
    public static final int RECORD_SEGMENT_END = 3;
    public static final int RECORD_SEGMENT_START = 4;

    /**
     * 第一段视频录制是否取消
     */
    private boolean isCancelFirstVideoRecord;

    /**
     * Decided once at construction and used for every segment of this manager.
     */
    private boolean mUseHardwareEncode;
    private int mRecordState;
    /**
     * Kept segments in recording order; deleteLastSegment removes the tail, and the editor
     * receives them in this order.
     */
    private List<RecordVideoEntity> mRecordVideoLists;
    /**
     * Sum of the durations of kept segments only; the segment being recorded is not included until
     * its success callback.
     */
    private long mCurrentRecordTime;
    /**
     * Latest progress stamp of the segment in progress; onPause uses it to choose between keeping
     * and discarding that segment.
     */
    private float mCurrentSegmentRecordTimeStamp;
    private Handler mMainThreadHandle = new Handler(Looper.getMainLooper());
    /**
     * Set to 360 when the first segment starts; the editor builders treat 360 as portrait and take
     * the encoder width and height unswapped.
     */
    private int mRecordRotate;
    /**
     * Set after a stop is requested so that the success callback drops the segment and deletes its
     * file; that callback clears it again.
     */
    private boolean mCancelByUser;
    private RecordMode mRecordMode;
    private ShootManager.OnRecordListener mOnRecordListener;
    /**
     * Makes the success callback finish the take and open the editor even when the mode's limit
     * was not reached.
     */
    private boolean mStopByUser;
    /**
     * True from the delayed start of a segment until its success or fail callback; onPause acts
     * only while it is set.
     */
    private boolean isOnRecording;
    /**
     * Set after the first segment that neither completes the take nor cancels the first recording;
     * cleared when the list becomes empty.
     */
    private boolean isNextPromptHasShownInRecordProcess;

    private boolean isRemakeCancelOnRecording;

    /**
     * mRecordMode stays null until setRecordPartAndTime or setFollowMode is called, and most
     * methods below dereference it.
     */
    public RecordStateManager(ShootManager.OnRecordListener onRecordListener) {
        mOnRecordListener = onRecordListener;
        mUseHardwareEncode = EncodeResolution.isHardwareSupported();
        mRecordState = RECORD_IDLE;
        mRecordVideoLists = new ArrayList<>();
        mCurrentRecordTime = 0;
        mCurrentSegmentRecordTimeStamp = 0;
    }

    /**
     * Forgets the kept segments without deleting their files, and leaves mRecordMode and
     * mCancelByUser as they are.
     */
    @Override
    public void resetStatus() {
        mCurrentRecordTime = 0;
        mCurrentSegmentRecordTimeStamp = 0;
        mRecordState = RECORD_IDLE;
        mStopByUser = false;
        isOnRecording = false;
        isRemakeCancelOnRecording = false;
        isCancelFirstVideoRecord = false;
        isNextPromptHasShownInRecordProcess = false;
        if (!CollectionUtils.isEmpty(mRecordVideoLists)) {
            mRecordVideoLists.clear();
        }
    }

    @Override
    public void onPause(Activity activity, IWesterosService westerosService) {
        // Only a segment in progress is handled. Part mode always discards it. Free and follow
        // modes keep it when it has reached MIN_ENTER_EDIT_DURATION (e.g. 1000 ≥ 800 stops it
        // normally) and discard it otherwise. Other modes do nothing.
        if (isOnRecording) {
            if (mRecordMode instanceof PartRecordMode) {//分段模式
                cancelSegmentRecord(activity, westerosService);
            } else if (mRecordMode instanceof FreeRecordMode || mRecordMode instanceof FollowRecordMode) {//自由拍摄或跟拍模式
                if (mCurrentSegmentRecordTimeStamp >= RecordConstants.MIN_ENTER_EDIT_DURATION) {
                    stopRecord(westerosService);
                } else {
                    cancelSegmentRecord(activity, westerosService);
                }
            }
        }
    }

    @Override
    public void setRecordPartAndTime(int maxRecordPart, float maxRecordTime) {
        // VALUE_FREE_MODE picks FreeRecordMode; any other count, 0 included, builds a
        // PartRecordMode. The recorded total is not reset here.
        if (maxRecordPart == RecordConstants.VALUE_FREE_MODE) {
            mRecordMode = new FreeRecordMode(maxRecordPart, maxRecordTime);
        } else {
            mRecordMode = new PartRecordMode(maxRecordPart, maxRecordTime);
        }
    }

    @Override
    public void setFollowMode(int maxRecordPart, float maxRecordTime) {
        mRecordMode = new FollowRecordMode(maxRecordPart, maxRecordTime);
    }

    @Override
    public boolean needCountDown() {
        // True before the first segment while idle, or between segments after one has ended; false
        // while a segment is starting or recording.
        return (mCurrentRecordTime <= 0 && mRecordState == RECORD_IDLE) || mRecordState == RECORD_SEGMENT_END;
    }

    @Override
    public void handleSticker(Context context) {
        BaseStickerManager.getManager(false).setDisplayTypes(0);
    }

    @Override
    public void handleMusic() {

    }

    /**
     * Acts as a toggle. While the camera is recording it stops only if the mode allows it, which
     * PartRecordMode never does. Otherwise it starts a new segment unless the total already meets
     * the mode's limit.
     */
    @Override
    public void startShoot(Activity activity, IWesterosService westerosService) {
        if (westerosService.getCameraState() == CameraController.CameraState.RecordingState) {
            if (mRecordMode.canStopByUser(activity, mCurrentRecordTime, mCurrentSegmentRecordTimeStamp)) {
                stopRecord(westerosService);
                // The success callback runs later on the main looper, so when this is called on
                // the main thread the flag is already set by the time it is read.
                mStopByUser = true;
            }
        } else {
            if (!mRecordMode.isAllSegmentRecordFinish(mCurrentRecordTime)) {
                mStopByUser = false;
                // The listener start, the RECORD_START event and the reset command are issued only
                // before the first segment of a take.
                if (mCurrentRecordTime <= 0) {//总时长为0, 开始录制第一段视频
                    int orientation = OrientationListener.getInstance().getOrientation();
                    if (orientation == 0) {
                        mRecordRotate = 360;
                    } else {
                        mRecordRotate = 360;
                    }
                    mOnRecordListener.onStart(mRecordMode.getRecordMode());
                    mRecordState = RECORD_START;
                    EventBus.getDefault().post(new RecordStatesEvent(1));
                    cacheReportVideoRecordOrientation(orientation);
                    sendResetCommand(westerosService);
                }
                // Each new segment clears this; cancelSegmentRecord sets it again if nothing has
                // been kept yet.
                isCancelFirstVideoRecord = false;
                mOnRecordListener.onSegmentStart(mRecordMode.getRecordMode());
                mRecordState = RECORD_SEGMENT_START;
                EventBus.getDefault().post(new RecordStatesEvent(4));
                // Each segment gets its own temp file, which is deleted later if the segment is
                // cancelled or removed.
                String tempVideoPath = StoragePaths.newTempVideoPath();
                // Recording begins 200 ms after the segment-start notifications; isOnRecording is
                // still false in that window, so onPause ignores it.
                mMainThreadHandle.postDelayed(() -> startRecordVideoInner(activity, westerosService, tempVideoPath, mUseHardwareEncode, mOnRecordListener), 200);
            }
        }
    }

    @Override
    public void deleteLastSegment() {
        // Removes the newest segment and its file and subtracts its duration. For example,
        // segments of 600 and 900 leave a total of 600, which for a 550-per-part mode reports part
        // index 1. Does nothing on an empty list.
        if (!mRecordVideoLists.isEmpty()) {
            RecordVideoEntity deleteRecordVideoEntity = mRecordVideoLists.remove(mRecordVideoLists.size() - 1);
            deleteLocalTempFile(deleteRecordVideoEntity.getVideoPath());
            mCurrentRecordTime = mCurrentRecordTime - deleteRecordVideoEntity.getVideoDuration();
            mOnRecordListener.onDeleteSegmentSuccess(true, mRecordVideoLists.size(), mRecordMode.getRecordMode(), mRecordMode.getRecordPartIndex(mCurrentRecordTime), mCurrentRecordTime);
            // Removing the last remaining segment returns the manager to idle, reports an
            // unfinished take and resets stickers.
            if (mRecordVideoLists.isEmpty()) {
                mRecordState = RECORD_IDLE;
                isNextPromptHasShownInRecordProcess = false;
                EventBus.getDefault().post(new RecordStatesEvent(0));
                mOnRecordListener.onFinish(mRecordMode.getRecordMode(), false);
                BaseStickerManager.getManager(false).resetSticker();
            }
        }
    }

    @Override
    public void deleteTargetSegment(int index) {
        // The caller must pass an index inside the list, since ArrayList.remove throws otherwise.
        // The listener receives false and the removed index, where deleteLastSegment passes true
        // and the remaining count.
        RecordVideoEntity recordVideoEntity = mRecordVideoLists.remove(index);
        mCurrentRecordTime -= recordVideoEntity.getVideoDuration();
        mOnRecordListener.onDeleteSegmentSuccess(false, index, mRecordMode.getRecordMode(), mRecordMode.getRecordPartIndex(mCurrentRecordTime), mCurrentRecordTime);
    }

    @Override
    public void cancelSegmentRecord(Activity activity, IWesterosService westerosService) {
        // Flags the first-segment cancel so that the success callback skips the next-segment
        // prompt.
        if (mCurrentRecordTime <= 0) {
            isCancelFirstVideoRecord = true;
        }
        stopRecord(westerosService);
        // Set after the stop request; the success callback, posted to the main looper, reads it to
        // discard the segment and delete its file.
        mCancelByUser = true;
        mStopByUser = false;
    }

    @Override
    public void toEditIfEnable(Activity activity, IWesterosService westerosService) {
        // Uses only kept segments: for example, 500 + 200 = 700 is below 800, so a toast is shown
        // instead of the editor.
        if (mCurrentRecordTime >= RecordConstants.MIN_ENTER_EDIT_DURATION) {
            toVideoActivity(activity, westerosService);
        } else {
            ToastHelper.showToast(activity.getString(R.string.total_time_not_enough));
        }
    }

    @Override
    public void toStickerLayout() {
        EventManager.postStickerOptionEvent();
    }

    private void deleteLocalTempFile(String path) {
        File file = new File(path);
        // File.delete returns false rather than throwing when the file is absent, and the result
        // is ignored.
        file.delete();
    }


    private void startRecordVideoInner(Activity activity, IWesterosService westerosService, String tempVideoPath, boolean useHardWareEncode,
                                       ShootManager.OnRecordListener recordListener) {
        // Set before the service call so that onPause sees the segment as in progress from this
        // point on.
        isOnRecording = true;
        westerosService.recordVideo(tempVideoPath, useHardWareEncode, mRecordRotate, new IWesterosService.OnRecordVideoCallback() {
            @Override
            public void onRecordVideoSuccess(String tempVideoPath, long duration) {
                // Cleared on the callback thread at once; all other bookkeeping runs in the posted
                // task on the main looper.
                isOnRecording = false;
                mMainThreadHandle.post(() -> {
                    // A cancelled segment is never added and its duration never counts toward the
                    // total.
                    if (!mCancelByUser) {
                        mRecordVideoLists.add(new RecordVideoEntity(tempVideoPath, duration));
                        mCurrentRecordTime += duration;
                    }
                    mRecordState = RECORD_SEGMENT_END;
                    EventBus.getDefault().post(new RecordStatesEvent(3));
                    // Part index comes from the mode: with 550 per part, a total of 1100 reports
                    // part index 2.
                    recordListener.onSegmentFinish(mRecordMode.getRecordMode(), mRecordMode.getRecordPartIndex(mCurrentRecordTime), mCurrentRecordTime);
                    send1001CustomTypeCommand(westerosService);
                    // The prompt flag is raised at most once per take, and only when more can be
                    // recorded and the first segment was not cancelled.
                    if (!mRecordMode.isAllSegmentRecordFinish(mCurrentRecordTime) && !isCancelFirstVideoRecord && !isNextPromptHasShownInRecordProcess) {
                        isNextPromptHasShownInRecordProcess = true;
                    }
                    // The take ends when the mode's limit is reached, e.g. 2200 of 2200, or when
                    // the user stopped it with a tap; the segments then go to the editor.
                    if (mRecordMode.isAllSegmentRecordFinish(mCurrentRecordTime) || mStopByUser) {
                        mRecordState = RECORD_END;
                        recordListener.onFinish(mRecordMode.getRecordMode(), true);
                        toVideoActivity(activity, westerosService);
                    }
                    // The cancelled segment's file is deleted here; if no segments remain, the
                    // manager returns to idle and resets stickers. Clearing the flag lets the next
                    // segment be kept.
                    if (mCancelByUser) {
                        deleteLocalTempFile(tempVideoPath);
                        if (mRecordVideoLists.isEmpty()) {
                            mRecordState = RECORD_IDLE;
                            EventBus.getDefault().post(new RecordStatesEvent(0));
                            mOnRecordListener.onFinish(mRecordMode.getRecordMode(), false);
                            BaseStickerManager.getManager(false).resetSticker();
                        }
                        mCancelByUser = false;
                    }
                });
            }

            @Override
            public void onRecordVideoProgress(float recordTime) {
                mMainThreadHandle.post(() -> {
                    // For PartRecordMode the progress value sent to the listener is this segment
                    // stamp itself.
                    mCurrentSegmentRecordTimeStamp = recordTime;
                    recordListener.onSegmentUpdateProgress(mRecordMode.getRecordMode(), mRecordMode.getRecordProgress(recordTime,mCurrentRecordTime));
                    // Once over the limit, each later progress update calls stopRecord again until
                    // the success callback arrives.
                    if (mRecordMode.checkRecordTimeOver(mCurrentSegmentRecordTimeStamp, mCurrentRecordTime)) {
                        stopRecord(westerosService);
                    }
                    // Sticker animation time is the kept total plus the current segment, e.g. 1100
                    // + 300 = 1400, measured against the mode's maximum.
                    BaseStickerManager.getManager(false).drawFrame((long) (mCurrentRecordTime + mCurrentSegmentRecordTimeStamp), mRecordMode.getMaxRecordTime());
                });
            }

            @Override
            public void onRecordVideoFail() {
                isOnRecording = false;
                mMainThreadHandle.post(() -> {
                    ToastHelper.showToastById(R.string.record);
                    mCancelByUser = false;
                    stopRecord(westerosService);
                    if (!CollectionUtils.isEmpty(mRecordVideoLists)) {
                        mRecordState = RECORD_SEGMENT_END;
                        EventBus.getDefault().post(new RecordStatesEvent(3));
                        send1001CustomTypeCommand(westerosService);
                        recordListener.onSegmentFinish(mRecordMode.getRecordMode(), mRecordMode.getRecordPartIndex(mCurrentRecordTime), mCurrentRecordTime);
                    } else {
                        mRecordState = RECORD_IDLE;
                        isNextPromptHasShownInRecordProcess = false;
                        EventBus.getDefault().post(new RecordStatesEvent(0));
                        mOnRecordListener.onFinish(mRecordMode.getRecordMode(), false);
                        BaseStickerManager.getManager(false).resetSticker();
                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    private void recoverStateToNormal(ShootManager.OnRecordListener collector, long waitingTime) {
        Observable.timer(waitingTime, java.util.concurrent.TimeUnit.MILLISECONDS).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mRecordState = RECORD_END;
                    collector.onFinish(mRecordMode.getRecordMode(), true);
                    collector.onRemakeFinish();
                    EventBus.getDefault().post(new RecordStatesEvent(7));
                });
    }

    private void cacheReportVideoRecordOrientation(int orientation) {
    }

    /**
     * Unlike toVideoActivity, takes the project size, music, transition and remake index from
     * EditManager instead of the encoder resolution, and always uses request code 1.
     */
    private void toVideoActivityFromRemake(Activity activity) {
        int videoWidth = EditManager.getInstance().getVideoProjectSize()[0];
        int videoHeight = EditManager.getInstance().getVideoProjectSize()[1];
        String musicPath = EditManager.getInstance().getMusicPath();
        List<EditVideoEntity> editVideoEntityList = new ArrayList<>();
        for (RecordVideoEntity recordVideoEntity : mRecordVideoLists) {
            EditVideoEntity editVideoEntity = EditVideoEntity.newBuilder()
                    .setVideoPath(recordVideoEntity.getVideoPath())
                    .build();
            editVideoEntityList.add(editVideoEntity);
        }
        TransitionInfoEntity transitionInfoEntity = EditManager.getInstance().getTransitionInfoEntity();
        int remakeVideoIndex = EditManager.getInstance().getRemakeVideoIndex();
        EditEntity editEntity = EditEntity.newBuilder()
                .setConfigPath(MVManager.getInstance(false).getMVPath())
                .setProjectWidth(videoWidth)
                .setProjectHeight(videoHeight)
                .setLandscape(mRecordRotate != 360)
                .setMusicPath(musicPath)
                .setMusicVolume(1)
                .setVideoEntities(editVideoEntityList)
                .setTransitionInfoEntity(transitionInfoEntity)
                .setEditStickerEntity(BaseStickerManager.getManager(false).buildEditEntity())
                .setRemakeVideoIndex(remakeVideoIndex)
                .setVideoType(0)
                .build();
        Targaryen.getService(activity, INavigator.class).toVideo(activity, editEntity, 1);
    }

    /**
     * The filter id is set only when both the MV entity and its filter exist, and only the first
     * sticker id is recorded; beauty parameters come from shared preferences.
     */
    public ShootContext getShootContext(Context context) {
        ShootContext shootContext = new ShootContext();
        MVEntity mvEntity = MVManager.getInstance(false).getMVEntity();
        if (mvEntity != null && mvEntity.getFilter() != null) {
            shootContext.filterId = String.valueOf(mvEntity.getFilter().getId());
        }
        List<String> stickerIDList = BaseStickerManager.getManager(false).getMaterialIds();
        if (!CollectionUtils.isEmpty(stickerIDList)) {
            shootContext.stickerId = stickerIDList.get(0);
        }
        shootContext.beautyParams = Targaryen.getService(context, IDataService.class).sharedPreferences(context).getShootBeautyParams();
        return shootContext;
    }

    private void toVideoActivity(Activity activity, IWesterosService westerosService) {
        List<EditVideoEntity> editVideoEntityList = new ArrayList<>();
        for (RecordVideoEntity recordVideoEntity : mRecordVideoLists) {
            EditVideoEntity editVideoEntity = EditVideoEntity.newBuilder()
                    .setVideoPath(recordVideoEntity.getVideoPath())
                    .build();
            editVideoEntityList.add(editVideoEntity);
        }
        int requestCode = 1;
        // Part and free modes open the editor with request code 1, and any other mode, such as
        // follow, with 3.
        if ((mRecordMode instanceof PartRecordMode) || (mRecordMode instanceof FreeRecordMode)) {
            requestCode = 1;
        } else {
            requestCode = 3;
        }
        int[] westerosEncodeResolution = westerosService.getEncodeResolution();
        // At rotation 360 an encoder size of [720, 1280] gives a 720 × 1280 portrait project; any
        // other rotation swaps the two and marks it landscape.
        int videoWidth = mRecordRotate == 360 ? westerosEncodeResolution[0] : westerosEncodeResolution[1];
        int videoHeight = mRecordRotate == 360 ? westerosEncodeResolution[1] : westerosEncodeResolution[0];
        boolean landscape = mRecordRotate != 360;
        EditEntity editEntity = EditEntity.newBuilder()
                .setConfigPath(MVManager.getInstance(false).getMVPath())
                .setProjectWidth(videoWidth)
                .setProjectHeight(videoHeight)
                .setLandscape(landscape)
                .setVideoEntities(editVideoEntityList)
                .setEditStickerEntity(BaseStickerManager.getManager(false).buildEditEntity())
                .setRemakeVideoIndex(-1)
                .setShootContext(this.getShootContext(activity))
                .setVideoType(0)
                .build();
        Targaryen.getService(activity, INavigator.class).toVideo(activity, editEntity, requestCode);
    }


    private void send1001CustomTypeCommand(IWesterosService westerosService) {
        westerosService.send1001CustomTypeCommand();
    }

    private void sendResetCommand(IWesterosService westerosService) {

        westerosService.sendResetCommand();
    }

    @Override
    public void dispose() {

    }

    /**
     * Only asks the service to stop; the segment list and total are updated later in
     * onRecordVideoSuccess or onRecordVideoFail.
     */
    public void stopRecord(IWesterosService westerosService) {
        westerosService.stopRecordVideo();
    }

    public long getRemakeVideoLength(int index) {
        // The index must be inside the list, otherwise ArrayList.get throws.
        return mRecordVideoLists.get(index).getVideoDuration();
    }

    /**
     * Unlike resetStatus, keeps the segment list and totals. mRecordMode must already be set, and
     * its return value is ignored.
     */
    public void reset() {
        mRecordState = RECORD_IDLE;
        mCancelByUser = false;
        mStopByUser = false;
        mRecordMode.reset();
    }
}
