/*
 * Playback contract for a video player: callers give it a source, either with a cache key and
 * cache file or through a proxy listener, control playback and seeking, and read state and stream
 * details such as bitrate, frame rate, size and comment.
 */
package com.valtalix.android.kinder.media.player;

import android.media.MediaPlayer;

import com.velbeno.video.proxy.ProxyListener;

import java.io.File;

public interface VideoPlayer {

    void setAudioEnabled(boolean enabled);
    
    void setProxyDataSource(ProxyListener proxyListener, String dataSource);
    
    void setCacheFile(File cacheFile);
    
    void setDataSource(String cacheKey, String dataSource, File cacheFile);
    void setLooping(boolean isLooping);

    void setOnPlayerEventListener(PlayerEventListener eventReporter);

    boolean isPrepared();

    void start();
    
    void seekTo(long pos, MediaPlayer.OnSeekCompleteListener onSeekCompleteListener);

    void pause();

    void release();

    void stop();

    boolean isPlaying();

    boolean isBuffering();

    int getBitrate();

    long getCurrentPosition();

    long getDuration();

    String getKwaiSignature();

    float getVideoAvgFps();

    String getVideoComment();

    int getVideoHeight();

    int getVideoWidth();

    /**
     * Events the player reports to the listener given to setOnPlayerEventListener; every callback
     * except onCompletion receives the player that raised it.
     */
    interface PlayerEventListener {
        void onPrepared(VideoPlayer player);

        void onVideoSizeChanged(VideoPlayer player);

        void onSeekComplete(VideoPlayer player);

        void onCompletion();

        /**
         * Receives the cause plus any extra values the player attaches, and returns a boolean to
         * the player.
         */
        boolean onError(VideoPlayer player, Throwable throwable, Object... additionalInfo);

        void onBufferingUpdate(VideoPlayer player);
    }
}
