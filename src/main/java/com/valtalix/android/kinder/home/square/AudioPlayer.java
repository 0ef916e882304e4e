/*
 * Plays one song at a time through a single shared, looping VideoPlayer. playSong either resumes
 * the current song when the player is prepared but paused, or prepares the new URL with request
 * headers and starts it once ready. Before starting, it seeks to the song's start position when
 * that position lies inside the track. A CanPlayCallback, if set, can hold back the start at
 * prepare time, and stopSong and release stop and destroy the player.
 */
package com.valtalix.android.kinder.home.square;

import android.text.TextUtils;

import com.kwai.imsdk.internal.util.CookieBuilder;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.model.SongModel;
import com.velbeno.plugin.media.player.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioPlayer {

    /**
     * Created lazily by getInstance, which locks on the class only while the field is still null.
     */
    private static AudioPlayer instance;

    private VideoPlayer player;

    private SongModel songModel;

    /**
     * Asked once per preparation, just before the player would start; null means playback always
     * starts.
     */
    private CanPlayCallback callback;

    private AudioPlayer() {
        // Looping is set once here, so every song repeats until stopped.
        player = new VideoPlayer(true);
        player.setLooping(true);
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public void setCallback(CanPlayCallback c) {
        this.callback = c;
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    /**
     * Acts only when no song was ever set or the given model equals the current one, so a stop for
     * a song that has since been replaced leaves the player running.
     */
    public void stopSong(SongModel model) {
        LogManager.logInfo("AudioPlayHelper", "stopPlayer->" + songModel);
        if (songModel == null || songModel.equals(model)) {
            if (player != null) {
                player.stop();
                player.destroy();
            }
        }
    }

    // Resumes the already prepared player for the current song instead of preparing it again.
    private boolean restartPlayer() {
        LogManager.logInfo("AudioPlayHelper", "restartPlayer->" + songModel);
        // Resuming needs a prepared but paused player; if the song is already playing or was never
        // prepared, this returns false and playSong prepares it again.
        if (songModel != null
                && !TextUtils.isEmpty(songModel.audioUrl)
                && player != null
                && player.isPrepared()
                && !player.isPlaying()) {
            try {
                LogManager.logDebug("AudioPlayHelper", songModel.audioUrl + " restart");
                long duration = player.getDuration();
                // Seeks only when startPos lies strictly between 0 and the duration, e.g. 5000
                // with a duration of 180000; otherwise start resumes from where playback paused.
                if (songModel.startPos > 0 && songModel.startPos < duration) {
                    player.seekTo(songModel.startPos);
                }
                player.start();
                return true;
            } catch (Exception e) {
                LogManager.logException("AudioPlayHelper", songModel.audioUrl + " restart error->" + e, e);
            }
        }
        return false;
    }

    public synchronized void playSong(SongModel model) {
        LogManager.logInfo("AudioPlayHelper", "playAudio->" + model);
        if (model != null && !TextUtils.isEmpty(model.audioUrl)) {
            // Prepares anew when the model differs from the current one by equals, or when
            // resuming it fails.
            if (!model.equals(songModel) || !restartPlayer()) {
                songModel = model;
                try {
                    Map<String, String> headers = new HashMap<>();
                    // The stream request carries the app id and a cookie from CookieBuilder.
                    headers.put("app-id", String.valueOf(KwaiApp.IM_APP_ID));
                    headers.put("Cookie", CookieBuilder.buildCookie());
                    // These callbacks read the songModel field when they fire, so they act on
                    // whichever song was set last.
                    player.prepareWithHeaders(songModel.audioUrl, headers, "", mp -> {
                        if (player != null) {
                            // When the callback says no, the prepared player stays paused, and a
                            // later playSong for the same model resumes it through restartPlayer.
                            if (callback == null || callback.canPlay()) {
                                long duration = player.getDuration();
                                LogManager.logDebug("AudioPlayHelper", songModel.audioUrl + " duration:" + duration + "," + songModel.startPos);
                                if (songModel.startPos > 0 && songModel.startPos < duration) {
                                    player.seekTo(songModel.startPos);
                                }
                                player.start();
                            } else {
                                LogManager.logDebug("AudioPlayHelper", songModel.audioUrl + " !callback.canPlay");
                            }
                        }
                    }, (mp, what, extra) -> {
                        // Returning true reports the error as handled after logging it.
                        LogManager.logDebug("AudioPlayHelper", songModel.audioUrl + " err:" + what + "," + extra);
                        return true;
                    }, false);
                    player.addCompletionListener((IMediaPlayer.OnCompletionListener) mp -> LogManager.logDebug("AudioPlayHelper", songModel.audioUrl + " complete"));
                } catch (Exception e) {
                    LogManager.logException("AudioPlayHelper", songModel.audioUrl + " play error->" + e, e);
                }
            }
        } else {
            // A null model or one without an audio URL stops and destroys the player instead.
            release();
        }
    }

    public interface CanPlayCallback {

        boolean canPlay();
    }
}
