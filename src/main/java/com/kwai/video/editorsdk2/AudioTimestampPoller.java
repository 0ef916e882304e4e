package com.kwai.video.editorsdk2;

import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Build;
import android.support.annotation.Nullable;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

/**
 * Polls {@link AudioTrack} timestamps and tracks whether they are available and advancing.
 */
final class AudioTimestampPoller {

    /**
     * The polling interval while initializing or waiting for the timestamp to advance.
     */
    private static final long FAST_POLL_INTERVAL_US = 5_000L;
    /**
     * The polling interval once the timestamp advances or when no timestamp is available.
     */
    private static final long SLOW_POLL_INTERVAL_US = 10_000_000L;
    /**
     * The polling interval after a timestamp was rejected.
     */
    private static final long ERROR_POLL_INTERVAL_US = 500_000L;
    /**
     * Equals Long.MIN_VALUE + 1, so it stays distinct from Long.MIN_VALUE, which
     * AudioPositionTracker.usToMs also passes through unchanged.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    /**
     * Transitions: INITIALIZING to TIMESTAMP or NO_TIMESTAMP; TIMESTAMP to ADVANCING; losing a
     * timestamp or regaining one from NO_TIMESTAMP goes back to INITIALIZING; ERROR is left only
     * via acceptTimestamp or reset.
     */
    private static final int STATE_INITIALIZING = 0;
    private static final int STATE_TIMESTAMP = 1;
    private static final int STATE_TIMESTAMP_ADVANCING = 2;
    private static final int STATE_NO_TIMESTAMP = 3;
    private static final int STATE_ERROR = 4;
    /**
     * Wrapper for {@link AudioTrack}.
     */
    @Nullable
    private final AudioTimestampPoller.AudioTimestampV19 timestampV19;
    private int state;
    private long lastSampleTimeUs;
    private long lastFramePosition;
    private long sleepIntervalUs;
    private long startTimeUs;

