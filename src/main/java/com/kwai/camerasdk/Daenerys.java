package com.kwai.camerasdk;

import android.content.Context;

import com.kwai.camerasdk.face.FaceDetectorContext;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.media.FrameSink;
import com.kwai.camerasdk.media.MediaFrame;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.stats.StatsHolder;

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

    public Daenerys(Context context, DaenerysConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setVideoSurfaceView(VideoSurfaceView view) {
        videoSurfaceView = view;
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
        Log.setLogParam(logParam);
    }
}
