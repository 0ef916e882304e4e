/*
 * Connects ItemTouchHelper to ImageAdapter. Only photo cells may be picked up, in any of four
 * directions, and a drop onto the add cell is refused so that it stays last. Each accepted step
 * moves the photo through ImageAdapter.onItemMove.
 */
package com.valtalix.android.kinder.business.mine.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Lets the photos of the card editor's grid be dragged, after a long press, to another place. */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ImageAdapter adapter;

    public ItemDragCallback(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!adapter.isMovable(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // Swipe flags are zero, so items cannot be swiped away and onSwiped has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        if (!adapter.isMovable(to.getAdapterPosition())) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move took place, so it keeps following the
        // dragged item to the next target.
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
