package com.valtalix.android.kinder.business2.video;

/**
 * What a presenter hears about the video screen and its playback: the screen going out of view
 * (onStart), coming back (onStop) and playback beginning. Each has an empty default.
 */
public interface PlaybackCallback {

    default void onStart() {
    }

    default void onStop() {
    }

    default void onPlaybackStarted() {
    }
}
