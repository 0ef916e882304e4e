/*
 * Holds up to nine picture paths and builds every cell in code. Cells are pictures in path order,
 * plus a trailing add cell while fewer than nine are picked. Reordering goes through onItemMove,
 * driven by an ItemTouchHelper that attachItemTouchHelper must supply. Deletion, adding and
 * previews are reported to AdapterCallback.
 */
package com.valtalix.android.kinder.publish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.image.KwaiImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures of a moment being written, in a grid: each picture with a delete mark, then an add
 * cell while fewer than nine are picked. A long press drags a picture to another place.
 */
public class MomentPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MAX_PICTURES = 9;
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    public interface AdapterCallback {
        void onPicsAdd();

        void onPicDelete(String path);

        void onPicClick(List<String> data, int position, Rect rect, View view);
    }

    private final Context mContext;
    private final List<String> mPaths = new ArrayList<>();
    private AdapterCallback mCallback;
    /**
     * Without a helper a long press still consumes the touch, but nothing is dragged.
     */
    private ItemTouchHelper mItemTouchHelper;

    public MomentPublishAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(AdapterCallback callback) {
        mCallback = callback;
    }

    public void attachItemTouchHelper(ItemTouchHelper helper) {
        mItemTouchHelper = helper;
    }

    public void updatePictures(List<String> paths) {
        mPaths.clear();
        if (paths != null) {
            // Paths beyond the ninth are dropped.
            mPaths.addAll(paths.subList(0, Math.min(MAX_PICTURES, paths.size())));
        }
        notifyDataSetChanged();
    }

    public List<String> getPicturePaths() {
        // A copy, so callers can't change the order kept here.
        return new ArrayList<>(mPaths);
    }

    /**
     * Only pictures move; the add cell stays last.
     */
    public boolean isMovable(int position) {
        // The add cell sits at index mPaths.size(), so it and anything after it are excluded.
        return position < mPaths.size();
    }

    public void onItemMove(int from, int to) {
        if (!isMovable(from) || !isMovable(to)) {
            return;
        }
        // Moving 0 to 2 in [a, b, c] removes a, then inserts it at 2, giving [b, c, a].
        mPaths.add(to, mPaths.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mPaths.size() ? TYPE_PICTURE : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // 4 paths give 5 cells; 9 paths give 9 and no add cell.
        return mPaths.size() < MAX_PICTURES ? mPaths.size() + 1 : mPaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell height is a third of the grid's measured width. Before the grid is measured it
        // falls back to MATCH_PARENT.
        int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout cell = new FrameLayout(mContext);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.LTGRAY);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            cell.addView(new KwaiImageView(mContext), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView delete = new TextView(mContext);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            // 24 dp converted to pixels for the square delete mark.
            int deleteSize = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (getItemViewType(position) == TYPE_ADD) {
            cell.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.onPicsAdd();
                }
            });
            return;
        }
        String path = mPaths.get(position);
        // Child 0 is the image and child 1 is the delete mark, by the order they were added in
        // onCreateViewHolder.
        KwaiImageView image = (KwaiImageView) cell.getChildAt(0);
        image.bindFile(new File(path), 0, 0);
        cell.setOnClickListener(v -> {
            if (mCallback != null) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                // The position is read at tap time so it stays right after drags. The listener
                // gets a copy of the paths.
                mCallback.onPicClick(getPicturePaths(), holder.getAdapterPosition(), rect, v);
            }
        });
        cell.setOnLongClickListener(v -> {
            if (mItemTouchHelper != null) {
                mItemTouchHelper.startDrag(holder);
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
        cell.getChildAt(1).setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Skips holders whose position is no longer valid or no longer points at a picture.
            if (index < 0 || index >= mPaths.size()) {
                return;
            }
            String removed = mPaths.remove(index);
            // A full refresh, because dropping below nine brings the add cell back.
            notifyDataSetChanged();
            if (mCallback != null) {
                // The callback runs after the local removal and gets the removed path.
                mCallback.onPicDelete(removed);
            }
        });
    }
}
