/*
 * Renders one emoji cell and wires its click. EmojiPresenterInjector fills item and listener from
 * ItemArgs. d() picks the image from item.code: fixed drawables for the loading and delete
 * markers, a hidden image for the spacing marker, and otherwise the bitmap EmotionManager holds
 * for that code. The click handler forwards every item, placeholders included, so the filtering
 * lives in EmojiPagePresenter's listener.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smile.binder.core.annotation.Bindable;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiAdapter;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.message.emoji.EmotionManager;

@Bindable
public class EmojiPresenter extends com.smile.gifmaker.mvps.a.a_2 {
    EmojiItem item;
    EmojiAdapter.OnEmojiClickListener listener;
    @BindView(R.id.emoji_item)
    ImageView mImageView;

    @Override
    protected void d() {
        super.d();

        // With a null item no image is set, but the click handler below is still attached.
        if (item != null) {
            // A string switch throws on null, so item.code must be non-null here.
            switch (item.code) {
                case "[my_loading]":
                    mImageView.setImageBitmap(BitmapFactory.decodeResource(KwaiApp.getAppContext().getResources(), R.drawable.loading01));
                    break;
                case "[my_delete]":
                    mImageView.setImageBitmap(BitmapFactory.decodeResource(KwaiApp.getAppContext().getResources(), R.drawable.im_board_icon_close));
                    break;
                case "[my_spacing]":
                    mImageView.setVisibility(View.GONE);
                    break;
                default:
                    // When EmotionManager has no bitmap for the code, the image is left unchanged.
                    if (EmotionManager.getInstance().getEmojiBitmap(item.code) != null) { // 表情
                        mImageView.setImageBitmap(EmotionManager.getInstance().getEmojiBitmap(item.code));
                    }
                    break;
            }
        }

        // The listener is checked when a click happens, not when the handler is set.
        f().setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }
}
