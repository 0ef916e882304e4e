/*
 * Keeps a playback clock for a project. play records a start position and an uptime timestamp,
 * getCurrentTime adds the elapsed time to them, and pause freezes the result into positionSec. A
 * runnable on a main-looper handler reposts itself every 33 ms to report the time and to loop back
 * to zero or stop at the end. The duration is summed from the tracks whenever it is needed, so
 * edits to mProject count from the next tick on. The fields are plain, neither volatile nor
 * synchronized.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays an editor project: the playback clock, looping, seeking and the events a preview view
 * shows. Frames are drawn by the renderer, which is not part of this build.
 */
public class PreviewPlayer {

    /** How often, in milliseconds, a playing player reports its time. */
    private static final long TIME_UPDATE_INTERVAL_MS = 33;

    /**
     * Public and mutable. setProject only assigns it, and changes take effect through
     * updateProject or the next duration read.
     */
    public EditorSdk2.VideoEditorProject mProject;

    private final Context context;
    /**
     * Bound to the main looper, so timeUpdater and the listener calls it makes run on the main
     * thread whichever thread called play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by name, so adding a consumer under an existing name replaces the earlier one;
     * insertion order is kept.
     */
    private final Map<String, PerfEntryConsumer> perfConsumers = new LinkedHashMap<>();
    private PreviewEventListener listener;
    private ExternalFilterRequestListenerV2 externalFilterListener;
    private EditorSdk2.EditorSdkError error;
    private boolean loop;
    private boolean playing;
    /**
     * The position while paused. While playing, the live position is computed from
     * playStartedAtSec plus the time since playStartedAtMs.
     */
    private double positionSec;
    private long playStartedAtMs;
    private double playStartedAtSec;

    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after playing was cleared stops here without reposting.
            if (!playing) {
                return;
            }
            double duration = getDuration();
            double now = getCurrentTime();
            // A zero duration, as with no tracks, never ends playback; the clock just keeps
            // running.
            if (duration > 0 && now >= duration) {
                if (loop) {
                    // Looping resets the clock to zero and carries on reporting and reposting,
                    // without calling onEnd.
                    startClockAt(0);
                } else {
                    playing = false;
                    // Pins the stored position at the end, so a later play starts over from zero.
                    positionSec = duration;
                    if (listener != null) {
                        listener.onTimeUpdate(PreviewPlayer.this, duration);
                        listener.onEnd(PreviewPlayer.this);
                    }
                    return;
                }
            }
            if (listener != null) {
                // The time is read again because the loop branch may have just reset the clock.
                listener.onTimeUpdate(PreviewPlayer.this, getCurrentTime());
            }
            handler.postDelayed(this, TIME_UPDATE_INTERVAL_MS);
        }
    };

    public PreviewPlayer(Context context) {
        this.context = context;
    }

    public void setProject(EditorSdk2.VideoEditorProject project) {
        mProject = project;
    }

    /** Loads mProject and starts from its beginning. */
    public void loadProject() throws IOException, EditorSdk2InternalErrorException {
        // Resets the position to the start; a player that is playing keeps playing from zero.
        positionSec = 0;
        if (playing) {
            startClockAt(0);
        }
        if (listener != null) {
            listener.onLoadedData(this);
            // A photo movie project also gets onSlideShowReady, always right after onLoadedData.
            if (mProject != null && mProject.isKwaiPhotoMovie) {
                listener.onSlideShowReady(this);
            }
        }
    }

    /** Takes changes made to mProject; the position is kept within the new duration. */
    public void updateProject() throws IOException, EditorSdk2InternalErrorException {
        // Example: if the project shrinks from 10 s to 6 s while the position is 8 s, this seeks
        // to 6 and fires the seek events. A position inside the new length is left alone.
        double duration = getDuration();
        if (getCurrentTime() > duration) {
            seek(duration);
        }
    }

    /** Takes changes made to mProject and its effect data. */
    public void updateProjectAndMagicData() throws IOException, EditorSdk2InternalErrorException {
        updateProject();
    }

    public void setPreviewEventListener(PreviewEventListener previewEventListener) {
        listener = previewEventListener;
    }

    /** The app filter frames would run through; frames are drawn by the renderer, not in this build. */
    public void setExternalFilterRequestListenerV2(ExternalFilterRequestListenerV2 filterListener) {
        externalFilterListener = filterListener;
    }

    public void addPerfConsumer(String name, PerfEntryConsumer consumer) {
        perfConsumers.put(name, consumer);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void play() {
        if (playing) {
            return;
        }
        // Playing from the end starts over: with duration 5 and position 5, play starts at 0. With
        // duration 0, the stored position is kept.
        double start = getDuration() > 0 && positionSec >= getDuration() ? 0 : positionSec;
        startClockAt(start);
        playing = true;
        if (listener != null) {
            listener.onPlay(this);
            listener.onPlaying(this);
        }
        // Removing before posting keeps exactly one timeUpdater chain running.
        handler.removeCallbacks(timeUpdater);
        handler.post(timeUpdater);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        // The live time is saved into positionSec before playing is cleared, because
        // getCurrentTime reads positionSec once playing is false.
        positionSec = getCurrentTime();
        playing = false;
        handler.removeCallbacks(timeUpdater);
        if (listener != null) {
            listener.onPause(this);
        }
    }

    /** Moves to {@code timeSec}, kept within the project. */
    public void seek(double timeSec) {
        double duration = getDuration();
        // Example: with duration 8, seek(12) goes to 8 and seek(-3) goes to 0. With duration 0,
        // only the lower bound of 0 applies.
        double target = Math.max(0, duration > 0 ? Math.min(timeSec, duration) : timeSec);
        if (listener != null) {
            listener.onSeeking(this);
        }
        positionSec = target;
        if (playing) {
            // While playing, the clock restarts from the target, so playback continues from there.
            startClockAt(target);
        }
        if (listener != null) {
            listener.onSeeked(this);
            // Reports the new position right away instead of waiting for the next tick.
            listener.onTimeUpdate(this, target);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The playback position in seconds. */
    public double getCurrentTime() {
        if (!playing) {
            return positionSec;
        }
        // Example: started at 2.0 s and 1500 ms ago gives 3.5 s. The value is not clamped here, so
        // it can exceed the duration until the next tick handles the end.
        return playStartedAtSec + (SystemClock.uptimeMillis() - playStartedAtMs) / 1000.0;
    }

    /** The last error, or null. */
    public EditorSdk2.EditorSdkError getError() {
        return error;
    }

    /**
     * Stops the clock and drops the listener and consumers. The project stays set, so play would
     * start the clock again, with no listener.
     */
    public void release() {
        playing = false;
        handler.removeCallbacks(timeUpdater);
        listener = null;
        perfConsumers.clear();
    }

    /**
     * Also sets positionSec, so the stored and live positions agree at the moment the clock
     * starts.
     */
    private void startClockAt(double timeSec) {
        playStartedAtSec = timeSec;
        playStartedAtMs = SystemClock.uptimeMillis();
        positionSec = timeSec;
    }

    /** The project's length in seconds: its tracks' clipped lengths at their speeds. */
    private double getDuration() {
        double total = 0;
        if (mProject == null || mProject.trackAssets == null) {
            return 0;
        }
        for (EditorSdk2.TrackAsset track : mProject.trackAssets) {
            // A clipped range takes precedence over the probed file length; a track with neither
            // adds nothing.
            double length = track.clippedRange != null ? track.clippedRange.duration
                    : track.probedAssetFile != null ? track.probedAssetFile.duration : 0;
            // Speed divides the length: a 10 s clip at speed 2 adds 5 s. A speed of 0 or less is
            // treated as 1.
            total += track.assetSpeed > 0 ? length / track.assetSpeed : length;
        }
        return total;
    }
}
