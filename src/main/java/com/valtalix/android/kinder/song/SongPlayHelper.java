/*
 * Plays one song at a time through a single looping player, shared app-wide through getInstance.
 * currentSong and currentSource record the last play request, and isPlaying compares against both,
 * so the same song playing from one source does not count as playing for another. playAudio
 * resumes a paused, prepared current song in place. Otherwise it prepares the song's URL with
 * request headers, starts it once prepared, and seeks first to the song's startPos when that lies
 * inside the track. Playback is skipped when CanPlayCallback declines. stopPlayer only pauses,
 * while release stops and destroys the player.
 */
package com.valtalix.android.kinder.song;

import android.text.TextUtils;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.model.SongModel;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SongPlayHelper {
    private static SongPlayHelper instance;
    private com.velbeno.plugin.media.player.VideoPlayer player;
    private SongModel currentSong;
    private String currentSource;
    private com.valtalix.android.kinder.song.SongPlayHelper.CanPlayCallback callback;

    private SongPlayHelper() {
        // Looping is turned on once here, so a track repeats until it is paused.
        player = new com.velbeno.plugin.media.player.VideoPlayer(true);
        player.setLooping(true);
    }

    public static SongPlayHelper getInstance() {
        if (instance == null) {
            synchronized (SongPlayHelper.class) {
                if (instance == null) {
                    instance = new SongPlayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is consulted only when preparation finishes. When none is set, a prepared song
     * always starts.
     */
    public void setCallback(CanPlayCallback callback) {
        this.callback = callback;
    }

    public void release() {
        Logger.info("SongPlayHelper", "release");
        currentSong = null;
        currentSource = null;
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    public void stopPlayer() {
        Logger.info("SongPlayHelper", "stopPlayer");
        if (player != null) {
            player.pause();
        }
    }

    /**
     * A player that is still preparing counts as playing. Both the song (by equals) and the source
     * must match the latest request, and a null song is never playing.
     */
    public boolean isPlaying(SongModel song, String source) {
        return player != null && (player.isPlaying() || player.isPreparing()) && song != null && song.equals(currentSong) && TextUtils.equals(source, currentSource);
    }

    private boolean restartPlayer() {
        Logger.info("SongPlayHelper", "restartPlayer->" + currentSong);
        // Resumes only a prepared player that is not playing the current song; in every other case
        // it returns false so that playAudio prepares afresh. startPos is applied only when it is
        // greater than 0 and less than the duration. For example, 30000 in a track of 180000 seeks
        // there, while 200000 resumes from the paused point. Exceptions are logged and give false.
        if (currentSong != null && !TextUtils.isEmpty(currentSong.audioUrl) && player != null && player.isPrepared() && !player.isPlaying()) {
            try {
                Logger.debug("SongPlayHelper", currentSong.audioUrl + " restart");
                long duration = player.getDuration();
                if (currentSong.startPos > 0 && currentSong.startPos < duration) {
                    player.seekTo(currentSong.startPos);
                }
                player.start();
                return true;
            } catch (Exception e) {
                Logger.logException("SongPlayHelper", currentSong.audioUrl + " restart error->" + e, e);
            }
        }
        return false;
    }

    public synchronized void playAudio(SongModel song, String source) {
        Logger.info("SongPlayHelper", "playAudio->" + song);
        // A null song or an empty audio URL releases the player instead of playing.
        if (song != null && !TextUtils.isEmpty(song.audioUrl)) {
            if (song.equals(currentSong) && restartPlayer()) {
                return;
            } else {
                // Both fields are set before preparation starts, so isPlaying already matches the
                // new song while it is preparing.
                currentSource=source;
                currentSong = song;
                try {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("app-id", String.valueOf(KwaiApp.IM_APP_ID));
                    headers.put("Cookie", com.kwai.imsdk.internal.util.CookieBuilder.buildCookie());
                    player.prepareWithHeaders(currentSong.audioUrl, headers, "", preparedPlayer -> {
                        if (player != null) {
                            // Preparation still completes, but playback is not started when the
                            // callback declines.
                            if (callback != null && !callback.canPlay()) {
                                Logger.debug("SongPlayHelper", currentSong.audioUrl + " !callback.canPlay");
                                return;
                            }
                            long duration = player.getDuration();
                            Logger.debug("SongPlayHelper", currentSong.audioUrl + " duration:" + duration + "," + currentSong.startPos);
                            if (currentSong.startPos > 0 && currentSong.startPos < duration) {
                                player.seekTo(currentSong.startPos);
                            }
                            player.start();
                        }
                    }, (mediaPlayer, what, extra) -> {
                        Logger.debug("SongPlayHelper", currentSong.audioUrl + " err:" + what + "," + extra);
                        // Returning true marks the error as handled; the error is only logged.
                        return true;
                    }, false);
                    player.addCompletionListener((IMediaPlayer.OnCompletionListener) iMediaPlayer -> {
                        Logger.debug("SongPlayHelper", currentSong.audioUrl + " complete");
                    });
                } catch (Exception e) {
                    Logger.logException("SongPlayHelper", currentSong.audioUrl + " play error->" + e, e);
                }
            }
        } else {
            release();
        }
    }

    public interface CanPlayCallback {
        boolean canPlay();
    }

}
