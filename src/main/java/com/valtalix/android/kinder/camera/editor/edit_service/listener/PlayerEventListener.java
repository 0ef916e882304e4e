/*
 * Implements every PreviewEventListener method as a no-op, so a subclass overrides only the events
 * it needs. The two extra slide show and MV service methods are plain public methods, not
 * overrides. They run only when code holding this type calls them.
 */
package com.valtalix.android.kinder.camera.editor.edit_service.listener;

import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;

/**
 * A preview player's events with empty defaults, so a listener overrides only those it needs;
 * adds the slide show and MV service events of the edit screens.
 */
public class PlayerEventListener implements PreviewEventListener {

    @Override
    public void onLoadedData(PreviewPlayer player) {
    }

    @Override
    public void onPlay(PreviewPlayer player) {
    }

    @Override
    public void onPlaying(PreviewPlayer player) {
    }

    @Override
    public void onPause(PreviewPlayer player) {
    }

    @Override
    public void onWaiting(PreviewPlayer player) {
    }

    @Override
    public void onSeeking(PreviewPlayer player) {
    }

    @Override
    public void onSeeked(PreviewPlayer player) {
    }

    @Override
    public void onTimeUpdate(PreviewPlayer player, double currentTime) {
    }

    /**
     * Empty by default, like every other event here. A subclass that overrides it runs its code
     * for each rendered frame the player reports.
     */
    @Override
    public void onFrameRender(PreviewPlayer player, double renderPos, long[] inputPts) {
    }

    @Override
    public void onEnd(PreviewPlayer player) {
    }

    @Override
    public void onError(PreviewPlayer player) {
    }

    /** The pictures of a slide show project are decoded and ready to play. */
    public void onSlideShowReady(PreviewPlayer player) {
    }

    /** The player's MV service, which renders MV templates, is set up. */
    public void onMvServiceDidInitialized(PreviewPlayer player) {
    }
}
