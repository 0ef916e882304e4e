/*
 * Declares the contract of a media player that reads through a proxy data source or a cache file.
 * It offers the usual prepare, start, pause, seek and release calls, plus a nested listener for
 * lifecycle events.
 */
package com.valtalix.android.kinder.media.player;

import android.media.MediaPlayer;

import com.velbeno.video.proxy.ProxyDataSource;

import java.io.File;

public interface MediaPlayerApi {
    void setProxyDataSource(ProxyDataSource proxyData, String liveStreamId);

    void setAudioEnabled(boolean enable);

    void setDataSourceWithCache(String url, String cacheKey, File file);

    void setCacheFile(File file);

    void prepareAsync();

    long getCurrentPosition();

    void start();

    boolean isPlaying();

    void setLooping(boolean looping);

    void setOnPlayerEventListener(PlayerEventListener playerEventListener);

    int getVideoWidth();

    int getVideoHeight();

    long getDuration();

    void pause();

    void release();

    boolean isPrepared();

    boolean isReleased();

    void seekTo(long position, MediaPlayer.OnSeekCompleteListener onSeekCompleteListener);

    float getVideoAvgFps();

    String getKwaiSignature();

    interface PlayerEventListener {

        void onPrepare();

        void onStart(MediaPlayerApi api);

        /**
         * The boolean result lets the caller learn whether the listener handled the error, and the
         * varargs carry extra error details.
         */
        boolean onError(MediaPlayerApi api, Throwable throwable, Object... args);

        void onCompletion(MediaPlayerApi api);

        void onSeekComplete(MediaPlayerApi mPlayer);

        void onRelease(MediaPlayerApi mPlayer);
    }

}
