/*
 * Wraps one process-wide MediaPlayer for background music. Each play call releases the old player
 * and prepares a new one asynchronously. The new player starts and seeks once prepared, unless
 * playback is paused. Two separate pause flags, one set by pauseMusic and one by pauseMusicByUser,
 * must both be clear before playback starts or resumes. The prepare and completion callbacks check
 * the same flags. The volume is remembered and applied to each new player, and registered
 * completion listeners run only while neither flag is set.
 */
package com.valtalix.android.kinder.camera.music;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicMediaPlayer {

    private static final String TAG = "MusicMediaPlayer";

    private MusicMediaPlayer() {
    }

    /**
     * The holder class is loaded on the first call, so the single instance is built then and only
     * once.
     */
    public static MusicMediaPlayer getInstance() {
        return MusicMediaPlayerHolder.sMusicMediaPlayer;
    }

    private static class MusicMediaPlayerHolder {
        private static MusicMediaPlayer sMusicMediaPlayer = new MusicMediaPlayer();
    }

    private MediaPlayer mMediaPlayer;

    /**
     * Becomes true only in the current player's prepared callback; seek and resumeMusicInner do
     * nothing until then.
     */
    private boolean mPrepared;

    private boolean isOnPause;

    private boolean mPauseByUser;

    /**
     * Starts at full volume (1.0) and is applied to every newly prepared player.
     */
    private float mVolume = 1f;

    List<MediaPlayer.OnCompletionListener> mOnCompletionListeners = new ArrayList<>();

    {
        // Gives calls made before the first play a non-null, idle player.
        mMediaPlayer = new MediaPlayer();
    }

    private void createMusicPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer.setOnSeekCompleteListener(null);
            mMediaPlayer = null;
        }
        // Cleared so seek and resume wait for the new track instead of acting on the old player's
        // state.
        mPrepared = false;
        mMediaPlayer = new MediaPlayer();
    }

    public void playMusic(String musicPath, boolean loop) {
        playMusicAndSeekPosition(musicPath, 0, loop);
    }

    public void playMusic(String musicPath) {
        playMusicAndSeekPosition(musicPath, 0, true);
    }

    public void playMusicAndSeekPosition(String musicPath, final int position, boolean loop) {
        // The player is replaced even for an empty path; it then stays idle and unprepared, so
        // resume and seek do nothing and isPlaying returns false.
        createMusicPlayer();
        if (!TextUtils.isEmpty(musicPath)) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(musicPath);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setLooping(loop);
                mMediaPlayer.setVolume(mVolume, mVolume);
                mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    mPrepared = true;
                    // If either pause flag is set when preparation finishes, the player waits; a
                    // later resumeMusicInner starts it where it is, without seeking to position.
                    if (!isOnPause && !mPauseByUser) {
                        mMediaPlayer.start();
                        // Start comes first, then the seek; for example, position 3000 begins
                        // playback about 3 seconds into the track.
                        mMediaPlayer.seekTo(position);
                    }
                });
                mMediaPlayer.setOnCompletionListener(player -> {
                    if (!isOnPause && !mPauseByUser) {
                        dispatchOnCompletionListener(player);
                    }
                });
                // Returning false lets MediaPlayer go on to call the completion listener after an
                // error.
                mMediaPlayer.setOnErrorListener((mp, what, extra) -> false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before preparation. The one-shot seek listener starts playback only after the
     * seek lands, then removes itself.
     */
    public void seek(final int timeMs, final boolean start) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(timeMs);
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    if (start) {
                        mMediaPlayer.start();
                    }
                    mMediaPlayer.setOnSeekCompleteListener(null);
                }
            });
        }
    }

    public int getCurrentTime() {
        // Returns -1 after dispose, when no player exists.
        return mMediaPlayer == null ? -1 : mMediaPlayer.getCurrentPosition();
    }

    public void pauseMusicByUser() {
        // The flag is set even when nothing is playing, so a preparation that finishes later will
        // not start playback.
        mPauseByUser = true;
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeMusicByUser() {
        // Starts again only if pauseMusic's flag is clear too: after pauseMusic and then
        // pauseMusicByUser, this call alone leaves the music paused until resumeMusic.
        mPauseByUser = false;
        if (!mPauseByUser && !isOnPause) {
            resumeMusicInner();
        }
    }

    public void pauseMusic() {
        isOnPause = true;
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeMusic() {
        isOnPause = false;
        if (!isOnPause && !mPauseByUser) {
            resumeMusicInner();
        }
    }

    private void resumeMusicInner() {
        try {
            // Starting an idle or still-preparing player would throw IllegalStateException, hence
            // the prepared check.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && mPrepared) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * After dispose, the next play call builds a new player, and until then the queries report -1
     * and not playing.
     */
    public void dispose() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer.setOnSeekCompleteListener(null);
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    public float getMusicVolume() {
        return mVolume;
    }

    public void setMusicVolume(float volume) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The volume is stored even without a player, so the next playMusicAndSeekPosition applies
        // it.
        mVolume = volume;
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void dispatchOnCompletionListener(MediaPlayer mediaPlayer) {
        // Each listener runs in the order it was added, on the player's completion callback.
        for (MediaPlayer.OnCompletionListener onCompletionListener : mOnCompletionListeners) {
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    public void addOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListeners.add(onCompletionListener);
    }

    public void removeOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListeners.remove(onCompletionListener);
    }
}
