// Stand-in for the live player (not in the first commit): plays the stream through the platform MediaPlayer.
package com.kwai.video.ksliveplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class KSLivePlayer {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnEventListener {
        void onEvent(@KSLiveConstants.KSLivePlayerEventType int what, int arg);
    }

    public interface OnErrorListener {
        void onError(@KSLiveConstants.KSLivePlayerErrorType int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    public interface OnLiveVoiceCommentListener {
        void onLiveVoiceComment(String commentId);
    }

    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    private OnEventListener eventListener;
    private OnErrorListener errorListener;
    private OnLiveVoiceCommentListener liveVoiceCommentListener;

    KSLivePlayer(String dataSource) {
        this.dataSource = dataSource;
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnInfoListener((mp, what, extra) -> {
            // Only MediaPlayer's first-frame info becomes an event here; every other info code is
            // dropped.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && eventListener != null) {
                eventListener.onEvent(KSLiveConstants.EVENT_STREAM_READY, 0);
            }
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (errorListener != null) {
                // Passes on MediaPlayer's own what and extra codes, not values of the
                // KSLivePlayerErrorType annotation on the listener. Returning true keeps
                // MediaPlayer from then calling its completion listener.
                errorListener.onError(what, extra);
            }
            return true;
        });
    }

    /** Plays {@code url} from now on; takes effect at the next prepareAsync. */
    public void refreshDataSource(String url) {
        dataSource = url;
        player.reset();
    }

    /** Prepares the stream and starts it once prepared; a bad source is reported to the error listener. */
    public void prepareAsync() {
        try {
            player.setDataSource(dataSource);
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            if (errorListener != null) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void releaseAsync() {
        player.release();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onPrepared();
            }
        });
    }

    public void setOnEventListener(OnEventListener listener) {
        eventListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(width, height));
    }

    public void setOnLiveVoiceCommentListener(OnLiveVoiceCommentListener listener) {
        // The listener is only stored; nothing in this stub ever calls it.
        liveVoiceCommentListener = listener;
    }
}
