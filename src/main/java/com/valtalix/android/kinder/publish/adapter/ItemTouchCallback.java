/*
 * Connects ItemTouchHelper to MomentPublishAdapter. getMovementFlags allows dragging in all four
 * directions for picture cells only and never allows swiping. onMove asks the adapter to reorder.
 * A drag begins only when the adapter calls startDrag.
 */
package com.valtalix.android.kinder.publish.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the pictures of the publish grid be dragged to another place; the add cell stays put.
 * Dragging starts from the adapter's long press, not from the helper's own.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final MomentPublishAdapter mAdapter;

    public ItemTouchCallback(MomentPublishAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 makes the add cell immovable.
        if (!mAdapter.isMovable(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Refusing the add cell as a target keeps a picture from being dropped after it.
        if (!mAdapter.isMovable(to.getAdapterPosition())) {
            return false;
        }
        mAdapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    /**
     * Swipe flags are 0, so this is never called.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
