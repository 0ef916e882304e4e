/*
 * Callback given each raw audio frame, which returns an AudioFrame in response.
 */
package com.kwai.camerasdk.mediarecorder;

import android.support.annotation.Keep;

import com.kwai.camerasdk.audio.AudioFrame;

@Keep
public interface AudioRecordListener {
    public AudioFrame onRawAudioFrame(final AudioFrame audioFrame);
}
