/*
 * Shows album titles in a RecyclerView, taking the row count and each name from the SongStore
 * singleton instead of keeping a list of its own, and marks one row as selected. The selection is
 * held only in selectedPosition. setSelectedPosition moves the selection and redraws just the old
 * row and the new row. A tap on a title reports that row's position to OnAlbumSelectListener, and
 * that listener decides whether to call setSelectedPosition.
 */
package com.valtalix.android.kinder.song;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnAlbumSelectListener listener;
    /**
     * Starts at 0, so the first album shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    public AlbumAdapter(Context context, OnAlbumSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Redraws exactly two rows: moving from 0 to 3 calls notifyItemChanged(0) and then
     * notifyItemChanged(3). Passing the position that is already selected does nothing.
     */
    public void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            int last = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View.inflate with a null parent ignores the layout_* attributes on the item's root
        // element.
        return new AlbumViewHolder(View.inflate(context, R.layout.item_song_album_title, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String name = SongStore.getInstance().getAlbumName(i);
        // A null or empty name skips all binding, including the click listener, so a recycled
        // holder keeps whatever it showed before.
        if (!TextUtils.isEmpty(name)) {
            AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
            holder.titleView.setText(name);
            // The selected row sets the text's selected state, draws it fake-bold and shows the
            // line view. Every other row reverses all three.
            if (selectedPosition == i) {
                holder.titleView.setSelected(true);
                holder.titleView.getPaint().setFakeBoldText(true);
                ViewUtils.show(holder.lineView);
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.getPaint().setFakeBoldText(false);
                ViewUtils.hide(holder.lineView);
            }
            // The lambda captures the bind-time index i, so a tap reports the position this holder
            // had when it was last bound.
            holder.titleView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAlbumSelected(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return SongStore.getInstance().getAlbumCount();
    }

    public interface OnAlbumSelectListener {

        void onAlbumSelected(int position);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View lineView;

        public AlbumViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_name);
            lineView = view.findViewById(R.id.view_line);
        }
    }
}
