/*
 * Keeps one shared record of which edit-preview clip is playing and drives EditManager to match
 * it. Each call looks up a time range from EditManager, seeks the preview to its start and, when
 * asked, plays. playingIndex is the only state: setPlayingIndex sets it, applyTransition and
 * muteAll clear it to -1, and update reads it so that only the clip now playing is restarted when
 * its sound changes.
 */
package com.valtalix.android.kinder.camera.video.recorder;

import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;

/**
 * Which part of the edit preview plays: one clip, or the window around one transition; the rest
 * stays silent because the preview starts at that part. Times from EditManager are in ms.
 */
public class MuteManager {

    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final MuteManager INSTANCE = new MuteManager();

    /** The clip the preview plays, or -1 when it plays none. */
    private int playingIndex = -1;

    public static MuteManager getInstance() {
        return INSTANCE;
    }

    /** Plays the clip at index from its start; with play false it only moves there. */
    public void setPlayingIndex(int index, boolean play) {
        playingIndex = index;
        // Index 0 of the returned range is its start in ms.
        playFrom(EditManager.getInstance().getSingleVideoPlayTimeRange(index)[0], play);
    }

    /** Plays the window around the transition at index, so the new transition is seen. */
    public void applyTransition(int index) {
        playingIndex = -1;
        playFrom(EditManager.getInstance().getAdjacentVideoPlayTimeRange(index)[0], true);
    }

    /** A clip's sound changed: the clip plays again when it is the one playing. */
    public void update(int index, boolean play) {
        // A change to any other clip is left alone, since that clip is not being heard.
        if (index == playingIndex) {
            setPlayingIndex(index, play);
        }
    }

    /** Pauses the preview; reason tells the screen that asked. */
    public void pause(int reason) {
        EditManager.getInstance().pause();
    }

    /** With mute true, no clip plays any more until one is chosen again. */
    public void muteAll(boolean mute) {
        if (mute) {
            playingIndex = -1;
            EditManager.getInstance().simplyPause();
        }
    }

    private void playFrom(double startMs, boolean play) {
        // EditManager seeks in seconds, so a start of 1500 ms becomes 1.5; a negative start such
        // as -200 is clamped to 0 first.
        EditManager.getInstance().seekTo(Math.max(0, startMs) / 1000.0);
        if (play) {
            EditManager.getInstance().simplyPlay();
        }
    }
}
