// Stand-in for the camera SDK's hardware encoder check (not in the first commit): times a platform H.264 encoder set up at the size asked.
package com.kwai.camerasdk.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;

import java.io.IOException;

public class MediaCodecAvailabilityChecker {

    /** Longest set-up, in milliseconds, an encoder may take to count as usable. */
    private static final long MAX_SETUP_MS = 3000;

    /** The encoder took too long to be usable. */
    public static class EncodeTooSlowException extends Exception {
        public EncodeTooSlowException(String message) {
            super(message);
        }
    }

    /**
     * Sets up, starts and stops an H.264 encoder at width x height and returns how long that took,
     * in milliseconds. Throws EncodeTooSlowException past MAX_SETUP_MS, IOException when there is
     * no encoder.
     */
    public static long a(int width, int height) throws EncodeTooSlowException, IOException {
        long begin = SystemClock.elapsedRealtime();
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            codec.stop();
        } finally {
            codec.release();
        }
        long duration = SystemClock.elapsedRealtime() - begin;
        if (duration > MAX_SETUP_MS) {
            throw new EncodeTooSlowException("Encoder set-up took " + duration + " ms");
        }
        return duration;
    }
}
