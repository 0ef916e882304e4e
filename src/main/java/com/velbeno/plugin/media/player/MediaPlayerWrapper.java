/*
 * Wraps an IjkMediaPlayer and tracks what the player does not report itself: the source path, the
 * last surface, and prepared, preparing and rendering flags. prepare starts async preparation at
 * most once until release. The prepared and info listeners installed through this wrapper update
 * the flags before passing events on, so the flags move only when those setters were called. play
 * chooses between resume and a prepare that starts playback itself. Most other methods forward
 * directly to the player.
 */
package com.velbeno.plugin.media.player;

import android.view.Surface;

import com.kwai.player.debuginfo.model.PlayerDebugInfo;
import com.velbeno.video.proxy.tools.CacheListener;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A player together with the data source it was given, read by the debug panels, and the state
 * a detail page plays it by: prepared, started rendering, paused by the page.
 */
public class MediaPlayerWrapper {
    private final IjkMediaPlayer player;
    private String dataSource;
    private Surface surface;
    /**
     * Volatile so a write from a player callback is seen by any thread reading the getters.
     */
    private volatile boolean prepared;
    private volatile boolean preparing;
    private volatile boolean renderingStarted;
    /**
     * Read in the prepared callback; only a prepare call that actually starts preparing sets it.
     */
    private boolean autoStart;

    public MediaPlayerWrapper(IjkMediaPlayer player) {
        this.player = player;
    }

    public IjkMediaPlayer getPlayer() {
        return player;
    }

    public void setDataSource(String path) throws IOException {
        // Stored before the player call, so it is kept even when setDataSource throws.
        dataSource = path;
        player.setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Starts preparing the data source once; {@code autoStart} starts playback as soon as it is
     * prepared, before the prepared listener is told.
     */
    public void prepare(boolean autoStart) {
        // Ignored while preparing or prepared, so a second call with another autoStart changes
        // nothing; release clears both flags and allows it again.
        if (prepared || preparing) {
            return;
        }
        this.autoStart = autoStart;
        preparing = true;
        player.prepareAsync();
    }

    /** Tells {@code listener} once the data source is prepared; the state here is set first. */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // Replaces any earlier listener; with a null listener the flag updates and auto-start
        // still happen.
        player.setOnPreparedListener(mp -> {
            preparing = false;
            prepared = true;
            if (autoStart) {
                player.start();
            }
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    /** Tells {@code listener} of each info event; the first rendered frame is noted here first. */
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        // Returns false, meaning unhandled, when listener is null.
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                renderingStarted = true;
            }
            return listener != null && listener.onInfo(mp, what, extra);
        });
    }

    /**
     * Becomes true only through the callback installed by setOnPreparedListener.
     */
    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Stays false unless setOnInfoListener was called, as only that callback sets it.
     */
    public boolean isVideoRenderingStarted() {
        return renderingStarted;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        player.setSurface(surface);
    }

    /** Hands the last surface to the player again, e.g. after the view is laid out anew. */
    public void refreshSurface() {
        // Does nothing before setSurface has been given a non-null surface.
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    /** Plays from where it is, preparing first when it has not been prepared. */
    public void play() {
        // Before preparation finishes this calls prepare(true), which returns early while
        // preparing, so the autoStart of the first prepare call stays in force.
        if (prepared) {
            resume();
        } else {
            prepare(true);
        }
    }

    public void resume() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /** No cache listener is handed to the player's own cache, so there is none to remove. */
    public void removeCacheListener(CacheListener listener) {
    }

    /** The player's QoS report; the platform player behind this build gives none. */
    public PlayerDebugInfo getDebugInfo() {
        return null;
    }

    public void release() {
        // Flags reset before the player goes; dataSource and surface keep their last values.
        prepared = false;
        preparing = false;
        renderingStarted = false;
        player.release();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public float getVideoFrameRate() {
        return player.getVideoAvgFps();
    }

    public long getBitrate() {
        return player.getBitrate();
    }

    /**
     * Same value as getVideoFrameRate and getDecodeFramesPerSecond: the player's average video
     * fps.
     */
    public float getOutputFramesPerSecond() {
        return player.getVideoAvgFps();
    }

    public float getDecodeFramesPerSecond() {
        return player.getVideoAvgFps();
    }
}
