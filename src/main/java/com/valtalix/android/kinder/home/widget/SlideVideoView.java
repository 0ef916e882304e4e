/*
 * Shows one profile card as a row of slides. Slide 0 is a muted, looping 9:16 video, slides 1 to n
 * are the user's photos in a pager, and a segmented progress bar sits above them. Taps on the two
 * half-width zones call switchSlide, which moves currentIndex. updateDisplay then swaps between
 * player and pager, refills the bar and, while playing is set, schedules autoSwitchTask to
 * advance. A song from CardMusicPlayer plays alongside. The expected order is setSize and
 * setCardListener, then setData, then setPlaying(true), with pause or setActive(false) to stop and
 * release to tear down.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.HandlerHelper;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SlideVideoView extends FrameLayout {

    /**
     * Appending hashCode tells the log lines of different card instances apart.
     */
    private final String TAG = "SlideVideoView" + hashCode();

    @BindView(R.id.video_view_home)
    CardVideoPlayerView mPlayerView;
    @BindView(R.id.vp_images)
    NoScrollViewPager mVpImages;
    @BindView(R.id.view_left_side)
    View leftView;
    @BindView(R.id.view_right_side)
    View rightView;
    @BindView(R.id.layout_switch_pics)
    LinearLayout mBarLayout;

    protected Context context;
    private SlideImageAdapter imageAdapter;
    private FadeSlideTransformer pageTransformer;
    private ValueAnimator lineAnimator;
    private List<PhotoInfo> photos;
    private VideoInfo videoInfo;
    private List<SlideLineView> lineViews;
    private int lineWidth;
    /**
     * width starts as the screen width minus 24dp and is replaced by setSize; it sets the bar
     * segment width and the photo sizes.
     */
    private int width, height;
    private int sceneType;
    /**
     * 0 is the video and any k above 0 is photo k - 1; switchSlide keeps it below getSlideSize().
     */
    private int currentIndex = 0;
    private String userId;
    private CardMusicPlayer musicController;
    private SongModel song;
    /**
     * While this is true, updateDisplay reschedules the auto-advance and the music callbacks allow
     * playback.
     */
    private boolean playing;
    /**
     * Set by release so that an autoSwitchTask already posted does nothing.
     */
    private boolean released = false;

    private CardListener cardListener;

    public SlideVideoView(Context context) {
        this(context, null);
    }

    public SlideVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View itemView = inflate(context, R.layout.layout_slide_video, this);
        ButterKnife.bind(this, itemView);
        imageAdapter = new SlideImageAdapter();
        pageTransformer = new FadeSlideTransformer();
        mVpImages.setPageTransformer(true, pageTransformer);
        mVpImages.setAdapter(imageAdapter);
        width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(24.0F);
        // The two tap zones get half of the initial width each; setSize does not resize them.
        leftView.getLayoutParams().width = width / 2;
        rightView.getLayoutParams().width = width / 2;
        mVpImages.setNoScroll(true);
        ClickUtils.setClickListener(leftView, v -> switchSlide(false, false));
        ClickUtils.setClickListener(rightView, v -> switchSlide(true, false));
        LogManager.logDebug(TAG, "init");
    }

    public void setSize(int width, int height) {
        LogManager.logDebug(TAG, "setSize->" + width + "," + height);
        this.width = width;
        this.height = height;
        // scale the 9:16 video so that it fills the view
        if (this.width * 16 < this.height * 9) {
            float scale = this.height * 9f / (this.width * 16f);
            mPlayerView.setTextureScale(scale, true);
        } else {
            float scale = this.width * 16f / (this.height * 9f);
            mPlayerView.setTextureScale(scale, false);
        }
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * A null videoInfo makes this do nothing. user must be non-null, because its userId and images
     * are read directly.
     */
    public void setData(int sceneType, final User user, VideoInfo videoInfo, SongModel song) {
        if (videoInfo == null) return;
        LogManager.logInfo(TAG, "setData->" + videoInfo);
        ViewUtils.show(this);
        this.sceneType = sceneType;
        this.userId = user.userId;
        this.photos = user.images;
        this.song = song;
        this.videoInfo = videoInfo;
        int size = getSlideSize();
        // Leaves 4dp between neighbouring segments plus 32dp more, then splits the rest evenly.
        // Three photos give 4 segments and 44dp reserved, so at 3px per dp a 1008px width yields
        // (1008 - 132) / 4 = 219px per segment.
        lineWidth = (width - ScreenUtils.dpToPx((size - 1) * 4 + 32)) / size;
        mBarLayout.removeAllViews();
        lineViews = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SlideLineView view = new SlideLineView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, ScreenUtils.dpToPx(4.0F));
            if (i > 0) {
                params.leftMargin = ScreenUtils.dpToPx(4);
            }
            mBarLayout.addView(view, params);
            lineViews.add(view);
        }
        musicController = CardMusicPlayer.getInstance();
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getCoverImgUrl())) {
            mPlayerView.setPosterRes(R.drawable.placeholder_video);
            LogManager.logInfo(TAG, "setData videoInfo empty");
        } else {
            // The card's source marker is set to "fail" before the poster is requested; nothing in
            // this view changes it afterwards.
            if (cardListener != null && cardListener.getCardView() != null) {
                cardListener.getCardView().source = "fail";
            }
            String coverUrl = this.videoInfo.getCoverImgUrl();
            mPlayerView.setPosterUri(coverUrl, width, height);
            mPlayerView.setLooping(true);
            // 0.5625 is 9/16, the same video shape that setSize scales for.
            mPlayerView.setRatio(0.5625F);
            mPlayerView.setAudioEnabled(false);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every photo page for the
        // new user.
        imageAdapter.notifyDataSetChanged();
        if (imageAdapter.getCount() > 0) {
            mVpImages.setCurrentItem(0);
        }
        // updateDisplay is not called here; slide 0 is shown when the next setPlaying runs
        // bindMusic.
        currentIndex = 0;
    }

    private int getSlideSize() {
        // One slide for the video plus one per photo, so an empty or null photo list leaves only
        // the video.
        return CollectionUtils.isEmpty(photos) ? 1 : photos.size() + 1;
    }

    private void switchSlide(boolean next, boolean isAuto) {
        // Only taps, not the auto-advance, pin the card and log the picture change. The scene is
        // "1" for sceneType 0 and "4" for any other value.
        if (cardListener != null && cardListener.getCardView() != null && !isAuto) {
            cardListener.getCardView().pinned = true;
            Bundle bundle = new Bundle();
            bundle.putString("scene", sceneType == 0 ? "1" : "4");
            bundle.putString("targetID", userId);
            EventLogger.logEvent("CLICK_CHANGE_MAIN_PICTURE", bundle);
        }
        if (next) {
            // Moving forward wraps from the last slide back to the video: with 4 slides, index 3
            // goes to 0.
            if (currentIndex == getSlideSize() - 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
        } else {
            // Moving backward stops at the video without wrapping and returns before
            // updateDisplay, so the bar and the timer are left as they were.
            if (currentIndex == 0) {
                return;
            }
            currentIndex--;
        }
        updateDisplay();
    }

    private void updateDisplay() {
        updateIndicator();
        if (currentIndex == 0) {
            showPlayer();
        } else {
            showImages();
        }
        // Any pending advance is dropped first, so each display change restarts the full delay
        // instead of stacking posts.
        HandlerHelper.removeCallbacks(autoSwitchTask);
        if (playing) {
            HandlerHelper.postDelayed(autoSwitchTask, FeedSourceUtils.DEFAULT_TIMEOUT_MS);
        }
    }

    private void showPlayer() {
        // The pager is faded out only if it is still shown, so the fade does not replay when the
        // video is already on screen.
        if (mVpImages.getVisibility() != GONE) {
            ViewUtils.hide(mVpImages);
            mVpImages.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        }
        ViewUtils.show(mPlayerView);
        playVideo();
    }

    private void showImages() {
        if (imageAdapter == null || imageAdapter.getCount() == 0) return;
        if (mPlayerView.getVisibility() != GONE) {
            // setActive(true) leaves playing and the music alone but resets the player when there
            // is a video URL, so the video stops while a photo is shown.
            setActive(true);
            ViewUtils.hide(mPlayerView);
            mPlayerView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        }
        if (mVpImages.getVisibility() != VISIBLE) {
            ViewUtils.show(mVpImages);
            mVpImages.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        }
        // The pager page is one less than the slide, so slide 2 shows photo 1.
        mVpImages.setCurrentItem(currentIndex - 1);
    }

    private Runnable autoSwitchTask = () -> {
        if (!released) {
            switchSlide(true, true);
        }
    };

    private void updateIndicator() {
        if (lineViews == null || lineViews.size() == 0) return;
        // The modulo keeps the position inside the segment list. With 4 segments and index 2,
        // segments 0 and 1 are filled, segment 2 animates and segment 3 is emptied.
        int animPosition = currentIndex % lineViews.size();
        for (int i = 0; i < animPosition; i++) {
            lineViews.get(i).setInnerWidth(lineWidth);
        }
        final SlideLineView lineView = lineViews.get(animPosition);
        animateLine(lineView);
        for (int i = animPosition + 1; i < lineViews.size(); i++) {
            lineViews.get(i).setInnerWidth(0);
        }
    }

    private void animateLine(SlideLineView lineView) {
        if (lineAnimator != null) {
            // Listeners are removed before cancel, so the old animator stops writing into its
            // segment, which may not be the one animated next.
            lineAnimator.removeAllUpdateListeners();
            lineAnimator.cancel();
        }
        lineAnimator = ValueAnimator.ofInt(0, lineWidth);
        lineAnimator.addUpdateListener(animation -> lineView.setInnerWidth((int) animation.getAnimatedValue()));
        // The fill lasts as long as the auto-advance delay, so a segment becomes full as the slide
        // changes.
        lineAnimator.setDuration(FeedSourceUtils.DEFAULT_TIMEOUT_MS);
        lineAnimator.start();
    }

    public int getCoverUsed() {
        return mPlayerView == null ? 0 : mPlayerView.getCoverUsed();
    }

    public int getVideoUsed() {
        return mPlayerView == null ? 0 : mPlayerView.getVideoUsed();
    }

    public void reset() {
        LogManager.logInfo(TAG, "resetStart");
        // Only the index is reset; the screen is updated by the next updateDisplay.
        currentIndex = 0;
    }

    private void bindMusic() {
        // Refreshes the current slide and restarts the bar and the timer before music is
        // considered.
        updateDisplay();
        if (musicController != null && playing) {
            musicController.setCallback(new CardMusicPlayer.CanPlayCallback() {
                @Override
                public boolean canPlay() {
                    LogManager.logDebug(TAG, "canPlay->" + playing + "," + sceneType);
                    // getContext() must be a BaseActivity, or this cast throws. Music may play
                    // only while that page is resumed. For sceneType 0, MainActivity's launch flag
                    // must also be 0. When those conditions hold, the result is the playing flag.
                    if (((BaseActivity) getContext()).isPageResumed()) {
                        if (sceneType == 0) {
                            if (MainActivity.getLaunchFlag() == 0) {
                                return playing;
                            }
                        } else {
                            return playing;
                        }
                    }
                    return false;
                }
            });
            musicController.play(song);
        }
    }

    public void setPlaying(boolean playing) {
        LogManager.logDebug(TAG, "statPlay->" + playing);
        this.playing = playing;
        bindMusic();
        playVideo();
    }

    private void playVideo() {
        // Without a video URL, a player that is already prepared is started again and nothing new
        // is loaded.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            LogManager.logInfo(TAG, "playVideo videoInfo empty");
            if (mPlayerView != null && mPlayerView.isPrepared()) {
                mPlayerView.start();
            }
        } else {
            // A new load happens only on slide 0 and only while the player is not prepared.
            if (!mPlayerView.isPrepared() && currentIndex == 0) {
                if (cardListener != null && cardListener.getCardView() != null) {
                    cardListener.getCardView().target = "fail";
                }
                String url = videoInfo.getVideoUrl();
                // The MD5 of the URL is used as the cache key, so the same URL always maps to the
                // same key.
                final String cacheKey = Md5Util.md5Hex(url);
                // If the player is still playing and the card is not in music mode, playback is
                // rewound to 0 and stopped rather than loaded again.
                if (mPlayerView.isPlaying() && (cardListener == null || !cardListener.isMusicMode())) {
                    LogManager.logInfo(TAG, "playVideo playMusic->" + url);
                    mPlayerView.seekTo(0L, null);
                    mPlayerView.stop();
                } else {
                    LogManager.logInfo(TAG, "playVideo play->" + url);
                    if (url.startsWith("file://")) {
                        try {
                            mPlayerView.setLooping(true);
                            mPlayerView.setCacheFile(new File(new URI(url)));
                        } catch (URISyntaxException e) {
                            LogManager.logException(TAG, "playVideo play->" + url, e);
                        }
                    } else {
                        mPlayerView.setLooping(true);
                        mPlayerView.playUrl(url, "", cacheKey);
                    }
                }
            }
        }
    }

    public void pause() {
        LogManager.logDebug(TAG, "pause");
        // Unlike setActive(false), this cancels the bar animation without removing its listener,
        // and it releases a prepared player rather than resetting it.
        playing = false;
        HandlerHelper.removeCallbacks(autoSwitchTask);
        if (lineAnimator != null && lineAnimator.isRunning()) {
            lineAnimator.cancel();
        }
        if (musicController != null) {
            musicController.stopIfCurrent(song);
        }
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            LogManager.logInfo(TAG, "pause videoInfo empty");
        } else {
            if (mPlayerView.isPrepared()) {
                mPlayerView.release();
            }
        }
    }

    public void setActive(boolean active) {
        if (!active) {
            playing = false;
            HandlerHelper.removeCallbacks(autoSwitchTask);
            if (lineAnimator != null) {
                lineAnimator.removeAllUpdateListeners();
                lineAnimator.cancel();
            }
            if (musicController != null) {
                musicController.stopIfCurrent(song);
            }
        }
        // This runs for both true and false, so any card with a video URL has its player reset.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) return;
        mPlayerView.reset();
    }

    public void release() {
        LogManager.logInfo(TAG, "release->" + (videoInfo == null ? null : videoInfo.getVideoUrl()));
        currentIndex = 0;
        // released turns any autoSwitchTask already posted into a no-op. The final removeAllViews
        // detaches the player, pager and bar from this layout.
        released = true;
        cardListener = null;
        HandlerHelper.removeCallbacks(autoSwitchTask);
        if (lineAnimator != null) {
            lineAnimator.removeAllUpdateListeners();
            lineAnimator.cancel();
        }
        if (lineViews != null) {
            lineViews.clear();
        }
        if (mBarLayout != null) {
            mBarLayout.removeAllViews();
        }
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        if (musicController != null) {
            // The music player obtained from CardMusicPlayer.getInstance() is released and its
            // callback cleared.
            musicController.release();
            musicController.setCallback(null);
        }
        removeAllViews();
    }

    /**
     * Pages are inflated fresh for each position and removed on destroy. The count covers photos
     * only; the video slide is not a pager page.
     */
    private class SlideImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_slide_image, null);
            KwaiImageView imageBackground = view.findViewById(R.id.image_view_home_bg);
            KwaiImageView imageView = view.findViewById(R.id.image_view_home);
            int imageHeight = height;
            try {
                PhotoInfo info = photos.get(position % photos.size());
                String url = info.getUrl();
                if (info.width > 0) {
                    // Scales the photo to the view width and keeps its aspect ratio: a 1080x1350
                    // photo at width 1008 gives 1350 * 1008 / 1080 = 1260. A photo with width 0
                    // keeps the full view height.
                    imageHeight = info.height * width / info.width;
                }
                // A result at or above the view height is clamped to it and the background is
                // cleared. A shorter photo gets a background bound from the same URL behind it.
                if (imageHeight >= height) {
                    imageHeight = height;
                    imageBackground.bindUrl((String) null);
                } else {
                    imageBackground.bindBackgroundUrl(url, 10, 15);
                }
                imageView.getLayoutParams().height = imageHeight;
                imageView.bindResizedUrl(url, width, imageHeight);
            } catch (Exception e) {
                LogManager.logError(TAG, "showImage->" + e);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public void setMusicPlaying(boolean musicPlaying) {
        if (musicController != null) {
            if (musicPlaying) {
                // This callback checks only the playing flag, without the page-resumed and
                // launch-flag checks that bindMusic uses.
                musicController.setCallback(new CardMusicPlayer.CanPlayCallback() {
                    @Override
                    public boolean canPlay() {
                        return playing;
                    }
                });
                musicController.play(song);
            } else {
                musicController.stopIfCurrent(song);
            }
        }
    }

    public interface CardListener {
        /**
         * Returns the card extra whose pinned, source and target fields this view writes; a null
         * result is allowed.
         */
        BaseCardView.ActionExtra getCardView();

        /**
         * When true, playVideo loads the video again instead of stopping a player that is still
         * playing.
         */
        boolean isMusicMode();
    }
}
