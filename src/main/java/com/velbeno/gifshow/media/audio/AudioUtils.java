/*
 * Opens and releases the microphone AudioRecord, turning any exception into a printed stack trace
 * so callers only need a null check.
 */
package com.velbeno.gifshow.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class AudioUtils {

    static public void closeAudio(AudioRecord audio) {
        if (audio != null) {
            try {
                audio.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a 44.1 kHz mono 16-bit PCM recorder on the microphone, with four times the minimum
     * buffer size, or null if setup throws.
     */
    static public AudioRecord openAudio() {
        final int SAMPLE_RATE = 44100;
        final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO;
        AudioRecord audio = null;
        try {
            int bufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    CHANNEL_CONFIGURATION, AudioFormat.ENCODING_PCM_16BIT) * 4;

            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    CHANNEL_CONFIGURATION, AudioFormat.ENCODING_PCM_16BIT, bufSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audio;
    }

}
