/*
 * Requests and releases transient audio focus for media playback. On API 26 and later it goes
 * through an AudioFocusRequest, and before that through the legacy stream-based calls. The same
 * empty listener is used for both request and release, so focus changes are received but not acted
 * on. Call requestFocus before playback and abandonFocus afterwards.
 */
package com.valtalix.android.kinder.camera.helper.audiofocus;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.valtalix.android.kinder.KwaiApp;

public class AudioFocusHelper {
    private AudioManager audioManager;
    /**
     * Does nothing on focus changes; it is passed to every request and abandon call so that the
     * legacy abandon matches the earlier request.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {

    };

    public AudioFocusHelper(Context context) {
        if (context == null) {
            // A null context falls back to the application context, so the AudioManager is always
            // looked up.
            context = KwaiApp.getAppContext();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        if (focusListener == null || audioManager == null) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; delayed gain is turned off in the
            // request, so a delayed result is not expected here.
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(buildFocusRequest());
        } else {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public boolean abandonFocus() {
        if (focusListener == null || audioManager == null) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A new request is built here rather than reusing the one from requestFocus; it has
            // the same listener and attributes.
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocusRequest(buildFocusRequest());
        } else {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(focusListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private AudioFocusRequest buildFocusRequest() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFocusRequest focusRequest = new AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(focusListener)
                .build();
        return focusRequest;
    }
}
