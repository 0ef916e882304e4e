/*
 * attach hooks an ItemTouchHelper to the strip. A drag start records the clip under the finger and
 * shows its thumbnail, each move records the clip it is over, and the drop hands both indexes to
 * EditManager, refreshes the adapter with the reordered clips and tells the listener. These
 * callbacks share the two indexes, which are reset after each drop.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.VideoInfo;

import java.util.ArrayList;

/**
 * Reorders clips in the edit strip by a long press and drag: the dragged clip's thumbnail shows in
 * the drag view, and dropping it on another clip moves it there in the edit.
 */
public class SegmentDragHelper {

    private final RecyclerView recyclerView;
    private final SegmentEditAdapter adapter;
    private final ImageView dragView;
    private final SwapListener swapListener;
    /**
     * These are clip indexes, not adapter positions; -1 means no drag is in progress.
     */
    private int fromSegment = -1;
    private int toSegment = -1;

    public interface SwapListener {
        void onSegmentsSwapped(int posItem, ArrayList<VideoInfo> videoInfos);
    }

    public SegmentDragHelper(RecyclerView recyclerView, SegmentEditAdapter adapter, ImageView dragView, SwapListener swapListener) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.dragView = dragView;
        this.swapListener = swapListener;
    }

    public void attach() {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                // Only clips can be dragged, and only sideways; cut points cannot be dragged, and
                // swiping is off.
                return holder.getItemViewType() == SegmentEditAdapter.TYPE_SEGMENT
                        ? makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) : 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Adapter positions map to clip indexes: position 5 is clip 2, while an even
                // position is a cut point and gives -1.
                int segment = SegmentEditAdapter.segmentIndexAt(target.getAdapterPosition());
                if (segment < 0) {
                    // Returning false keeps a cut point from ever becoming the drop target.
                    return false;
                }
                toSegment = segment;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
                super.onSelectedChanged(holder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                    fromSegment = SegmentEditAdapter.segmentIndexAt(holder.getAdapterPosition());
                    toSegment = fromSegment;
                    if (fromSegment >= 0) {
                        // Reads the thumbnail from the adapter's own list, indexed by clip rather
                        // than by position.
                        dragView.setImageBitmap(adapter.getVideoInfos().get(fromSegment).getBitmap());
                        dragView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                super.clearView(rv, holder);
                dragView.setVisibility(View.GONE);
                // Dropping on the starting clip, or a drag with no clip recorded, changes nothing.
                // Dragging clip 0 onto position 5 gives from 0 and to 2, which does reorder.
                if (fromSegment >= 0 && toSegment >= 0 && fromSegment != toSegment) {
                    ArrayList<VideoInfo> videoInfos = EditManager.getInstance().resortVideoElementPosition(fromSegment, toSegment);
                    // The adapter gets the reordered list that EditManager returns, together with
                    // EditManager's transition list, so clips and cut points are redrawn from one
                    // state.
                    adapter.updateData(videoInfos, EditManager.getInstance().getTransitionInfoList());
                    swapListener.onSegmentsSwapped(toSegment, videoInfos);
                }
                // Reset so that a later drag, or one that never reached onSelectedChanged, starts
                // with no stale indexes.
                fromSegment = -1;
                toSegment = -1;
            }
        }).attachToRecyclerView(recyclerView);
    }
}
