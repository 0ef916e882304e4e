/*
 * Presenter callbacks for screen visibility and playback; every method defaults to doing nothing,
 * so an implementer overrides only what it needs.
 */
package com.valtalix.android.kinder.business2.video;

/**
 * What a presenter hears about the video screen and its playback: the screen going out of view
 * (onStart), coming back (onStop), playback beginning and stopping. Each has an empty default.
 */
public interface PlaybackCallback {

    default void onStart() {
    }

    default void onStop() {
    }

    default void onPlaybackStarted() {
    }

    default void onPlaybackStopped() {
    }
}
