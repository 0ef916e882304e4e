/*
 * Shows a moment's video as a tappable cover image with a play icon, sized for card or feed
 * display inside typeLayout. bindView() picks the card or feed path, which inflates the cover view
 * once, then sizes it from the stored video width and height or, when the width is not positive,
 * from the decoded cover image once it loads. applyCoverSize() sets the cover's size and resized
 * URL and then places the play icon, which is created on the first sizing. A tap on the cover
 * opens the video player for the moment.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business2.video.VideoPlayActivity;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class TypeVideoPresenter extends RecyclerPresenter {

    /**
     * moment, cardMode and listener are filled by TypeVideoPresenterBinder from the binding map;
     * listener is not read in this class.
     */
    Moment moment;

    boolean cardMode;

    MomentCallback listener;

    private KwaiImageView coverImage;
    private View playIcon;

    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    @Override
    protected void bindView() {
        if (moment == null || moment.videoInfo == null || moment.videoInfo.videoUrl == null) {
            ViewVisibilityUtils.hide(coverImage);
        } else {
            if (cardMode) {
                bindCardCover(moment.videoInfo);
            } else {
                bindFeedCover(moment.videoInfo);
            }

            ViewVisibilityUtils.show(coverImage);
            ClickUtils.setOnClickAction(coverImage, v -> openVideo(coverImage));
        }
    }

    private void applyPlayIconMargin(int width) {
        if (playIcon == null) {
            playIcon = new View(getContext());

            int paddingSize, iconSize;
            // cardMode at the icon's creation fixes its drawable and size; later binds only move
            // it.
            if (cardMode) {
                playIcon.setBackgroundResource(R.drawable.feed_a_icon_video_play);
                iconSize = DisplayUtils.dp(40.0F);
            } else {
                playIcon.setBackgroundResource(R.drawable.feed_b_icon_video_play);
                iconSize = DisplayUtils.dp(56.0F);
            }
            paddingSize = DisplayUtils.dp(20.0F);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The left margin centres the icon over the cover: a 600-wide cover with a 168 icon
            // gets (600 - 168) / 2 = 216; a width of 0 or less falls back to dp(20.0F).
            params.leftMargin = width > 0 ? (width - iconSize) / 2 : DisplayUtils.dp(20.0F);
            params.rightMargin = paddingSize;
            params.topMargin = paddingSize;
            params.bottomMargin = paddingSize;
            typeLayout.addView(playIcon, params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playIcon.getLayoutParams();
            params.leftMargin = width > 0 ? (width - playIcon.getMeasuredWidth()) / 2 : DisplayUtils.dp(20.0F);
        }
    }

    private void bindCardCover(VideoInfo videoInfo) {
        if (coverImage == null) {
            // The card and feed paths inflate different layouts, and whichever runs first decides
            // the cover view kept for later binds.
            coverImage = (KwaiImageView) LayoutInflater.from(getContext()).inflate(R.layout.moment_item_image_single, null);
            typeLayout.addView(coverImage);
        }

        // With a known width the cover is sized at once; otherwise it is loaded at its natural
        // size and resized in onFinalImageSet, which does nothing if no image info arrives.
        if (videoInfo.width > 0) {
            applyCoverSize(videoInfo.height, videoInfo.width, videoInfo.getCoverImgUrl(), true);
        } else {
            coverImage.bindUrl(videoInfo.getCoverImgUrl(), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        applyCoverSize(imageInfo.getHeight(), imageInfo.getWidth(), videoInfo.getCoverImgUrl(), true);
                    }
                }
            });
        }
    }

    private void bindFeedCover(VideoInfo videoInfo) {
        if (coverImage == null) {
            coverImage = (KwaiImageView) LayoutInflater.from(getContext()).inflate(R.layout.moment_item_image_single_b, null);
            typeLayout.addView(coverImage);
        }

        if (videoInfo.width > 0) {
            applyCoverSize(videoInfo.height, videoInfo.width, videoInfo.getCoverImgUrl(), false);
        } else {
            coverImage.bindUrl(videoInfo.getCoverImgUrl(), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        applyCoverSize(imageInfo.getHeight(), imageInfo.getWidth(), videoInfo.getCoverImgUrl(), false);
                    }
                }
            });
        }
    }

    private void applyCoverSize(int height, int width, String coverUrl, boolean cardMode) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();

        int coverHeight, coverWidth;
        // Card mode fits the cover into a square box, shrinking its shorter side; feed mode uses
        // the screen width minus a margin and keeps the video's ratio, except that portrait covers
        // taller than 4:3 are cut to a 4:3 height.
        if (cardMode) {
            coverWidth = DisplayUtils.dp(180.0F);
            coverHeight = DisplayUtils.dp(180.0F);
            if (width > height) {
                coverHeight = coverWidth * height / width;
            } else if (width < height) {
                coverWidth = coverHeight * width / height;
            }
        } else {
            if (height > width) {
                coverWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp(92.0F);
                // For 720x1280, 3840 > 2880, so the height becomes coverWidth * 4 / 3; for
                // 900x1100, 3300 is not above 3600, so the height is coverWidth * 1100 / 900.
                if (height * 3 > width * 4) {
                    //vertical more than 4:3
                    coverHeight = coverWidth * 4 / 3;
                } else {
                    coverHeight = coverWidth * height / width;
                }
            } else {
                coverWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp(40.0F);
                coverHeight = coverWidth * height / width;
            }
        }

        layoutParams.width = coverWidth;
        layoutParams.height = coverHeight;

        coverImage.setLayoutParams(layoutParams);
        coverImage.bindResizedUrl(coverUrl, coverWidth, coverHeight);

        // The icon is placed after the cover so its centring uses the final cover width.
        applyPlayIconMargin(coverWidth);
    }

    private void openVideo(View view) {
        VideoPlayActivity.start(getActivity(), null, moment, 0, view);
    }

}
