/*
 * Looks up the two gift views when created, routes each gift message to one of them, and clears
 * both when destroyed.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.gift.DrawingGiftDisplayView;
import com.valtalix.android.kinder.liveroom.gift.GiftAnimContainerView;
import com.valtalix.android.kinder.liveroom.text.LiveMessageUtils;

import java.util.List;

/**
 * Shows the gifts sent in the live room: drawn gifts as their drawing, the others as rows of the
 * gift display. The current user's own gifts come through showGift when they are sent, so their
 * echo in the feed is skipped.
 */
public class GiftPresenter extends Presenter {

    private GiftAnimContainerView giftContainer;
    private DrawingGiftDisplayView drawingView;

    @Override
    protected void onCreate() {
        super.onCreate();
        giftContainer = findViewById(R.id.live_gift_container);
        drawingView = findViewById(R.id.live_drawing_gift_view);
    }

    public void showGiftMessages(List<QLiveMessage> messages) {
        for (QLiveMessage message : messages) {
            // Messages that are not gifts, and the user's own gifts, are skipped; the rest keep
            // their order.
            if (message instanceof GiftMessage && !LiveMessageUtils.isOwnMessage(message)) {
                showGift((GiftMessage) message);
            }
        }
    }

    public void showGift(GiftMessage message) {
        // A drawn gift without its drawing data falls back to the gift display rows.
        if (message.mIsDrawingGift && message.mDrawingGift != null) {
            drawingView.setGift(message.mDrawingGift);
        } else {
            giftContainer.addGift(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either view may be null if the lookup found nothing; destroy then skips it.
        if (giftContainer != null) {
            giftContainer.clear();
        }
        if (drawingView != null) {
            drawingView.clearGift();
        }
    }
}
