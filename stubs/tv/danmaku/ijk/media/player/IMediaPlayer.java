// Stand-in for ijkplayer's IMediaPlayer (ijkplayer is not served here): the info codes and listeners callers use.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Only the video size getters are declared here, unlike ijkplayer's IMediaPlayer, which also
     * declares playback, data-source and listener-setter methods.
     */
    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLogEventListener {
        void onLogEvent(IMediaPlayer mp, String msg);
    }

    /** Periodic playback quality reports, as JSON. */
    interface OnQosStatListener {
        void onQosStat(IMediaPlayer mp, String json);
    }

    /** Periodic live adaptive-bitrate quality reports, as JSON. */
    interface OnLiveAdaptiveQosStatListener {
        void onLiveAdaptiveQosStat(IMediaPlayer mp, String json);
    }

    interface OnLiveVoiceCommentListener {
        void onLiveVoiceComment(IMediaPlayer mp, String commentId);
    }
}
