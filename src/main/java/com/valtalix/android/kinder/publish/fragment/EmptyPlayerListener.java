/*
 * Player event listener whose callbacks all do nothing, so a caller can hand the player a listener
 * without handling any events, or extend it and override only the ones it needs.
 */
package com.valtalix.android.kinder.publish.fragment;

import com.valtalix.android.kinder.media.player.VideoPlayer;

public class EmptyPlayerListener implements VideoPlayer.PlayerEventListener {

    /**
     * Returns false for every error, reporting the error as unhandled to whatever inspects the
     * result.
     */
    @Override
    public boolean onError(VideoPlayer player, Throwable error, Object... e) {
        return false;
    }

    @Override
    public void onPrepared(VideoPlayer player) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onSeekComplete(VideoPlayer player) {

    }

    @Override
    public void onVideoSizeChanged(VideoPlayer player) {

    }

    @Override
    public void onBufferingUpdate(VideoPlayer player) {

    }
}