    /**
     * @param audioTrack The audio track that will provide timestamp information.
     */
    public AudioTimestampPoller(AudioTrack audioTrack) {
        // Below API 19 there is no wrapper, so reset() does nothing, maybePollTimestamp always
        // returns false and hasTimestamp stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            timestampV19 = new AudioTimestampPoller.AudioTimestampV19(audioTrack);
            reset();
        } else {
            timestampV19 = null;
            setState(STATE_NO_TIMESTAMP);
        }
    }

    /**
     * @param systemTimeUs The current {@code nanoTime / 1000}.
     * @return Whether the timestamp was updated.
     */
    public boolean maybePollTimestamp(long systemTimeUs) {
        // Throttles polling to one sample per sleepIntervalUs; after reset, lastSampleTimeUs is 0,
        // so the next call polls at once.
        if (timestampV19 == null
                || (systemTimeUs - lastSampleTimeUs) < sleepIntervalUs) {
            return false;
        }

        lastSampleTimeUs = systemTimeUs;
        boolean updatedTimestamp = timestampV19.updateTimestamp();
        switch (state) {
            case STATE_INITIALIZING:
                if (updatedTimestamp) {
                    // Perform sanity checks on the timestamp and accept/reject it.
                    long timestampSystemTimeUs = timestampV19.getSystemTimeUs();
                    long timestampPositionUs = timestampV19.getCombinedPosition();
                    // A timestamp taken before this initialization began is stale: stay
                    // initializing and report no update.
                    if (timestampSystemTimeUs >= startTimeUs) {
                        lastFramePosition = timestampPositionUs;
                        setState(STATE_TIMESTAMP);
                    } else {
                        updatedTimestamp = false;
                    }
                } else if ((systemTimeUs - startTimeUs) > 500_000L) {
                    // We have failed to get the timestamp for 500ms. Something is wrong.
                    setState(STATE_NO_TIMESTAMP);
                }
                break;
            case STATE_TIMESTAMP:
                if (updatedTimestamp) {
                    // lastFramePosition is only set on entering STATE_TIMESTAMP, so this fires
                    // once the position moves past the first accepted frame.
                    if (timestampV19.getCombinedPosition() > lastFramePosition) {
                        setState(STATE_TIMESTAMP_ADVANCING);
                    }
                } else {
                    // A lost timestamp restarts initialization, which re-applies the staleness
                    // check.
                    reset();
                }
                break;
            case STATE_TIMESTAMP_ADVANCING:
                if (!updatedTimestamp) {
                    reset();
                }
                break;
            case STATE_NO_TIMESTAMP:
                // A timestamp that appears after giving up must still pass initialization before
                // it is used.
                if (updatedTimestamp) {
                    reset();
                }
                break;
            case STATE_ERROR:
                // Do nothing.
                break;
            default:
                throw new IllegalStateException();
        }

        // May be true in STATE_ERROR, so callers still get to accept or reject the new sample.
        return updatedTimestamp;
    }

    /**
     * Rejects the current timestamp, forcing the state to {@link #STATE_ERROR}.
     */
    public void rejectTimestamp() {
        EditorSdkLogger.i("AudioPlayByAudioTrack", "rejectTimestamp");
        setState(STATE_ERROR);
    }

    /**
     * Accepts the current timestamp. Resets the poller if the state is {@link #STATE_ERROR},
     * otherwise does nothing.
     */
    public void acceptTimestamp() {
        if (state == STATE_ERROR) {
            EditorSdkLogger.i("AudioPlayByAudioTrack", "acceptTimestamp but state == STATE_ERROR");
            reset();
        }
    }

    /**
     * Returns true if the poller is in a state where it can provide a timestamp, otherwise false.
     */
    public boolean hasTimestamp() {
        return state == STATE_TIMESTAMP || state == STATE_TIMESTAMP_ADVANCING;
    }

    /**
     * Returns true if the poller is providing timestamps whose position has advanced.
     */
    public boolean isTimestampAdvancing() {
        return state == STATE_TIMESTAMP_ADVANCING;
    }

    /**
     * Restarts polling from {@link #STATE_INITIALIZING} if timestamps are supported.
     */
    public void reset() {
        if (timestampV19 != null) {
            setState(STATE_INITIALIZING);
        }
    }

    /**
     * The timestamp system time, derived from {@code AudioTimestamp.nanoTime / 1000}, or
     * {@link #TIME_UNSET} if timestamps are not supported.
     */
    public long getTimestampSystemTimeUs() {
        return timestampV19 != null ? timestampV19.getSystemTimeUs() : TIME_UNSET;
    }

    /**
     * The timestamp position in frames, or -1 if timestamps are not supported.
     */
    public long getTimestampFramePosition() {
        return timestampV19 != null ? timestampV19.getCombinedPosition() : -1L;
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_INITIALIZING:
                // Force polling a timestamp immediately, and poll quickly.
                lastSampleTimeUs = 0;
                lastFramePosition = -1L;
                // Same units and clock base as getSystemTimeUs, which the staleness check in
                // maybePollTimestamp compares against.
                startTimeUs = System.nanoTime() / 1000;
                sleepIntervalUs = FAST_POLL_INTERVAL_US;
                break;
            case STATE_TIMESTAMP:
                // Poll at a rate to detect when the timestamp begins to advance.
                sleepIntervalUs = FAST_POLL_INTERVAL_US;
                break;
            case STATE_TIMESTAMP_ADVANCING:
            case STATE_NO_TIMESTAMP:
                // Poll infrequently, but continue to poll in case the timestamp begins to advance.
                sleepIntervalUs = SLOW_POLL_INTERVAL_US;
                break;
            case STATE_ERROR:
                // Poll infrequently.
                sleepIntervalUs = ERROR_POLL_INTERVAL_US;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Polls timestamps from an {@link AudioTrack}.
     */
    @TargetApi(19)
    private static final class AudioTimestampV19 {

        private final android.media.AudioTrack audioTrack;
        private final android.media.AudioTimestamp audioTimestamp;
        private long rawTimestampFramePositionWrapCount;
        private long lastTimestampRawPositionFrames;
        /**
         * Stays 0 until the first successful updateTimestamp.
         */
        private long lastTimestampPositionFrames;

        /**
         * @param audioTrack The audio track that will provide timestamp information.
         */
        public AudioTimestampV19(android.media.AudioTrack audioTrack) {
            this.audioTrack = audioTrack;
            audioTimestamp = new android.media.AudioTimestamp();
        }

        /**
         * Attempts to update the audio track timestamp. Returns true if the timestamp was
         * retrieved from the audio track, and can be accessed using {@link #getSystemTimeUs()} and
         * {@link #getCombinedPosition()}.
         */
        public boolean updateTimestamp() {
            boolean updated = audioTrack.getTimestamp(audioTimestamp);
            if (updated) {
                long rawPositionFrames = audioTimestamp.framePosition;
                if (lastTimestampRawPositionFrames > rawPositionFrames) {
                    // The value must have wrapped around.
                    rawTimestampFramePositionWrapCount++;
                }
                lastTimestampRawPositionFrames = rawPositionFrames;
                // Any decrease counts as a 32-bit wrap, e.g. raw 4294967000 then 200 gives wrap
                // count 1 and 200 + 4294967296 = 4294967496.
                lastTimestampPositionFrames = rawPositionFrames + (rawTimestampFramePositionWrapCount << 32);
            }
            return updated;
        }

        /**
         * Returns the {@link android.media.AudioTimestamp#nanoTime} of the timestamp, divided by 1000.
         */
        public long getSystemTimeUs() {
            // Integer division drops sub-microsecond precision.
            return audioTimestamp.nanoTime / 1000;
        }

        /**
         * Returns the {@link android.media.AudioTimestamp#framePosition} obtained during the most recent call to
         * {@link #updateTimestamp()} that returned true, adjusted for wrap around.
         */
        public long getCombinedPosition() {
            return lastTimestampPositionFrames;
        }

    }

}
