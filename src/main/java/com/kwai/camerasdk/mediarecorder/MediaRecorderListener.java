/*
 * Base class for recording callbacks. Subclasses must handle progress and completion. Audio
 * progress does nothing by default, and shouldStartRecord allows the start by default.
 */
package com.kwai.camerasdk.mediarecorder;

import android.support.annotation.Nullable;

import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.video.VideoFrame;

public abstract class MediaRecorderListener {
    public abstract void onProgress(long durationMs, long fileSizeBytes, boolean saveCenterFrame, @Nullable VideoFrame centerFrame);
    public void onAudioProgress(long durationMs) {
    }
    public abstract void onFinished(int errorCode, String errorMessage, RecordingStats recordingStats);
    public boolean shouldStartRecord(final int width, final int height) {
        return true;
    }
}
