/*
 * Fills a looping, non-swipeable pager from either local file paths or a moment's image list. It
 * builds one SlideLineView bar per photo and keeps a shared currentIndex in step with the pager,
 * the bars and the handler timer. slideTo moves the index and restarts the timer. updateLines and
 * animateLine redraw the bars, and a single ValueAnimator fills the current bar over the same
 * timeout as the timer. The host drives the lifecycle: pause, resume, setSong and release stop or
 * restart the timer, the animation and the AudioPlayer song. resumeIfReady only acts once
 * setPhotos has built the bars.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.square.AudioPlayer;
import com.valtalix.android.kinder.home.square.SVSlideActivity;
import com.valtalix.android.kinder.home.square.SquareDetailActivity;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ImageUtils;
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;
import com.velbeno.utility.HandlerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a moment's photos one at a time with one progress bar per photo. It auto-advances every
 * FeedSourceUtils.DEFAULT_TIMEOUT_MS, a single tap on the left or right half goes back or forward, a double
 * tap goes to the listener, and the song plays while the view is resumed.
 */
public class SlideImagesView extends FrameLayout {

    protected Context context;

    @BindView(R.id.vp_images)
    NoScrollViewPager mVpImages;
    @BindView(R.id.layout_switch_pics)
    LinearLayout mBarLayout;

    @BindView(R.id.view_left_side)
    View leftView;

    @BindView(R.id.view_right_side)
    View rightView;

    /**
     * Pixel size of the pager; the width is the screen width and the height comes from setPhotos.
     */
    private int imageWidth;
    private int imageHeight;

    private List<PhotoInfo> photos;

    private FadeSlideTransformer pageTransformer;
    private ImagePagerAdapter imageAdapter;
    /**
     * Full pixel width of one progress bar, computed in setPhotos.
     */
    private int lineWidth;
    private OnSideClickListener imagesListener;
    private String userId;
    private String itemId;
    private List<SlideLineView> lineViews;
    private ValueAnimator animator;
    private SongModel song;
    private AudioPlayer squareManager;
    private boolean resumed;
    /**
     * The hash code is included so that logs from several instances can be told apart.
     */
    private final String TAG = "SlideImagesView" + hashCode();

    /**
     * Pager position, not a photo index: when photos loop, it goes past the photo count, and the
     * photo or bar is found with the modulo.
     */
    private int currentIndex = 0;

    public SlideImagesView(Context context) {
        this(context, null);
    }

    public SlideImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public void setBarTop(int top) {
        if (mBarLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBarLayout.getLayoutParams();
            params.topMargin = top;
            mBarLayout.setLayoutParams(params);
        }
    }

