package com.kwai.video.editorsdk2;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * Estimates the playback position of an {@link AudioTrack} from its playback head position,
 * a smoothed offset to the system clock, the reported latency and the hardware timestamps.
 */
final class AudioPositionTracker {

    /**
     * Listener for audio position events.
     */
    public interface AudioPositionListener {

        /**
         * Called when the written frames are no longer ahead of the playback position.
         *
         * @param bufferSize   The size of the {@link AudioTrack}'s buffer, in bytes.
         * @param bufferSizeMs The size of the {@link AudioTrack}'s buffer, in milliseconds.
         */
        void onUnderrun(int bufferSize, long bufferSizeMs);


        /**
         * The timestamp's system time differs too much from the current system time.
         *
         * @param framePosition         The timestamp's frame position.
         * @param timestampSystemTimeUs The timestamp's {@code nanoTime} in microseconds.
         * @param systemTimeUs          The current time from {@link System#nanoTime()} in microseconds.
         * @param playbackPositionUs    The current playback head position in microseconds.
         */
        void onSystemTimeUsMismatch(
                long framePosition, long timestampSystemTimeUs, long systemTimeUs, long playbackPositionUs);

        /**
         * The timestamp's position differs too much from the playback head position.
         *
         * @param framePosition         The timestamp's frame position.
         * @param timestampSystemTimeUs The timestamp's {@code nanoTime} in microseconds.
         * @param systemTimeUs          The current time from {@link System#nanoTime()} in microseconds.
         * @param playbackPositionUs    The current playback head position in microseconds.
         */
        void onPositionFramesMismatch(
                long framePosition, long timestampSystemTimeUs, long systemTimeUs, long playbackPositionUs);

        /**
         * The audio output latency is too high.
         *
         * @param latencyUs The presentation latency in microseconds.
         */
        void onInvalidLatency(long latencyUs);
    }

    /**
     * Microseconds per millisecond; AudioTrack.getLatency reports milliseconds.
     */
    private static final int MICROS_PER_MILLISECOND = 1000;
    /**
     * How long the playback head has to read zero while playing before playback counts as stalled.
     */
    private static final long AUDIO_TRACK_STUCK_THRESHOLD_MS = 200L;
    /**
     * The largest accepted latency and timestamp deviation, in microseconds.
     */
    private static final long MAX_LATENCY_US = 5L * 1000 * 1000;
    /**
     * The size of the sliding window for smoothing the playback position offset.
     */
    private static final int MAX_PLAYHEAD_OFFSET_COUNT = 10;
    /**
     * Same sentinel as AudioTimestampPoller.TIME_UNSET.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    /**
     * Ring buffer of position-minus-clock offsets; only the first smoothCount entries are valid.
     */
    private final long[] smoothingOffsets;
    private final AudioPositionTracker.AudioPositionListener listener;
    /**
     * The size of the {@link AudioTrack}'s buffer, in microseconds.
     */
    private long bufferSizeUs;
    /**
     * Polls the timestamps of the tracked {@link AudioTrack}.
     */
    private AudioTimestampPoller timestampPoller;
    /**
     * AudioTrack.getLatency, looked up by reflection, or null if unavailable.
     */
    private Method getLatencyMethod;
    private android.media.AudioTrack audioTrack;
    private int bufferSizeBytes;
    /**
     * The PCM frame size, in bytes.
     */
    private int outputPcmFrameSize;
    private int sampleRate;
    private boolean underrunned;
    /**
     * The arithmetic mean of the offset, in microseconds, in smoothingOffsets.
     */
    private long smoothedPositionOffset;
    private int smoothCount, smoothIndex;
    private long lastSmoothUpdateUs;
    /**
     * The number of times the playback head position wrapped around 32 bits.
     */
    private long wrapCount;
    /**
     * The last raw playback head position in frames.
     */
    private long lastPlaybackHeadPosition;
    /**
     * Elapsed realtime in microseconds from which the position is simulated, or TIME_UNSET.
     */
    private long pauseStartTimeMs;
    /**
     * The position in frames the simulated position starts from.
     */
    private long pausePositionOffset;
    /**
     * The position in frames the simulated position is capped at.
     */
    private long endPlaybackHeadPosition;
    private long lastLatencyUpdateUs;
    private long latencyUs;
    /**
     * The elapsed realtime in milliseconds since which the playback head has read zero while playing.
     */
    private long noPositionStartMs;

