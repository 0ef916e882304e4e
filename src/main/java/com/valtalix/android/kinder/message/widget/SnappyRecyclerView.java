/*
 * Makes flings and idle stops land on item boundaries. It asks a SnappyLinearLayoutManager for the
 * target position and smooth-scrolls to it; with any other layout manager it scrolls normally.
 */
package com.valtalix.android.kinder.message.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that pages: with a {@link SnappyLinearLayoutManager}, flings and drags end with one item
 * at the start.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (getLayoutManager() instanceof SnappyLinearLayoutManager) {
            smoothScrollToPosition(((SnappyLinearLayoutManager) getLayoutManager())
                    .getPositionForVelocity(velocityX, velocityY));
            // Returning true reports the fling as handled, so the default fling does not also run.
            return true;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof SnappyLinearLayoutManager) {
            SnappyLinearLayoutManager manager = (SnappyLinearLayoutManager) getLayoutManager();
            // Only an idle list that is off alignment gets a settling scroll, to the item nearest
            // the start.
            if (!manager.isAligned()) {
                smoothScrollToPosition(manager.getFixScrollPos());
            }
        }
    }
}
