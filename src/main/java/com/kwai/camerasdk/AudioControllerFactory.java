/*
 * One static factory that builds an AudioControllerImpl for the given sample rate and channel
 * count; each call gives a new controller.
 */
package com.kwai.camerasdk;

import android.content.Context;

import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.audioCapture.AudioControllerImpl;

/**
 * Makes the audio controller that captures from the microphone.
 */
public class AudioControllerFactory {

    public static AudioController createAudioController(Context context, int sampleRate, int channelCount) {
        return new AudioControllerImpl(context, sampleRate, channelCount);
    }
}