    protected void init(Context context) {
        this.context = context;

        inflate(context, R.layout.layout_images_detail, this);
        ButterKnife.bind(this, this);

        imageAdapter = new ImagePagerAdapter();
        pageTransformer = new FadeSlideTransformer();
        mVpImages.setPageTransformer(true, pageTransformer);
        mVpImages.setAdapter(imageAdapter);
        // The screen width is read once here, so each tap zone and each page is sized from it.
        imageWidth = ScreenUtils.getScreenWidth();

        // 左右两半各作为一个点击区域
        leftView.getLayoutParams().width = imageWidth / 2;
        rightView.getLayoutParams().width = imageWidth / 2;

        mVpImages.setNoScroll(true); //禁止ViewPager滑动

        leftView.setOnClickListener(new ClickUtils.SideClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (imagesListener != null) {
                    imagesListener.onSideClick();
                }
            }

            @Override
            public void onSingleClick(View v) {
                slideTo(false, true);
            }
        });

        rightView.setOnClickListener(new ClickUtils.SideClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (imagesListener != null) {
                    imagesListener.onSideClick();
                }
            }

            @Override
            public void onSingleClick(View v) {
                slideTo(true, true);
            }
        });
        LogManager.logDebug(TAG, "init");
    }

    private boolean released = false;

    private Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // This flag blocks any advance once release has run.
            if (!released) {
                slideTo(true, false);
            }
        }
    };

    private void slideTo(boolean next, boolean byClick) {
        // 下一张，末尾时回到第一张
        if (next) {
            // Forward wraps at the adapter's last position. With 3 or more photos the count is
            // 1000, so it wraps at 999. With 2 photos it wraps at 1.
            if (currentIndex == imageAdapter.getCount() - 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
        } else {
            // 没有上一张
            if (currentIndex == 0) {
                // Returning here leaves the timer and bars untouched.
                return;
            }
            currentIndex--;
        }

        updateLines();
        mVpImages.setCurrentItem(currentIndex);

        // The timer restarts after every move, so a tap also resets the countdown to the next
        // automatic advance.
        HandlerHelper.removeCallbacks(autoSlideRunnable);
        HandlerHelper.postDelayed(autoSlideRunnable, FeedSourceUtils.DEFAULT_TIMEOUT_MS);
        if (byClick) {
            Bundle extra = new Bundle();
            // The "scene" value is "2" inside the two detail activities and "3" anywhere else. It
            // is logged with the author and moment ids recorded by setMoment.
            if (getContext() instanceof SVSlideActivity || getContext() instanceof SquareDetailActivity) {
                extra.putString("scene", "2");
            } else {
                extra.putString("scene", "3");
            }
            extra.putString("targetID", userId);
            extra.putString("itemid", itemId);
            EventLogger.logEvent("CLICK_CHANGE_MAIN_PICTURE", extra);
        }
    }

    private void updateLines() {
        if (lineViews != null && lineViews.size() != 0) {
            // Bars before the current one are filled, the current one animates, and later ones are
            // emptied. For example, with 3 photos and currentIndex 4, bar 0 is full, bar 1
            // animates and bar 2 is empty.
            int index = currentIndex % lineViews.size();
            for (int i = 0; i < index; i++) {
                lineViews.get(i).setInnerWidth(lineWidth);
            }
            animateLine(lineViews.get(index));
            for (int i = index + 1; i < lineViews.size(); i++) {
                lineViews.get(i).setInnerWidth(0);
            }
        }
    }

    public void setImagesListener(OnSideClickListener imagesListener) {
        this.imagesListener = imagesListener;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (photos == null) return 0;

            // With more than two photos, the count is 1000 pages that cycle through the photos,
            // which makes the slideshow loop; with one or two photos it is their exact count.
            return photos.size() > 2 ? 1000 : photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages when
            // setPhotos swaps the list.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View examineesAvatarLayout =
                    LayoutInflater.from(context).inflate(R.layout.layout_item_slide_image, null);

            KwaiImageView bgImageView = examineesAvatarLayout.findViewById(R.id.image_view_home_bg);
            KwaiImageView homeImageView = examineesAvatarLayout.findViewById(R.id.image_view_home);

            int height = imageHeight;
            try {
                // Each position maps to a photo by modulo: with 3 photos, position 4 shows photo
                // 1.
                PhotoInfo info = photos.get(position % (photos.size()));

                String url = info.getUrl();
                if (info.width > 0) {
                    // The height is scaled to the screen width while keeping the aspect ratio. A
                    // 1000x1500 photo on a 1080-wide screen becomes 1620 tall. With zero width,
                    // the full pager height is kept.
                    height = info.height * imageWidth / info.width;
                }

                // A photo at least as tall as the pager is clipped to it and gets no background. A
                // shorter one gets a blurred copy behind it to fill the gap.
                if (height >= imageHeight) {
                    height = imageHeight;
                    bgImageView.bindUrl((String) null);
                } else {
                    bgImageView.bindBlurUrl(url, 10, 15);
                }
                homeImageView.getLayoutParams().height = height;
                homeImageView.bindUrlWithSize(
                        url, imageWidth, height);
            } catch (Exception e) {
                // On failure the page is still added, just without images.
                LogManager.logError(TAG, "showImage->" + e);
            }

            container.addView(examineesAvatarLayout);
            return examineesAvatarLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public void setImagesFromPaths(ArrayList<String> paths, int height, SongModel song) {
        if (CollectionUtils.isEmpty(paths) || height == 0) return;

        List<PhotoInfo> infos = new ArrayList<PhotoInfo>();
        for (String path : paths) {
            PhotoInfo info = new PhotoInfo();
            info.localPath = path;
            // Sizes are read from each file so instantiateItem can scale them like server photos.
            Size size = ImageUtils.getImageSize(path);
            info.height = size.getHeight();
            info.width = size.getWidth();
            infos.add(info);
        }
        setPhotos(infos, height, song);
    }

    public void setMoment(Moment moment, int height) {
        if (moment == null || CollectionUtils.isEmpty(moment.imageInfos) || height == 0) return;

        if (moment.authorInfo != null) {
            userId = moment.authorInfo.userId;
        }
        // The author and moment ids are kept only for the click log in slideTo.
        itemId = moment.getRealId();

        setPhotos(moment.imageInfos, height, moment.musicInfo);
    }

    private void setPhotos(List<PhotoInfo> photos, int height, SongModel song) {
        // An empty list or zero height leaves the current content as it is.
        if (CollectionUtils.isEmpty(photos) || height == 0) return;

        imageHeight = height;
        ViewGroup.LayoutParams params = mVpImages.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        mVpImages.setLayoutParams(params);

        LogManager.logInfo(TAG, "setData->" + photos.size());
        ViewUtils.show(this);
        this.photos = photos;
        // The pager is sized before the list is swapped and the adapter notified, so new pages are
        // built at the new size.
        imageAdapter.notifyDataSetChanged();
        if (imageAdapter.getCount() > 0) {
            mVpImages.setCurrentItem(0);
        }
        currentIndex = 0;

        // The screen width, minus 4dp gaps between bars and 24dp of edge space, is split evenly.
        // With 3 photos and 1080px, if dpToPx(32) gives 96, each bar is (1080 - 96) / 3 = 328px.
        lineWidth = (imageWidth - ScreenUtils.dpToPx((this.photos.size() - 1) * 4 + 24))
                / this.photos.size();

        mBarLayout.removeAllViews();
        lineViews = new ArrayList<>(this.photos.size());
        for (int i = 0; i < this.photos.size(); i++) {
            SlideLineView lineView = new SlideLineView(getContext());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, ScreenUtils.dpToPx(4.0F));
            if (i > 0) {
                lineParams.leftMargin = ScreenUtils.dpToPx(4);
            }
            mBarLayout.addView(lineView, lineParams);
            lineViews.add(lineView);
        }
        this.song = song;
        // The player is set only here, so pause and resume touch audio only after photos have been
        // set.
        squareManager = AudioPlayer.getInstance();
    }

    public void resumeIfReady() {
        // This waits until setPhotos has built the bars.
        if (lineViews != null && lineViews.size() != 0) {
            resume();
        }
    }

    private void animateLine(SlideLineView lineView) {
        if (animator != null) {
            // Listeners are removed before cancel so the old animation stops writing widths into
            // its bar.
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        // Runs for the same time as the auto-advance delay, so a bar fills just as its slide ends.
        animator = ValueAnimator.ofInt(0, lineWidth);
        animator.addUpdateListener(animation -> {
            Integer width = (Integer) animation.getAnimatedValue();
            lineView.setInnerWidth(width);
        });
        animator.setDuration(FeedSourceUtils.DEFAULT_TIMEOUT_MS);
        animator.start();
    }

    public void pause(boolean keep) {
        LogManager.logDebug(TAG, "pause->" + keep);

        resumed = false;
        HandlerHelper.removeCallbacks(autoSlideRunnable);

        // Cancelling keeps the animator object, so resume restarts the current bar from empty.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // Without keep, the slideshow rewinds to position 0. With the animator dropped, resume
        // calls updateLines to redraw the bars from the start.
        if (!keep) {
            currentIndex = 0;
            animator = null;
        }

        // 释放与播放有关的功能
        if (squareManager != null) {
            // The song is stopped on every pause, even when keep is true.
            squareManager.stopSong(song);
        }
    }

    public void resume() {
        LogManager.logDebug(TAG, "resume->" + song);
        resumed = true;
        HandlerHelper.removeCallbacks(autoSlideRunnable);
        // Every resume restarts a full delay before the next advance.
        HandlerHelper.postDelayed(autoSlideRunnable, FeedSourceUtils.DEFAULT_TIMEOUT_MS);

        if (imageAdapter != null) {
            mVpImages.setCurrentItem(currentIndex);
        }

        if (animator != null && !animator.isRunning()) {
            animator.start();
        }

        if (animator == null) {
            updateLines();
        }

        if (squareManager != null) {
            squareManager.setCallback(new AudioPlayer.CanPlayCallback() {
                @Override
                public boolean canPlay() {
                    // The player asks this flag, so a view paused in the meantime does not start
                    // playing.
                    return resumed;
                }
            });
            squareManager.playSong(song);
        }
    }

    public void release() {
        LogManager.logInfo(TAG, "release");
        // After release, the runnable can no longer advance, and every child, including the
        // inflated pager, is removed.
        currentIndex = 0;
        released = true;
        imagesListener = null;
        HandlerHelper.removeCallbacks(autoSlideRunnable);

        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        if (lineViews != null) {
            lineViews.clear();
        }
        if (mBarLayout != null) {
            mBarLayout.removeAllViews();
        }
        removeAllViews();
    }

    public void setSong(SongModel song, boolean play) {
        // The pause runs before the field is replaced, so the song that is stopped is the old one.
        pause(true);
        this.song = song;
        if (play) {
            resume();
        }
    }

    public interface OnSideClickListener {
        void onSideClick();
    }
}
