/*
 * Drives segmented video recording: the record button starts a segment, optionally after a
 * countdown, or stops the current one. Each finished segment is appended with its start and end
 * offsets, and once recording completes the segments go to an editing or preview screen. The
 * recorder wrapper is created on event 65537 and dropped on 65538, and toggleRecord refuses to act
 * while it is missing. Recorder callbacks set isRecording immediately and do the rest through
 * postToMain. The flags isStopped, stopRequested, autoStop and isPaused decide whether a finishing
 * segment is kept, reported or followed by navigation.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.EditorCallback;
import com.valtalix.android.kinder.camera.editor.operator.EditorOperator;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.CameraSettings;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.editor.westeros.feature.RecordFeature;
import com.valtalix.android.kinder.camera.editor.westeros.rotation.RotationUtil;
import com.valtalix.android.kinder.camera.helper.permission.PermissionHelper;
import com.valtalix.android.kinder.camera.home.record.RecordVideoEntity;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditVideoEntity;
import com.valtalix.android.kinder.camera.manager.navigator.Navigator;
import com.valtalix.android.kinder.camera.model.ShootContext;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.publish.EditActivity;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordController extends Controller implements EditorCallback, CountDownViewHelper.CountDownListener {
    private static final String TAG = "RecordController";

    private Activity activity;
    private View containerView;
    private CameraEventListener callback;
    /**
     * Sum of the durations of completed segments, advanced in addSegment and zeroed in
     * resetRecordState.
     */
    protected float currentRecordTime;
    /**
     * Cap on the whole recording, because checkSegmentTimeOver adds earlier segments to the
     * current one.
     */
    protected float maxSegmentDuration;
    protected float minSegmentDuration;
    /**
     * Progress of the segment being recorded, taken from onProgress and reset when each segment
     * starts.
     */
    private long segmentRecordTime;
    private List<RecordVideoEntity> recordedSegments = new ArrayList<>();

    private RecordFeature westerosRecorder;
    /**
     * Volatile because onEvent and onRecordFailed write it before handing the rest of their work
     * to the main thread.
     */
    private volatile boolean isRecording;
    private String currentVideoPath;
    /**
     * Set by cancelRecord so that the segment still finishing skips its callbacks and the move to
     * the preview page.
     */
    private boolean stopRequested;
    /**
     * Starts true, so stopRecord is a no-op until a segment has actually started.
     */
    private boolean isStopped = true;
    private boolean isPaused;
    private CountDownViewHelper countDownView;
    /**
     * Decides whether onEvent keeps the finishing segment. It is set true on start and cleared
     * when a stop should discard the segment.
     */
    private boolean autoStop;

    public RecordController(Activity activity,
                            ViewGroup root,
                            View containerView,
                            boolean editorPageEnable,
                            CameraEventListener callback) {
        this.activity = activity;
        this.containerView = containerView;
        this.callback = callback;
        this.countDownView = new CountDownViewHelper(activity, root, this);

        initRecordSettings(editorPageEnable);
    }

    private void initRecordSettings(boolean editorPageEnable) {
        // With the editor page the limits are 15000 total and 3000 minimum per segment; without it
        // they are 2200 and 800.
        this.maxSegmentDuration = editorPageEnable ? 15 * 1000 : 2200;
        this.minSegmentDuration = editorPageEnable ? 3000 : 800;
    }

    public void onRecordButtonClick() {
        boolean frontCamera = CameraSettings.getInstance().getFrontCamera();
        // Without audio permission only the rear camera is blocked: it posts 4194306 and stops.
        // The front camera records even without the permission.
        if (!PermissionHelper.INSTANCE.isGranted(activity, "android.permission.RECORD_AUDIO") && !frontCamera) {
            postEvent(4194306);
            Log.d(TAG, "vRecord setOnClickListener request record");
            return;
        }

        toggleRecord();
    }

    /**
     * Branch order matters. A showing countdown swallows the tap. While recording, a tap stops
     * only once the segment is longer than the minimum, otherwise a "too short" prompt appears.
     * When idle, a tap starts only in preview state. For example, with a 3000 minimum, a tap at
     * 2500 leaves recording on and one at 3200 stops it.
     */
    private void toggleRecord() {
        if (!isRecorderReady() || isPaused) {
            Log.d(TAG, "recordOrStopVideo() return:" + !isRecorderReady());
            return;
        }

        if (countDownView.isCountDownShowing()) {
            Log.d(TAG, "recordOrStopVideo() return:" + countDownView.isCountDownShowing());
        } else if (isRecording && checkDuration(segmentRecordTime)) {
            Log.d(TAG, "recordOrStopVideo() canStop()");
            stopRecord();
        } else if (!isRecording && CameraSettings.getInstance().getCameraState() == CameraController.CameraState.PreviewState) {
            Log.d(TAG, "recordOrStopVideo() record");
            if (countDownView.isTimerEnabled()) {
                Log.d(TAG, "recordOrStopVideo() record needShowCountDown");
                countDownView.startCountDown();
            } else {
                Log.d(TAG, "recordOrStopVideo() record start record inner");
                startRecord();
            }
        } else if (checkDuration(segmentRecordTime)) {
            stopRecordForce();
        }
    }

    private void startRecord() {
        // Only the first segment of a recording announces preparation through
        // notifyRecordPrepared.
        if (hasNoSegments()) {
            notifyRecordPrepared();
        }

        // Each segment gets its own temporary file, so segments never overwrite each other.
        currentVideoPath = StoragePaths.newTempVideoPath();
        isRecording = true;
        isStopped = false;

        int rotationDegrees = RotationUtil.getRotationDegrees(CameraSettings.getInstance().getRotation());
        // Records at speed 1 with the current device rotation, and this class receives the
        // progress, finish and failure callbacks.
        westerosRecorder.startRecording(currentVideoPath, 1f, rotationDegrees, this);
        segmentRecordTime = 0;
        // Kept segments are the default; only pause or reset clear this flag to discard the
        // segment.
        autoStop = true;

        onRecordStarted();
    }

    /**
     * The test is strict: with an 800 minimum, a segment of exactly 800 is still too short and
     * triggers the prompt.
     */
    private boolean checkDuration(long duration) {
        boolean b = duration > minSegmentDuration;
        if (!b) ToastHelper.showToastById(R.string.time_too_short_prompt);
        return b;
    }

    private boolean isRecorderReady() {
        return westerosRecorder != null;
    }

    @Override
    public void onCountDownStart() {

    }

    @Override
    public void onCountDownFinish() {
        // A pause during the countdown must not start recording once the countdown ends.
        if (isPaused) {
            Log.d(TAG, "showCountDownView() isPaused");
            return;
        }

        startRecord();
    }

    @Override
    public int getEventFlag() {
        return 11206656;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 65537:
                // The payload is cast without a check, so this id must carry the recording service
                // in args[0].
                WesterosService2 westeros = (WesterosService2) event.args[0];
                westerosRecorder = new RecordFeature(westeros);
                Log.d(TAG, "capture mIWesteros create");
                break;

            case 65538:
                westerosRecorder = null;
                break;

            default:
                break;
        }

        return super.onHandleEvent(event);
    }

    @Override
    public void onEvent(String videoPath, long timestamp) {
        // Runs when a segment's file is finished. It clears isRecording right away so that later
        // progress posts are ignored, and handles the bookkeeping on the main thread.
        isRecording = false;

        MainThreadUtils.postToMain(() -> {
            Log.d("wilmaliu", "onRecordVideoSuccess mAutoStop: " + autoStop + "   videoPath  " + videoPath);
            if (autoStop) {
                addSegment(videoPath, segmentRecordTime);
            }
            dispatchSegmentFinish();
            // canFinishSegment returns true, so record-finish follows every segment, and unless a
            // cancel set stopRequested the segments go to the preview page and the state is reset.
            boolean recordFinished = canFinishSegment() || hasNoSegments();
            if (recordFinished) {
                dispatchRecordFinish();

                if (!stopRequested && canFinishSegment()) {
                    toVideoPreviewPage();
                    resetRecordState();
                }
            }
            // Cleared last so that only the segment being cancelled is silenced.
            stopRequested = false;
        });
    }

    @Override
    public void onProgress(float timestamp) {
        MainThreadUtils.postToMain(() -> {
            if (isRecording) {
                // Example: with 1500 already recorded and a 2200 cap, progress of 700 reaches 2200
                // and stops the segment.
                segmentRecordTime = (long) timestamp;
                updateProgress();
                boolean timeOver = checkSegmentTimeOver(timestamp);
                if (timeOver) {
                    stopRecord();
                }
            }
        });
    }

    @Override
    public void onRecordFailed() {
        // No segment is added on failure; segment-finish is still dispatched so listeners leave
        // the recording state.
        isRecording = false;

        MainThreadUtils.postToMain(() -> {
            ToastHelper.showToastById(R.string.record_fail_tips);
            stopRecord();
            dispatchSegmentFinish();
        });
    }

    private void stopRecord() {
        // The guard lets overrun, failure, pause and reset all call this without stopping the
        // recorder twice.
        if (!isStopped) {
            Log.d(TAG, "stopRecord");
            stopRecordForce();
        }
    }

    /**
     * Stops regardless of isStopped; with no recorder it only updates the flags.
     */
    private void stopRecordForce() {
        Log.d(TAG, "stopRecordForce");
        if (westerosRecorder != null) {
            westerosRecorder.stopRecording();
        }
        isStopped = true;
        isRecording = false;
    }

    private boolean checkSegmentTimeOver(float currentSegmentTimestamp) {
        Log.d("wilmaliu", "   checkSegmentTimeOver   mCurrentRecordTime: " + currentRecordTime + "  currentSegmentTimestamp: " + currentSegmentTimestamp);
        return currentRecordTime + currentSegmentTimestamp >= maxSegmentDuration;
    }

    private boolean canFinishSegment() {
        return true;
    }

    private boolean hasNoSegments() {
        return CollectionUtils.isEmpty(recordedSegments);
    }

    public void cancelRecord() {
        // stopRequested is set only when a segment is in flight, since only then will an onEvent
        // still arrive.
        if (isRecording) {
            stopRequested = true;
        }

        resetRecordState();
    }

    private void resetRecordState() {
        if (callback != null) {
            callback.onReset();
        }
        countDownView.cancelCountDownDispose();
        if (isRecording) {
            // Cleared before stopping so the pending onEvent drops the unfinished segment instead
            // of adding it.
            autoStop = false;
            stopRecord();
        }
        recordedSegments.clear();
        currentRecordTime = 0;
        segmentRecordTime = 0;
        autoStop = false;
    }

    /**
     * The segment starts where the previous total ended. With 1200 recorded and a new 900, it
     * spans 1200 to 2100, and the total becomes 2100.
     */
    private void addSegment(String outputPath, long duration) {
        long startTime = (long) currentRecordTime;
        long endTime = startTime + duration;
        RecordVideoEntity segmentEntity = new RecordVideoEntity(outputPath, duration, (long) currentRecordTime, null, startTime, endTime, 1f);
        recordedSegments.add(segmentEntity);

        currentRecordTime += duration;
    }

    private void notifyRecordPrepared() {
        // The maximum duration is passed in both arguments.
        callback.onTouchDown(maxSegmentDuration, maxSegmentDuration);
        postEvent(8388609);
    }

    private void onRecordStarted() {
        if (callback != null) {
            callback.onBeautyChange(1, 1, maxSegmentDuration);
        }
        postEvent(8388610);
    }

    private void updateProgress() {
        // The third value is the finished total plus live progress: 2100 recorded plus 400 gives
        // 2500.
        callback.onTouchDownDelayed(segmentRecordTime, maxSegmentDuration, (long) (getTotalDuration() + segmentRecordTime * 1f));
    }

    private void dispatchSegmentFinish() {
        // While a cancel is pending the callback is skipped, but event 8388611 is still posted.
        if (!stopRequested) {
            callback.onZoom(currentRecordTime, 1, recordedSegments.size(), getLastSegmentDuration(), autoStop);
        }
        postEvent(8388611);
        Log.d("wilmaliu", "dispatchSegmentFinishEvent ~~~~");

    }

    /**
     * Returns 0 when nothing has been recorded.
     */
    private long getLastSegmentDuration() {
        return CollectionUtils.isEmpty(recordedSegments) ? 0 : recordedSegments.get(recordedSegments.size() - 1).getVideoDuration();
    }

    /**
     * Each duration is scaled by its segment's speed. Segments from addSegment use speed 1, so 900
     * and 1200 sum to 2100.
     */
    private long getTotalDuration() {
        long totalDuration = 0;
        if (recordedSegments != null) {
            for (RecordVideoEntity segmentEntity : recordedSegments) {
                float speed = segmentEntity.getSpeed();
                // the running total is summed in float precision and truncated after each segment
                totalDuration = (long) (segmentEntity.getVideoDuration() * speed + totalDuration);
            }
        }
        return totalDuration;
    }

    private void dispatchRecordFinish() {
        if (!stopRequested) {
            // Tells the callback whether any segment survived.
            callback.onCameraFacingChange(!hasNoSegments());
        }
        postEvent(8388612);
    }

    private void toVideoPreviewPage() {
        Log.d("wilmaliu", "toVideoPreviewPage  mCurrentRecordTime  :" + currentRecordTime + "   " + recordedSegments.size());


        // A count of 1 builds a full edit project; any other count passes only the segment file
        // paths to the edit screen.
        if (PhotoMoviePublishHolder.getInstance().count == 1) {

            List<EditVideoEntity> videoEntities = new ArrayList<>();
            for (RecordVideoEntity segmentEntity : recordedSegments) {
                String videoPath = segmentEntity.getVideoPath();
                videoEntities.add(EditVideoEntity.newBuilder().
                        setVideoPath(videoPath)
                        .setDurationTime(currentRecordTime)
                        .build());
            }

            boolean quarterTurn = RotationUtil.isQuarterTurn(CameraSettings.getInstance().getRotation());
            int[] previewSizes = CameraSettings.getInstance().getPreviewSizes();
            // A quarter-turn rotation swaps the preview sides: a 720x1280 preview becomes a
            // 1280x720 landscape project.
            int width = quarterTurn ? previewSizes[1] : previewSizes[0];
            int height = quarterTurn ? previewSizes[0] : previewSizes[1];
            EditEntity build = EditEntity.newBuilder()
                    .setConfigPath(MVManager.getInstance(false).getMVPath())
                    .setProjectWidth(width)
                    .setProjectHeight(height)
                    .setLandscape(quarterTurn)
                    .setVideoEntities(videoEntities)
                    .setEditStickerEntity(BaseStickerManager.getManager(false).buildEditEntity())
                    .setRemakeVideoIndex(-1)
                    .setShootContext(buildShootContext(activity))
                    .setVideoType(0)
                    .build();
            Navigator.getInstance(AppConfig.appContext).toVideo(activity, build, 1);
        } else {

            ArrayList<String> segmentVideoEntityList = new ArrayList<>();
            for (RecordVideoEntity segment : recordedSegments) {
                segmentVideoEntityList.add(segment.getVideoPath());
            }
            EditActivity.startWithPaths(activity, segmentVideoEntityList);
        }
    }

    private ShootContext buildShootContext(Activity activity) {
        ShootContext shootContext = new ShootContext();
        EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
        // The filter id is recorded only when the operator, its MV selection and that MV all
        // exist.
        if (operator != null && operator.getMvSelection() != null && operator.getMvSelection().getMv() != null) {
            shootContext.filterId = String.valueOf(operator.getMvSelection().getMv().getFilter().getId());
        }
        List<String> materialIds = BaseStickerManager.getManager(false).getMaterialIds();
        if (!CollectionUtils.isEmpty(materialIds)) {
            // Only the first material id is kept as the sticker id.
            shootContext.stickerId = materialIds.get(0);
        }
        shootContext.beautyParams = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getShootBeautyParams();
        return shootContext;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only when a recorder exists. Pausing blocks toggleRecord and onCountDownFinish until
        // onResume clears the flag.
        if (westerosRecorder != null) {
            isPaused = true;
            countDownView.cancelCountDownDispose();
            if (isRecording) {
                // A segment that reached 500 is stopped and kept; a shorter one, such as 300, has
                // autoStop cleared and is discarded.
                if (segmentRecordTime >= 500) {
                    stopRecord();
                } else {
                    if (isRecording) {
                        autoStop = false;
                        stopRecord();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        countDownView.release();
        super.onDestroy();
    }
}
