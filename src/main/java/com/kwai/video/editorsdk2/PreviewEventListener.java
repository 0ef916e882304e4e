/*
 * Callbacks from PreviewPlayer: loading, play and pause, seeking and seeked pairs, periodic time
 * updates, and end. The shown player sends the tick-driven events on the main thread, with
 * onTimeUpdate about every 33 ms while playing.
 */
package com.kwai.video.editorsdk2;

/**
 * Hears a preview player's playback events.
 */
public interface PreviewEventListener {
    void onLoadedData(PreviewPlayer player);

    void onPlay(PreviewPlayer player);

    void onPlaying(PreviewPlayer player);

    void onPause(PreviewPlayer player);

    void onWaiting(PreviewPlayer player);

    void onSeeking(PreviewPlayer player);

    void onSeeked(PreviewPlayer player);

    void onTimeUpdate(PreviewPlayer player, double currentTime);

    void onFrameRender(PreviewPlayer player, double renderPos, long[] inputPts);

    void onEnd(PreviewPlayer player);

    void onError(PreviewPlayer player);

    /** A photo movie project is loaded and its slides can show. */
    void onSlideShowReady(PreviewPlayer player);
}
