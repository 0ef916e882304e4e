/*
 * Each engine builds a DelegatingRecorder and a CaptureImageController that uses that same
 * recorder. It then forwards the preview view and the camera it is given into the capture
 * controller. GL pre-processing steps are kept per processor group, and the instance lock guards
 * that map. Log settings are static and handed straight to Log, so no engine instance owns them.
 */
package com.kwai.camerasdk;

import android.content.Context;

import com.kwai.camerasdk.face.FaceDetectorContext;
import com.kwai.camerasdk.mediarecorder.DelegatingRecorder;
import com.kwai.camerasdk.mediarecorder.RecorderControl;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.media.FrameSink;
import com.kwai.camerasdk.media.MediaFrame;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.GlProcessorGroup;
import com.kwai.camerasdk.preprocess.GlPreProcessor;
import com.kwai.camerasdk.preprocess.GlPreProcessorGroup;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.render.VideoTextureView;
import com.kwai.camerasdk.stats.StatsHolder;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraControllerImpl;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera SDK's engine entry: one engine per config, with its preview view, face detector and
 * stats, and the sink its audio controller feeds. Holds the SDK-wide log settings.
 */
public class Daenerys implements FrameSink {

    private final Context context;
    private final DaenerysConfig config;
    private final StatsHolder statsHolder = new StatsHolder();
    private VideoSurfaceView videoSurfaceView;
    private FaceDetectorContext faceDetectorContext;
    private VideoTextureView videoTextureView;
    private CameraController cameraController;
    private final DelegatingRecorder recorder;
    private final CaptureImageController captureImageController;
    /**
     * EnumMap keyed by group. A group's list is created on its first add and kept even after
     * removes empty it.
     */
    private final Map<GlProcessorGroup, List<GlPreProcessor>> preProcessors = new EnumMap<>(GlProcessorGroup.class);

    public Daenerys(Context context, DaenerysConfig config) {
        this.context = context;
        this.config = config;
        // The capture controller is given this same recorder, so picture capture and recording
        // share one recorder object.
        recorder = new DelegatingRecorder(0, config);
        captureImageController = new CaptureImageController(recorder);
    }

    public void setVideoSurfaceView(VideoSurfaceView view) {
        videoSurfaceView = view;
        // The surface view and the texture view fill one renderer slot in the capture controller,
        // so whichever setter ran last is the renderer it uses.
        captureImageController.setRenderer(view);
    }

    public void setVideoTextureView(VideoTextureView view) {
        videoTextureView = view;
        captureImageController.setRenderer(view);
    }

    /** Told once the editor's first frame has its size; this engine stand-in has no pipeline to start. */
    public void onFirstFrameSize() {
    }

    /** The camera whose frames the engine takes; pictures are taken from it too. */
    public void setCameraController(CameraController controller) {
        cameraController = controller;
        // Only a CameraControllerImpl can be used for pictures; any other controller clears the
        // capture controller's camera by passing null.
        captureImageController.setCameraController(
                controller instanceof CameraControllerImpl ? (CameraControllerImpl) controller : null);
    }

    public RecorderControl getRecorderControl() {
        return recorder;
    }

    public CaptureImageController getCaptureImageController() {
        return captureImageController;
    }

    /** A new, empty group of GL steps, to be added to one of the engine's processor groups. */
    public GlPreProcessorGroup createGlPreProcessorGroup() {
        return new GlPreProcessorGroup();
    }

    /** Runs the step on every frame that passes through the given group, after those added before. */
    public synchronized void addGlPreProcessor(GlPreProcessor processor, GlProcessorGroup group) {
        // synchronized guards the map. Each list is copy-on-write, so iterating one needs no lock
        // while steps are added or removed.
        List<GlPreProcessor> list = preProcessors.get(group);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            preProcessors.put(group, list);
        }
        list.add(processor);
    }

    public synchronized void removeGlPreProcessor(GlPreProcessor processor, GlProcessorGroup group) {
        List<GlPreProcessor> list = preProcessors.get(group);
        // Removing from a group that never had an add, or removing a step that is not in the list,
        // does nothing.
        if (list != null) {
            list.remove(processor);
        }
    }

    public void setFaceDetectorContext(FaceDetectorContext context) {
        faceDetectorContext = context;
    }

    public StatsHolder getStatsHolder() {
        return statsHolder;
    }

    /** Takes an audio frame from the audio controller; the engine that mixes it is not in this build. */
    @Override
    public void onFrame(MediaFrame frame) {
    }

    /** Where and how much the SDK logs. */
    public static class LogParam {
        public boolean isConsoleEnable;
        public boolean isFileEnable;
        public String filePath;
        public int logLevel;
        public LogCallback logCb;
    }

    /** Receives each SDK log message. */
    public interface LogCallback {
        void onLog(String msg);
    }

    public static void setLogParam(LogParam logParam) {
        // A static call, so the settings are not tied to any one Daenerys instance.
        Log.setLogParam(logParam);
    }
}
