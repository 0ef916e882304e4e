package com.valtalix.android.kinder.home.presenter;

import android.app.Activity;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.UserKwaiListActivity;
import com.valtalix.android.kinder.moments.UserMomentsActivity;
import com.velbeno.utility.ListUtils;
import com.velbeno.utility.ViewHitUtil;

import java.util.List;

/**
 * Binds the sections of a home card below its video: the user's photos (one per row), the VIP
 * mark, the moments and kwai works rows with their entry buttons, and the line between the like
 * and share bars.
 */
public class FeedCardStubPresenter {
    private final CardView card;
    private final LinearLayout imagesLayout;
    private final View vipView;
    private final LinearLayout momentsLayout;
    private final LinearLayout kwaiLayout;
    private final View kwaiSeeButton;
    private BaseCardView.ActionCallback listener;
    private FeedItem item;

    public FeedCardStubPresenter(CardView card) {
        this.card = card;
        imagesLayout = card.findViewById(R.id.layout_card_images);
        vipView = card.findViewById(R.id.iv_card_vip);
        momentsLayout = card.findViewById(R.id.layout_card_moments);
        kwaiLayout = card.findViewById(R.id.layout_card_kwai);
        kwaiSeeButton = card.findViewById(R.id.tv_card_kwai_see);
        momentsLayout.setOnClickListener(v -> {
            if (item != null) {
                UserMomentsActivity.start(card.getContext(), item.userInfo.userId, item.userInfo.name);
            }
        });
        kwaiSeeButton.setOnClickListener(v -> {
            if (item != null) {
                UserKwaiListActivity.open(card.getContext(), item.userInfo.userId, item.userInfo.name, item.kwaiCnt);
            }
        });
    }

    public void setListener(BaseCardView.ActionCallback listener) {
        this.listener = listener;
    }

    /** Whether the touch falls on a section that takes its own clicks, so the card must not swipe on it. */
    public boolean isOutsideTouch(MotionEvent ev) {
        return (momentsLayout.getVisibility() == View.VISIBLE && ViewHitUtil.hitTest(momentsLayout, ev))
                || (kwaiSeeButton.getVisibility() == View.VISIBLE && ViewHitUtil.hitTest(kwaiSeeButton, ev));
    }

    /** Whether the first photo is at least partly on screen. */
    public boolean isImagesVisible() {
        View first = getImageView(0);
        return first != null && first.getLocalVisibleRect(new android.graphics.Rect());
    }

    public View getImageView(int idx) {
        return idx < imagesLayout.getChildCount() ? imagesLayout.getChildAt(idx) : null;
    }

    /** Shows one photo a row at the card's width and returns the number of rows. */
    public int bindImages(FeedItem item, int width) {
        this.item = item;
        imagesLayout.removeAllViews();
        List<PhotoInfo> photos = item.userInfo.images;
        if (ListUtils.isEmpty(photos)) {
            ViewVisibilityUtils.setGone(imagesLayout);
            return 0;
        }
        for (PhotoInfo photo : photos) {
            int height = photo.width > 0 ? width * photo.height / photo.width : width;
            KwaiImageView image = new KwaiImageView(card.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.topMargin = DisplayUtils.dp2px(8f);
            imagesLayout.addView(image, lp);
            image.setImageURI(Uri.parse(photo.getUrl()));
        }
        ViewVisibilityUtils.setVisible(imagesLayout);
        return photos.size();
    }

    public void bindVip(FeedItem item, int cardType) {
        if (item.userInfo.isVip()) {
            ViewVisibilityUtils.setVisible(vipView);
        } else {
            ViewVisibilityUtils.setGone(vipView);
        }
    }

    public void bindMoments(FeedItem item, int cardType, int width) {
        bindCovers(momentsLayout, item.momentInfos, width);
    }

    public void bindKwai(FeedItem item, int cardType, int width) {
        bindCovers(kwaiLayout, item.userInfo.syncKwai ? item.kwaiList : null, width);
        bindKwaiSeeButton(cardType, 0);
    }

    /** The entry button of the kwai row shows while the row shows, after the given delay in ms. */
    public void bindKwaiSeeButton(int cardType, int delay) {
        boolean show = kwaiLayout.getVisibility() == View.VISIBLE;
        kwaiSeeButton.postDelayed(() -> kwaiSeeButton.setVisibility(show ? View.VISIBLE : View.GONE), delay);
    }

    /** The line between the like and share bars shows only when both bars do. */
    public void updateSummaryLine(FeedItem item, View likeLayout, View shareLine) {
        if (likeLayout.getVisibility() == View.VISIBLE && item.canShare) {
            ViewVisibilityUtils.setVisible(shareLine);
        } else {
            ViewVisibilityUtils.setGone(shareLine);
        }
    }

    public void release() {
        item = null;
        imagesLayout.removeAllViews();
        momentsLayout.removeAllViews();
        kwaiLayout.removeAllViews();
    }

    // Up to four square covers in a row, each a quarter of the width.
    private void bindCovers(LinearLayout layout, List<Moment> moments, int width) {
        layout.removeAllViews();
        if (ListUtils.isEmpty(moments)) {
            ViewVisibilityUtils.setGone(layout);
            return;
        }
        int size = width / 4;
        for (int i = 0; i < moments.size() && i < 4; i++) {
            Moment moment = moments.get(i);
            String url = moment.videoInfo != null ? moment.videoInfo.getCoverImgUrl()
                    : !ListUtils.isEmpty(moment.imageInfos) ? moment.imageInfos.get(0).getUrl() : null;
            KwaiImageView cover = new KwaiImageView(card.getContext());
            layout.addView(cover, new ViewGroup.LayoutParams(size, size));
            if (url != null) {
                cover.setImageURI(Uri.parse(url));
            }
        }
        ViewVisibilityUtils.setVisible(layout);
    }
}
