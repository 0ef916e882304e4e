/*
 * Keeps one shared IjkMediaPlayer for voice messages, together with the message it holds and a
 * playing flag. play always stops and releases the previous player first, then builds a new one
 * and prepares it asynchronously. The player starts itself once prepared, and its completion
 * clears the flag before the caller's listener runs. init should run before play so the player
 * gets the application context. All state changes happen under the instance lock.
 */
package com.valtalix.android.kinder.message.audio;

import android.content.Context;

import com.kwai.imsdk.msg.AudioMsg;
import com.valtalix.android.kinder.KwaiApp;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one voice message at a time; a new play stops the one before.
 */
public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private Context context;
    private IjkMediaPlayer player;
    private AudioMsg current;
    private boolean playing;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so no screen outlives its own lifetime through
        // this singleton.
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Whether message is the one loaded in the player (same client seq). */
    public synchronized boolean isCurrent(AudioMsg message) {
        // Two messages count as the same when their client seq values match, even as different
        // objects; a null on either side gives false.
        return current != null && message != null && current.getClientSeq() == message.getClientSeq();
    }

    public synchronized void play(String path, AudioMsg message, IMediaPlayer.OnCompletionListener listener) {
        stop();
        // Without init, or after release, the app context from KwaiApp is used instead.
        player = new IjkMediaPlayer.Builder(context != null ? context : KwaiApp.getAppContext()).build();
        current = message;
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // A bad data source clears the half-built state, then reports completion with a null
            // player so the caller's UI still resets.
            stop();
            listener.onCompletion(null);
            return;
        }
        // The onPrepared lambda captures this exact player, so it starts the instance that was
        // prepared.
        final IjkMediaPlayer prepared = player;
        player.setOnPreparedListener(mp -> prepared.start());
        player.setOnCompletionListener(mp -> {
            synchronized (AudioPlayManager.this) {
                playing = false;
            }
            listener.onCompletion(mp);
        });
        // playing turns true before preparing ends, so isPlaying already reports true while the
        // audio loads.
        playing = true;
        player.prepareAsync();
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // current and playing reset even when no player exists, so stop is harmless to call twice.
        current = null;
        playing = false;
    }

    public synchronized void release() {
        stop();
        context = null;
    }
}
