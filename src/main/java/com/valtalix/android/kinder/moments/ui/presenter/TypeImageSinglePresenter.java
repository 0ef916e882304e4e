/*
 * Shows a moment's first image on its own inside typeLayout. Compact cards fit it into a 180 dp
 * square box; other cards use the width of the screen. The image view is inflated and added on
 * first use, from a layout that depends on compact. resizeImage turns the image's pixel size into
 * a view size and then loads the URL at that size. When the stored width isn't known, the image is
 * loaded first and resized once the decoded size arrives. Taps open the preview at index 0.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class TypeImageSinglePresenter extends RecyclerPresenter {

    Moment moment;
    MomentCallback callback;
    boolean compact;

    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    private KwaiImageView imageView;

    @Override
    protected void bindView() {
        // Without images the view is hidden, not removed, so a later bind can show it again.
        if (moment != null && moment.imageInfos != null && moment.imageInfos.size() != 0) {
            if (compact) {
                // Only the first image is shown here, even when imageInfos holds more.
                showSquareImage(moment.imageInfos.get(0));
            } else {
                showWideImage(moment.imageInfos.get(0));
            }
            ViewVisibilityUtils.visible(imageView);
            // The listener is set again on every bind that has an image.
            ClickUtils.setOnClickListener(imageView, view -> previewImageAt(0, view));
        } else {
            ViewVisibilityUtils.gone(imageView);
        }
    }

    private void previewImageAt(int position, View view) {
        if (callback != null) {
            // Passes the full image list with 1 column and no spacing, like the grid presenters
            // pass their own layout.
            callback.previewImage(moment.getImages(), position, view, 1, 0);
        }
    }

    private void showSquareImage(PhotoInfo photo) {

        // Inflated only once, so whichever layout the first bind picks stays in use.
        if (imageView == null) {
            imageView = (KwaiImageView) LayoutInflater.from(getContext()).inflate(R.layout.moment_item_image_single, null);
            typeLayout.addView(imageView);
        }

        // The stored-size path needs width > 0, which keeps every division in resizeImage
        // non-zero.
        if (photo.width > 0) {
            resizeImage(photo.height, photo.width, photo.getUrl(), true);
        } else {
            // With no stored size, the image loads unsized first; once its final image is set, its
            // real dimensions drive a resize and a second sized load.
            imageView.setImageUrl(photo.getUrl(), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        resizeImage(imageInfo.getHeight(), imageInfo.getWidth(), photo.getUrl(), true);
                    }
                }
            });
        }
    }

    private void showWideImage(PhotoInfo photo) {

        if (imageView == null) {
            imageView = (KwaiImageView) LayoutInflater.from(getContext()).inflate(R.layout.moment_item_image_single_b, null);
            typeLayout.addView(imageView);
        }

        if (photo.width > 0) {
            resizeImage(photo.height, photo.width, photo.getUrl(), false);
        } else {
            imageView.setImageUrl(photo.getUrl(), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        resizeImage(imageInfo.getHeight(), imageInfo.getWidth(), photo.getUrl(), false);
                    }
                }
            });
        }
    }

    /**
     * Takes height before width. The result is written to imageView's FrameLayout params, so
     * imageView must already be added to typeLayout.
     */
    private void resizeImage(int imgH, int imgW, String url, boolean isSquare) {
        int rectWidth, rectHeight;
        // Fits the image inside the square box. Example at 3 px per dp, box 540 px: a 1200 wide by
        // 800 high image gives width 540 and height 540*800/1200 = 360.
        if (isSquare) {
            rectWidth = DisplayUtils.dpToPx(180.0F);
            rectHeight = DisplayUtils.dpToPx(180.0F);
            if (imgW > imgH) {
                rectHeight = rectWidth * imgH / imgW;
            } else if (imgW < imgH) {
                rectWidth = rectHeight * imgW / imgH;
            }
        } else {
            // Portrait images take a height equal to the screen width less 40 dp.
            if (imgH > imgW) {
                rectHeight = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40.0F);
                // An image at least as tall as 16:9 is shown 9:16. Example with height 960: width
                // 960*9/16 = 540. A 900 by 1200 image fails the test (10800 < 14400) and gets
                // width 960*900/1200 = 720.
                if (imgH * 9 >= imgW * 16) {
                    rectWidth = rectHeight * 9 / 16;
                } else {
                    rectWidth = rectHeight * imgW / imgH;
                }
            } else {
                // Landscape and square images take the full width and keep their aspect ratio: 960
                // wide for 1600 by 900 gives height 540.
                rectWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(40.0F);
                rectHeight = rectWidth * imgH / imgW;
            }
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = rectWidth;
        layoutParams.height = rectHeight;
        imageView.setLayoutParams(layoutParams);
        // Loads the URL at the computed box size.
        imageView.setImageUrl(url, rectWidth, rectHeight);
    }
}
