/*
 * Queues incoming gift messages and shows them as vertical rows, never more than MAX_ROWS at once.
 * addGift enqueues and tries to fill a free row; a row stays for the message's duration once its
 * animator calls back, then is removed, which frees the slot for the next queued message. clear
 * drops both the queue and the rows on screen.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.velbeno.utility.HandlerHelper;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shows the gift messages of a live room one after another, at most two rows at a time; each row
 * plays its entrance and stays for the message's display duration.
 */
public class GiftAnimContainerView extends LinearLayout {

    static final int MAX_ROWS = 2;
    static final long DEFAULT_DURATION_MS = 3000L;

    private final Queue<GiftMessage> pending = new ArrayDeque<>();

    public interface AnimEndCallback {
        void onAnimEnd();
    }

    public GiftAnimContainerView(Context context) {
        this(context, null);
    }

    public GiftAnimContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addGift(GiftMessage message) {
        pending.add(message);
        showNext();
    }

    public void clear() {
        pending.clear();
        removeAllViews();
    }

    private void showNext() {
        // With three gifts added at once, two rows show and the third waits in pending until a row
        // is removed.
        if (getChildCount() >= MAX_ROWS || pending.isEmpty()) {
            return;
        }
        GiftMessage message = pending.poll();
        GiftAnimItemView item = new GiftAnimItemView(getContext());
        item.bind(message);
        addView(item);
        // mDisplayDuration is used as milliseconds; zero or a negative value falls back to 3000
        // ms.
        long duration = message.mDisplayDuration > 0 ? message.mDisplayDuration : DEFAULT_DURATION_MS;
        new GiftItemAnimator(item).play(true, () -> HandlerHelper.postDelayed(() -> {
            removeView(item);
            showNext();
        }, duration));
    }
}
