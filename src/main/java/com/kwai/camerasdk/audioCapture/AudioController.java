/*
 * Abstract audio source that publishes frames through FramePublisher; implementations start and
 * stop capture, report state changes and errors to one listener, and release everything in
 * dispose.
 */
package com.kwai.camerasdk.audioCapture;

import android.support.annotation.NonNull;

import com.kwai.camerasdk.media.FramePublisher;
import com.kwai.camerasdk.models.ErrorCode;

public abstract class AudioController extends FramePublisher {
    public abstract void setStateCallback(@NonNull AudioStateListener listener);

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract void dispose();

    public interface AudioStateListener {

        /**
         * The new state comes first and the previous state second.
         */
        void onStateChanged(AudioState newState, AudioState oldState);
        // 异常回调
        void onError(ErrorCode errorCode);
    }

    public enum AudioState {
        IdleState, CapturingState
    }
}
