/*
 * Builds one gift row in code: a 36 dp tall background strip under a horizontal line of avatar,
 * sender name, gift picture and batch count. bind fills those views from a GiftMessage, taking the
 * gift picture from GiftManager's cache by gift id.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.gzone.live.opensdk.model.Gift;
import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.velbeno.utility.ScreenUtils;

/**
 * One row of the gift display: who sent which gift, and the batch count that the background sweep
 * of BatchAnimBgView runs up to.
 */
public class GiftAnimItemView extends FrameLayout {

    /**
     * These three fields and message are package-private, so other classes in this package can
     * reach the row's parts.
     */
    final LinearLayout giftLayout;
    final BatchAnimBgView batchBgView;
    final TextView batchTarget;
    private final KwaiImageView avatarView;
    private final TextView nameView;
    private final KwaiImageView giftView;
    GiftMessage message;

    public GiftAnimItemView(Context context) {
        super(context);
        // Pixel height shared by the background strip, the whole row and the square avatar and
        // gift picture.
        int size = ScreenUtils.dpToPx(36);
        batchBgView = new BatchAnimBgView(context);
        // An alpha of 0x66 over black gives a translucent dark strip.
        batchBgView.setBackgroundColor(0x66000000);
        // Added first so it draws beneath giftLayout, which has the same height but only wraps its
        // width.
        addView(batchBgView, new LayoutParams(LayoutParams.MATCH_PARENT, size));

        giftLayout = new LinearLayout(context);
        giftLayout.setOrientation(LinearLayout.HORIZONTAL);
        giftLayout.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new KwaiImageView(context);
        giftLayout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setPadding(ScreenUtils.dpToPx(6), 0, ScreenUtils.dpToPx(6), 0);
        giftLayout.addView(nameView);
        giftView = new KwaiImageView(context);
        giftLayout.addView(giftView, new LinearLayout.LayoutParams(size, size));
        batchTarget = new TextView(context);
        batchTarget.setTextColor(Color.YELLOW);
        batchTarget.setTypeface(Typeface.DEFAULT_BOLD);
        giftLayout.addView(batchTarget);
        addView(giftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
    }

    void bind(GiftMessage message) {
        this.message = message;
        // Null when GiftManager has not cached this id yet; the gift picture then stays empty.
        Gift gift = GiftManager.getCachedGift(message.mGiftId);
        if (message.mUser != null) {
            nameView.setText(message.mUser.mName);
            // Sized by the 36 dp layout params set in the constructor; a message without a user
            // leaves the name and avatar empty.
            avatarView.bindUrl(message.mUser.mHeadUrl, avatarView.getLayoutParams().width, avatarView.getLayoutParams().height);
        }
        if (gift != null && gift.mImageUrl != null && !gift.mImageUrl.isEmpty()) {
            giftView.bindUrl(gift.mImageUrl.get(0).mUrl, giftView.getLayoutParams().width, giftView.getLayoutParams().height);
        }
        // Both factors are at least 1: count 10 with combo 3 shows x30, and count 0 with combo 5
        // shows x5.
        int count = Math.max(message.mCount, 1) * Math.max(message.mComboCount, 1);
        batchTarget.setText("x" + count);
        giftLayout.setVisibility(View.VISIBLE);
    }
}