    /**
     * @param listener The listener to notify of audio position events.
     */
    public AudioPositionTracker(AudioPositionTracker.AudioPositionListener listener) {
        this.listener = listener;
        // getLatency is looked up by reflection; if absent, getLatencyMethod stays null and
        // latencyUs stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                getLatencyMethod =
                        android.media.AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
            } catch (NoSuchMethodException e) {
                // There's no guarantee this method exists. Do nothing.
            }
        }
        smoothingOffsets = new long[MAX_PLAYHEAD_OFFSET_COUNT];
    }

    /**
     * Starts tracking the given {@link AudioTrack}.
     *
     * @param audioTrack         The audio track to poll for playback position.
     * @param outputPcmFrameSize PCM frame size in bytes.
     * @param bufferSizeBytes    The audio track's buffer size in bytes.
     */
    public void start(android.media.AudioTrack audioTrack, int outputPcmFrameSize, int bufferSizeBytes) {
        this.audioTrack = audioTrack;
        this.outputPcmFrameSize = outputPcmFrameSize;
        this.bufferSizeBytes = bufferSizeBytes;
        timestampPoller = new AudioTimestampPoller(audioTrack);
        sampleRate = audioTrack.getSampleRate();
        // start must run before any other method. Example: 7056 bytes / 4-byte frames = 1764
        // frames, which is 40000 us at 44100 Hz.
        bufferSizeUs = framesToUs(bufferSizeBytes / outputPcmFrameSize);
        lastPlaybackHeadPosition = 0L;
        wrapCount = 0L;
        underrunned = false;
        pauseStartTimeMs = TIME_UNSET;
        noPositionStartMs = TIME_UNSET;
        latencyUs = 0;
    }

    /**
     * Gets the position of the current audio track.
     *
     * @return The estimated playback position in microseconds.
     */
    public long getCurrentPositionUs() {
        // Only sample the playback head while the track is playing.
        if (audioTrack.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING) {
            // This also drives timestamp polling and latency updates, so those only advance while
            // playing.
            updateSmoothedPosition();
        }
        // Work out where the audio output is.
        long systemTimeUs = System.nanoTime() / 1000;
        long positionUs;
        // Precedence: hardware timestamp, then smoothed offset, then the raw playback head.
        if (timestampPoller.hasTimestamp()) {
            // Use the timestamp position, extrapolated while the timestamp is advancing.
            long timestampPositionFrames = timestampPoller.getTimestampFramePosition();
            long timestampPositionUs = framesToUs(timestampPositionFrames);
            if (timestampPoller.isTimestampAdvancing()) {
                // Example: timestamp at 1000000 us, taken 20000 us ago, gives 1020000 us.
                positionUs = timestampPositionUs + (systemTimeUs - timestampPoller.getTimestampSystemTimeUs());
            } else {
                positionUs = timestampPositionUs;
            }
        } else {
            // The offset is the mean of position minus clock, so clock plus offset estimates the
            // position; latency is subtracted only here.
            positionUs = smoothCount == 0 ? getPlaybackPositionUs() : systemTimeUs + smoothedPositionOffset;
            positionUs -= latencyUs;
        }
        return positionUs;
    }

    public void resetTimestamp() {
        timestampPoller.reset();
    }

    public boolean isPlaying() {
        return audioTrack.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * Converts microseconds to milliseconds, leaving the unset and end-of-source constants as they are.
     *
     * @param timeUs The time in microseconds, or a constant.
     * @return The time in milliseconds, or the constant.
     */
    public static long usToMs(long timeUs) {
        // Truncates, e.g. 1999 us gives 1 ms.
        return (timeUs == TIME_UNSET || timeUs == Long.MIN_VALUE)
                ? timeUs
                : (timeUs / 1000);
    }

    /**
     * Reports an underrun to the listener when the written frames stop being ahead of the
     * playback position while the track is not stopped.
     *
     * @param availableFrames The number of frames written to the {@link AudioTrack}.
     * @return Always true.
     */
    public boolean handleUnderrun(long availableFrames) {
        int playState = audioTrack.getPlayState();
        boolean wasUnderrunned = this.underrunned;
        // underrunned holds whether written frames were ahead; the listener fires only on the
        // change from ahead to not ahead, and not while stopped.
        this.underrunned = isAheadOfPlayback(availableFrames);
        if (wasUnderrunned && !this.underrunned && playState != android.media.AudioTrack.PLAYSTATE_STOPPED && listener != null) {
            listener.onUnderrun(bufferSizeBytes, usToMs(bufferSizeUs));
        }
        return true;
    }

    /**
     * Checks whether the AudioTrack playhead advancement has been stuck.
     *
     * @param elapsedRealtimeMs The reference elapsed realtime.
     * @return True if the playhead has stopped moving for an extended time, otherwise false.
     */
    public boolean isPlaybackStalled(long elapsedRealtimeMs) {
        // elapsedRealtimeMs only has to be positive; the time since the zero reads began is
        // measured with SystemClock.
        return noPositionStartMs != TIME_UNSET && elapsedRealtimeMs > 0
                && (SystemClock.elapsedRealtime() - noPositionStartMs) >= AUDIO_TRACK_STUCK_THRESHOLD_MS;
    }

    /**
     * Checks whether more frames were written than have been played.
     *
     * @param writtenFrames The number of frames appended to the {@link AudioTrack} buffer.
     * @return True if the written frames are ahead of the playback position; false otherwise.
     */
    public boolean isAheadOfPlayback(long writtenFrames) {
        return writtenFrames > getPlaybackPositionFrames();
    }

    /**
     * Resets the position smoothing and, unless the position is being simulated, the timestamp poller.
     *
     * @return True if the timestamp poller was reset.
     */
    public boolean pause() {
        // While the position is simulated, the poller keeps its state and false is returned.
        resetSmoothing();
        if (pauseStartTimeMs == TIME_UNSET) {
            timestampPoller.reset();
            return true;
        }
        return false;
    }

    /**
     * Resets the smoothing state and drops the tracked audio track.
     */
    public void release() {
        resetSmoothing();
        // start must be called again before any method that reads the track or the poller.
        audioTrack = null;
        timestampPoller = null;
    }

    /**
     * Updates the smoothed playback position offset, then checks the timestamp and the latency.
     */
    private void updateSmoothedPosition() {
        long playbackPositionUs = getPlaybackPositionUs();
        // Nothing to sample while the playback position is zero.
        if (playbackPositionUs != 0L) {
            long systemClockUs = System.nanoTime() / 1000;
            // At most one sample per 30 ms; with 10 slots the window spans at least 300 ms.
            if ((systemClockUs - lastSmoothUpdateUs) >= 30_000L) {
                // Update the smoothed playback position offset at most every 30ms.
                smoothingOffsets[smoothIndex] = playbackPositionUs - systemClockUs;
                smoothIndex = (smoothIndex + 1) % MAX_PLAYHEAD_OFFSET_COUNT;
                if (smoothCount < MAX_PLAYHEAD_OFFSET_COUNT) {
                    smoothCount++;
                }
                lastSmoothUpdateUs = systemClockUs;
                smoothedPositionOffset = 0;
                for (int i = 0; i < smoothCount; i++) {
                    // Each term is divided before summing, so rounding accumulates: three offsets
                    // of -10 give -3 * 3 = -9.
                    smoothedPositionOffset += smoothingOffsets[i] / smoothCount;
                }
            }
            // Runs on every playing call with a non-zero position; the poller throttles itself.
            checkTimestampDrift(systemClockUs, playbackPositionUs);
            updateLatency(systemClockUs);
        }
    }

    /**
     * Checks the {@link AudioTrack} timestamp and ensures it doesn't drift.
     */
    private void checkTimestampDrift(long systemTimestampUs,
                                     long playbackTimestampUs) {
        if (!timestampPoller.maybePollTimestamp(systemTimestampUs)) {
            return;
        }

        // Perform sanity checks on the timestamp and accept/reject it.
        long audioTimestampSystemTimeUs = timestampPoller.getTimestampSystemTimeUs();
        long audioTimestampPositionFrames = timestampPoller.getTimestampFramePosition();
        // Both checks use the 5 s limit; system time is checked first, and only one callback is
        // made per poll. A non-null listener is required here.
        if (Math.abs(audioTimestampSystemTimeUs - systemTimestampUs) > MAX_LATENCY_US) {
            listener.onSystemTimeUsMismatch(
                    audioTimestampPositionFrames,
                    audioTimestampSystemTimeUs,
                    systemTimestampUs,
                    playbackTimestampUs);
            timestampPoller.rejectTimestamp();
        } else if (Math.abs(framesToUs(audioTimestampPositionFrames)
                - playbackTimestampUs) > MAX_LATENCY_US) {
            listener.onPositionFramesMismatch(
                    audioTimestampPositionFrames,
                    audioTimestampSystemTimeUs,
                    systemTimestampUs,
                    playbackTimestampUs);
            timestampPoller.rejectTimestamp();
        } else {
            // This only has an effect in STATE_ERROR.
            timestampPoller.acceptTimestamp();
        }
    }

    /**
     * Updates the audio track latency at most every 500ms.
     */
    private void updateLatency(long systemTimeUs) {
        if (getLatencyMethod != null
                && (systemTimeUs - lastLatencyUpdateUs) >= 500_000L) { // in microseconds
            try {
                // Compute the audio track latency, excluding the latency due to the buffer (leaving
                // latency due to the mixer and audio hardware driver).
                latencyUs = (Integer) getLatencyMethod.invoke(audioTrack, (Object[]) null)
                        * (long) MICROS_PER_MILLISECOND - bufferSizeUs;
                // Sanity check that the latency is non-negative.
                latencyUs = Math.max(latencyUs, 0);
                // Sanity check that the latency isn't too large.
                if (latencyUs > MAX_LATENCY_US) {
                    listener.onInvalidLatency(latencyUs);
                    latencyUs = 0;
                }
            } catch (Exception e) {
                // The method existed, but doesn't work. Don't try again.
                getLatencyMethod = null;
            }
            // Updated even when the call failed, so the 500 ms spacing still holds.
            lastLatencyUpdateUs = systemTimeUs;
        }
    }

    /**
     * Converts frames to microseconds.
     *
     * @param frameCount The frame count to convert to microseconds.
     */
    private long framesToUs(long frameCount) {
        // Multiplies before dividing to keep precision, e.g. 44100 frames at 44100 Hz gives
        // 1000000 us; sampleRate is 0 before start.
        return 1000000L * frameCount / sampleRate;
    }

    /**
     * Resets the position smoothing state.
     */
    private void resetSmoothing() {
        smoothedPositionOffset = 0;
        smoothCount = 0;
        smoothIndex = 0;
        lastSmoothUpdateUs = 0;
    }

    /**
     * @return The playback position in microseconds.
     */
    private long getPlaybackPositionUs() {
        return framesToUs(getPlaybackPositionFrames());
    }

    /**
     * Returns the playback position in frames. The playback head position is read as an unsigned
     * int and extended across wrap arounds; a stopped track reports 0.
     *
     * @return The play-head position frames.
     */
    private long getPlaybackPositionFrames() {
        long currentPositionFrames;
        if (pauseStartTimeMs != TIME_UNSET) {
            // Simulate the position forward from pauseStartTimeMs, capped at endPlaybackHeadPosition.
            long elapsedTimeSinceStopUs = ((SystemClock.elapsedRealtime() * 1000) - pauseStartTimeMs);
            long mediaTimeSinceStopUs = elapsedTimeSinceStopUs * sampleRate / 1000000L;
            currentPositionFrames =
                    Math.min(endPlaybackHeadPosition, pausePositionOffset + mediaTimeSinceStopUs);
            return currentPositionFrames;
        }

        int playState = audioTrack.getPlayState();
        if (playState == android.media.AudioTrack.PLAYSTATE_STOPPED) {
            // A stopped track reports 0 and leaves the wrap state untouched.
            return 0L;
        }

        // getPlaybackHeadPosition returns an int; masking reads it as unsigned, so -1 becomes
        // 4294967295.
        currentPositionFrames = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // On API 28 and below, a zero read while playing starts the stall timer used by
            // isPlaybackStalled and returns the last position.
            if (currentPositionFrames == 0 && lastPlaybackHeadPosition > 0
                    && playState == AudioTrack.PLAYSTATE_PLAYING) {
                // The head reads zero while playing: remember since when and keep the last position.
                if (noPositionStartMs == TIME_UNSET) {
                    noPositionStartMs = SystemClock.elapsedRealtime();
                }
                return lastPlaybackHeadPosition;
            } else {
                noPositionStartMs = TIME_UNSET;
            }
        }

        // Handle 32-bit wrap around of the playback head position.
        if (lastPlaybackHeadPosition > currentPositionFrames) {
            wrapCount++;
        }
        lastPlaybackHeadPosition = currentPositionFrames;
        currentPositionFrames += wrapCount << 32;
        return currentPositionFrames;
    }

}
