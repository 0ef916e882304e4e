/*
 * Declares callbacks for an encode's outcome: success with bitrate and timing, failure with a
 * reason, or cancellation.
 */
package com.velbeno.gifshow.media.builder;

public interface MediaEncoderLogger {
    void onEncodeSuccess(MediaEncoderParams params, float bitrate, long duration, long cost);

    void onEncodeFailed(MediaEncoderParams params, String reason, long cost);

    void onEncodeCancel(MediaEncoderParams params, long cost);
}
