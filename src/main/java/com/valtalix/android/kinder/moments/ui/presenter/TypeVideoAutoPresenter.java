/*
 * Shows a moment's video as an inline player with a framed overlay, and plays, pauses or stops it
 * in answer to events and lifecycle calls. bindView() builds the player and overlay once inside
 * typeLayout, sizes them for card or feed display, and registers the presenter on the default
 * EventBus. A TagTimestamp event whose tag equals this moment's itemId starts or resumes playback
 * through playVideoNow(), while any other tag resets a playing player, so only the matching item
 * plays. onPause, onResume and onDestroy pause, restart and release the player, and onDestroy also
 * unregisters from EventBus.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.data.TagTimestamp;
import com.valtalix.android.kinder.moments.event.VideoPauseEvent;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TypeVideoAutoPresenter extends RecyclerPresenter {

    /**
     * moment, cardMode, listener and position are filled by TypeVideoAutoPresenterBinder from the
     * binding map; position is only used in log output here.
     */
    Moment moment;

    boolean cardMode;

    MomentCallback listener;

    int position;

    private CardVideoPlayerView videoPlayer;
    private View coverView;

    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    @Override
    protected void bindView() {
        // Without a video URL the player and overlay are hidden rather than removed, so a recycled
        // presenter can show them again on a later bind.
        if (moment == null || moment.videoInfo == null || moment.videoInfo.videoUrl == null) {
            ViewVisibilityUtils.hide(videoPlayer);
            ViewVisibilityUtils.hide(coverView);
        } else {
            // bindView() runs on each bind, and EventBus throws if the same subscriber registers
            // twice, so registration is guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            if (videoPlayer == null) {
                videoPlayer = new CardVideoPlayerView(getContext());
                typeLayout.addView(videoPlayer);
            }

            if (coverView == null) {
                coverView = new View(getContext());
                typeLayout.addView(coverView);
            }

            if (cardMode) {
                layoutCardVideo(moment.videoInfo);
            } else {
                layoutFeedVideo(moment.videoInfo);
            }

            ViewVisibilityUtils.show(videoPlayer);
            ViewVisibilityUtils.show(coverView);
            // Passes the player's current position, or 0, depending on videoPlayer.isPlaying().
            ClickUtils.setOnClickAction(videoPlayer, v -> {
                if (listener != null) {
                    listener.openPlayVideo(moment,
                            videoPlayer,
                            videoPlayer.isPlaying() ? videoPlayer.getCurrentPosition() : 0L);
                }
            });
        }
    }

    private void layoutCardVideo(VideoInfo videoInfo) {
        applyCoverLayout(videoInfo.height, videoInfo.width, videoInfo.getCoverImgUrl(), true);
    }

    private void layoutFeedVideo(VideoInfo videoInfo) {
        applyCoverLayout(videoInfo.height, videoInfo.width, videoInfo.getCoverImgUrl(), false);
    }

    private void applyCoverLayout(int height, int width, String coverUrl, boolean cardMode) {
        // A zero dimension is treated as a 1x1 square so the ratio math below never divides by
        // zero; a square gets the full box in card mode and an equal width and height in feed
        // mode.
        if (height == 0 || width == 0) {
            height = 1;
            width = 1;
        }
        int coverWidth, coverHeight;
        // Card mode fits the video into a square box, shrinking the shorter side: a 1920x1080
        // video in a box of 540 gets a height of 540 * 1080 / 1920 = 303, with integer division
        // dropping the fraction.
        if (cardMode) {
            coverWidth = DisplayUtils.dp(180.0F);
            coverHeight = DisplayUtils.dp(180.0F);
            if (width > height) {
                coverHeight = coverWidth * height / width;
            } else if (width < height) {
                coverWidth = coverHeight * width / height;
            }
        } else {
            float expectVideoScale = 1.00001f;
            if (height > width) {

                coverWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp(92.0F);
                // For 720x1280, 1280 * 3 = 3840 exceeds 720 * 4 = 2880, so the scale becomes 3840
                // / 2880 = 1.33 and the height is coverWidth * 4 / 3; a 900x1100 video stays below
                // that and keeps its own ratio.
                if (height * 3 > width * 4) {
                    //vertical more than 4:3
                    expectVideoScale = height * 3f / (width * 4);
                    coverHeight = coverWidth * 4 / 3;
                } else {
                    coverHeight = coverWidth * height / width;
                }
            } else {
                coverWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp(40.0F);
                coverHeight = coverWidth * height / width;
            }

            videoPlayer.setTextureScale(expectVideoScale, false);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.width = coverWidth;
        layoutParams.height = coverHeight;
        videoPlayer.setLayoutParams(layoutParams);
        videoPlayer.setPosterUri(coverUrl, coverWidth, coverHeight);

        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        coverParams.width = coverWidth;
        coverParams.height = coverHeight;
        coverView.setLayoutParams(layoutParams);

        if (cardMode) {
            coverView.setBackgroundResource(R.drawable.feed_cover_video_2dp);
        } else {
            coverView.setBackgroundResource(R.drawable.feed_cover_video_4dp);
        }
    }

    /**
     * Returns early with no video or no player, or when videoPlayer.isPlaying() is true. Otherwise,
     * depending on videoPlayer.isPrepared(), it either loads the URL with looping on, or seeks when seekPos
     * >= 0 and then resumes.
     */
    public void playVideoNow(long seekPos) {
        Logger.info("MomentVideoAutoPresenter", "playVideoNow position->" + position + " seekPos->" + seekPos);
        if (!moment.hasVideo()
                || videoPlayer == null
                || videoPlayer.isPlaying()) {
            return;
        }

        String videoUrl = moment.videoInfo.getVideoUrl();
        // The MD5 of the URL is handed to the player as its cache key, so the same URL maps to the
        // same key across binds.
        String cacheKey = Md5Util.md5Hex(videoUrl);
        if (!videoPlayer.isPrepared()) {
            Logger.info("MomentVideoAutoPresenter", "statPlay play->" + videoUrl);
            videoPlayer.setLooping(true);
            videoPlayer.playUrl(videoUrl, "", cacheKey);
        } else {
            Logger.info("MomentVideoAutoPresenter", "statPlay resume->" + videoUrl);
            // A negative seekPos skips the seek and resumes from where the player stopped.
            if (seekPos >= 0) {
                videoPlayer.seekTo(seekPos, null);
            }
            videoPlayer.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayEvent(TagTimestamp tagTimestamp) {
        Logger.info("MomentVideoAutoPresenter", "onVideoPlayEvent->" + tagTimestamp.tag + "," + moment.itemId);
        if (tagTimestamp == null || tagTimestamp.tag == null) {
            return;
        }
        // Any tag other than this moment's itemId resets a playing player here; the matching tag
        // resumes, using the event's timestamp as the seek position.
        if (!StringUtils.equals(tagTimestamp.tag, moment.itemId)) {
            if (videoPlayer != null && videoPlayer.isPlaying() && moment.hasVideo()) {
                videoPlayer.reset();
            }
        } else {
            playVideoNow(tagTimestamp.timestamp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPauseEvent(VideoPauseEvent event) {
        Logger.info("MomentVideoAutoPresenter", "onVideoPauseEvent->" + moment.itemId);
        // Stops rather than pauses, and only when playing, for every VideoPauseEvent, since
        // nothing in the event is checked.
        if (videoPlayer != null && videoPlayer.isPlaying() && moment.hasVideo()) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null && moment.hasVideo()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only the player whose moment itemId equals the listener's getVideoPlayId(), so
        // resuming the screen does not start every visible video.
        if (videoPlayer != null
                && listener != null
                && moment.hasVideo()
                && StringUtils.equals(listener.getVideoPlayId(), moment.itemId)) {
            videoPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
