/*
 * Callback that receives a single captured video frame.
 */
package com.kwai.camerasdk.mediarecorder;

import android.support.annotation.Keep;

import com.kwai.camerasdk.video.VideoFrame;

@Keep
public interface CaptureOneVideoFrameListener {
    void onCaptureOneVideoFrame(VideoFrame picture);
}
