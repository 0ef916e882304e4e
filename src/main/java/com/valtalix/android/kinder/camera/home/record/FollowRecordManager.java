/*
 * Plays a reference video in a small rounded overlay window while following along. addVideoView
 * must run first: it creates the VideoSurfaceView, adds it to the container hidden, and the other
 * methods use it. setVideoPathAndPlay replaces any existing MediaPlayer with a new one, hands it
 * to the view, and starts it from onPrepared unless the user paused. Completion loops back to the
 * start while mRepeat is set. dispose releases the player and drops the view, so addVideoView is
 * needed again before another video is set.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.roundplayer.VideoSurfaceView;

import java.io.IOException;

/**
 * 跟拍时的小窗视频播放控件
 */
public class FollowRecordManager {
    private MediaPlayer mMediaPlayer;
    private boolean mRepeat = true;
    private boolean isVideoViewShowing;
    private VideoSurfaceView vVideoView;
    private Context mContext;
    private boolean isOnPause;

    public FollowRecordManager(Context context) {
        mContext = context;
    }

    public void addVideoView(RelativeLayout container) {
        vVideoView = new VideoSurfaceView(mContext);
        // The fixed sizes below replace WRAP_CONTENT at once.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The window is 108 by 144 dp, a 3:4 portrait shape, placed 64 dp from the top and 7 dp
        // from the left.
        layoutParams.width = ScreenUtils.dpToPx(mContext, 108.0f);
        layoutParams.height = ScreenUtils.dpToPx(mContext, 144.0f);
        layoutParams.topMargin = ScreenUtils.dpToPx(mContext, 64.0f);
        layoutParams.leftMargin = ScreenUtils.dpToPx(mContext, 7.0f);
        vVideoView.setLayoutParams(layoutParams);
        vVideoView.setCornerRadius(ScreenUtils.dpToPx(mContext, 5.0f));
        container.addView(vVideoView);
        // The view starts hidden and the showing flag starts false until showVideoView is called.
        hideVideoView();
    }


    public void showVideoView() {
        isVideoViewShowing = true;
        ViewUtils.show(vVideoView);
    }

    public void hideVideoView() {
        isVideoViewShowing = false;
        ViewUtils.hide(vVideoView);
    }

    public boolean isVideoViewShowing() {
        return isVideoViewShowing;
    }


    public void setVideoPathAndPlay(String path, boolean repeat) {

        try {
            // The old player is released first, and the view is told it is no longer prepared, so
            // the view never holds a released player marked as ready.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                vVideoView.setMediaPlayerPrepared(false);
            }

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            // This method never calls prepare itself; playback starts only from this callback, and
            // only if pausePlay has not set isOnPause in the meantime.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onPrepared(MediaPlayer mp) {
                    vVideoView.setMediaPlayerPrepared(true);
                    if (!isOnPause) {
                        mMediaPlayer.start();
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false means MediaPlayer goes on to call the completion listener,
                    // which restarts from 0 while mRepeat is true.
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mRepeat) {
                        mp.seekTo(0);
                        mp.start();
                    }
                }
            });

            vVideoView.setMediaPlayer(mMediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            // The player is non-null here because the IOException can only come from
            // setDataSource, which runs after it was created.
            mMediaPlayer.release();
            mMediaPlayer = null;
            vVideoView.setMediaPlayerPrepared(false);
        }
    }

    /**
     * Seeking clears the pause flag and replaces the repeat setting before playback resumes.
     */
    public void seekAndPlay(int position, boolean repeat) {
        if (mMediaPlayer != null) {
            isOnPause = false;
            mRepeat = repeat;
            mMediaPlayer.seekTo(position);
            mMediaPlayer.start();
        }
    }

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    public void startPlay() {
        if (mMediaPlayer != null) {
            isOnPause = false;
            mMediaPlayer.start();
        }
    }

    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    public void pausePlay() {
        if (mMediaPlayer != null) {
            // Setting the flag first also stops a still-pending onPrepared from starting playback.
            isOnPause = true;
            mMediaPlayer.pause();
        }
    }

    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            vVideoView.setMediaPlayerPrepared(false);
        }
        // The pause flag is cleared even when there was no player, so the next video starts on its
        // own once prepared.
        isOnPause = false;
    }


    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            try {
                // Any exception from the player is printed and swallowed, so a volume change never
                // interrupts recording.
                mMediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dispose() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            vVideoView.setMediaPlayerPrepared(false);
        }
        // After this the view reference is null, and only addVideoView creates a new one.
        vVideoView = null;
    }
}
