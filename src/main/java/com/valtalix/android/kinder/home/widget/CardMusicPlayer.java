/*
 * Plays a song's audio clip for home cards through one lazily created shared instance and player.
 * playSong prepares the source with app-id and cookie headers, and when preparation completes it
 * starts playback unless the registered callback refuses. startPlaying seeks to the song's start
 * position and posts dismissRunnable, which restarts from that position after the configured
 * number of seconds, so the clip repeats. currentSong and the pending runnable are the shared
 * state. release, stopIfCurrent and a fresh prepare all remove the runnable first, and replaying
 * the current song reuses the prepared source when it can.
 */
package com.valtalix.android.kinder.home.widget;

import android.text.TextUtils;

import com.kwai.imsdk.internal.util.CookieBuilder;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.song.SongStore;
import com.velbeno.plugin.media.player.VideoPlayer;
import com.velbeno.utility.HandlerHelper;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CardMusicPlayer {

    private static CardMusicPlayer instance;
    private VideoPlayer player;
    private SongModel currentSong;

    /**
     * Fires after the configured clip length; if the player is still prepared and playable it
     * calls startPlaying, which seeks back to startPos and posts this runnable again, so the clip
     * repeats.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (!player.isPrepared() || !player.isPlayable()) return;

            startPlaying();
        }
    };

    /**
     * The player's own looping is off because repetition comes from dismissRunnable, which
     * restarts from the song's start position instead of from zero.
     */
    private CardMusicPlayer() {
        player = new VideoPlayer(true);
        player.setLooping(false);
    }

    /**
     * Creates the instance on first use, checking again inside the class lock so two threads past
     * the first null check don't both construct one.
     */
    public static CardMusicPlayer getInstance() {
        if (instance == null) {
            synchronized (CardMusicPlayer.class) {
                if (instance == null) {
                    instance = new CardMusicPlayer();
                }
            }
        }
        return instance;
    }

    public void setCallback(CanPlayCallback callback) {
        this.callback = callback;
    }


    /**
     * The pending restart is removed before stopping, so dismissRunnable cannot start the player
     * after it is destroyed.
     */
    public void release() {
        HandlerHelper.removeCallbacks(dismissRunnable);
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    /**
     * Stops only when song equals the one loaded, or when no song has been loaded yet; a call for
     * a different song leaves current playback running.
     */
    public void stopIfCurrent(SongModel song) {
        LogManager.logInfo("CardPlayHelper", "stopPlayer->" + currentSong);
        HandlerHelper.removeCallbacks(dismissRunnable);
        if ((currentSong == null || currentSong.equals(song)) && player != null) {
            player.stop();
            player.destroy();
        }
    }

    /**
     * Reuses the prepared source of the current song. It returns true only when every condition
     * holds and startPlaying did not throw, for example not when the player is already playing or
     * was never prepared; then playSong prepares the source again.
     */
    private boolean restartPlayer() {
        boolean restart = false;
        LogManager.logInfo("CardPlayHelper", "restartPlayer->" + currentSong);
        //播放上一个
        if (SongStore.getInstance().isCardMusicOn()
                && currentSong != null
                && !TextUtils.isEmpty(currentSong.audioUrl)
                && player != null && player.isPrepared()
                && !player.isPlaying()) {
            try {
                LogManager.logDebug("CardPlayHelper", currentSong.audioUrl + " restart");
                startPlaying();
                restart = true;
            } catch (Exception e) {
                LogManager.logException("CardPlayHelper", currentSong.audioUrl + " restart error->" + e, e);
            }
        }
        return restart;
    }

    private void startPlaying() {
        long duration = player.getDuration();
        LogManager.logDebug("CardPlayHelper", "playWithStart duration:" + duration + "," + currentSong.startPos);
        // Seeks only when startPos lies strictly between 0 and the duration; with startPos 30000
        // and a duration of 20000, playback starts from the current position.
        if (currentSong.startPos > 0 && currentSong.startPos < duration) {
            player.seekTo(currentSong.startPos);
        }
        player.start();

        // The config value is multiplied by 1000, so 15 gives a delay of 15000 before the clip
        // restarts.
        HandlerHelper.postDelayed(dismissRunnable, RequestHelper.getCommonConfig().cardMusicDuration * 1000);
    }

    public synchronized void play(SongModel song) {
        playSong(song, false);
    }

    /**
     * force plays even when card music is switched off in SongStore, and play passes false. A null
     * song or one with no audio URL releases the player.
     */
    public synchronized void playSong(SongModel song, boolean force) {
        LogManager.logInfo("CardPlayHelper", "playAudio->" + song);
        if (song == null || TextUtils.isEmpty(song.audioUrl)) {
            release();
            return;
        }
        if (!(SongStore.getInstance().isCardMusicOn() || force)) return;

        // For the same song, resuming the prepared source is tried before a fresh prepare.
        if (song.equals(currentSong) && restartPlayer()) return;

        LogManager.logInfo("CardPlayHelper", "playAudio prepareVod");
        // The old timer is removed before currentSong changes, so a restart posted for the
        // previous clip does not fire during the new one.
        HandlerHelper.removeCallbacks(dismissRunnable);
        currentSong = song;
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("app-id", String.valueOf(KwaiApp.IM_APP_ID));
            headers.put("Cookie", CookieBuilder.buildCookie());
            // When preparation completes, playback starts unless a callback is set and its canPlay
            // returns false. The error listener only logs and returns true, marking the error as
            // handled.
            player.prepareWithHeaders(currentSong.audioUrl, headers, "", mp -> {
                if (player != null) {
                    if (callback != null) {
                        if (!callback.canPlay()) {
                            LogManager.logDebug("CardPlayHelper", currentSong.audioUrl + " !callback.canPlay");
                            return;
                        }
                    }

                    startPlaying();
                }
            }, (mp, what, extra) -> {
                LogManager.logDebug("CardPlayHelper", currentSong.audioUrl + " err:" + what + "," + extra);
                return true;
            }, false);
            player.addCompletionListener((IMediaPlayer.OnCompletionListener) mp -> LogManager.logDebug("CardPlayHelper", currentSong.audioUrl + " complete"));
        } catch (Exception e) {
            LogManager.logException("CardPlayHelper", currentSong.audioUrl + " play error->" + e, e);
        } catch (OutOfMemoryError e) {
            System.gc();
            LogManager.logError("CardPlayHelper", "play oom");
        }

    }


    private CanPlayCallback callback;

    /**
     * Asked when a source finishes preparing; returning false keeps that source from starting.
     */
    public interface CanPlayCallback {
        boolean canPlay();
    }

}
