/*
 * Shows moments as square image cells, each of side itemSize. setMoments fills or extends the
 * list, and onBindViewHolder loads the cover and wires a tap. On a tap, toMediaItem picks the
 * video or the cover and the result goes to the select listener, if one is set.
 */
package com.valtalix.android.kinder.moments.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.model.MediaItem;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the user's works: square cells of each moment's cover. A tap hands the listener the
 * moment's video (type 1) or its cover photo (type 0) as a MediaItem.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(MediaItem item);
    }

    private final Context context;
    /**
     * Side length of each cell, set on the image view at every bind.
     */
    private final int itemSize;
    private final List<Moment> moments = new ArrayList<>();
    private OnItemSelectListener selectListener;

    public MediaAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** Replaces the list when reset, else appends a further page. */
    public void setMoments(List<Moment> list, boolean reset) {
        if (reset) {
            moments.clear();
        }
        if (list != null) {
            moments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
        // Inflated with no parent, so the image is sized in onBindViewHolder rather than by the
        // layout.
        return new MediaViewHolder(View.inflate(context, R.layout.moment_item_kwai_sync_round, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        Moment moment = moments.get(position);
        // Set on every bind because holders are reused between positions.
        holder.imageView.getLayoutParams().width = itemSize;
        holder.imageView.getLayoutParams().height = itemSize;
        holder.imageView.bindUrl(moment.getShowImage(), itemSize, itemSize);
        // The count badge of the shared layout is never shown in this grid.
        holder.imageNumView.setVisibility(View.INVISIBLE);
        ClickUtils.setOnClickListener(holder.imageView, view -> {
            // The listener is read at tap time, so one set after binding still receives taps.
            if (selectListener != null) {
                selectListener.onItemSelected(toMediaItem(moment));
            }
        });
    }

    private static MediaItem toMediaItem(Moment moment) {
        // A moment with a video always yields its video, even when it also has a cover.
        if (moment.hasVideo()) {
            return new MediaItem(moment.videoInfo.getVideoUrl(), 1, moment.videoInfo.width, moment.videoInfo.height);
        }
        PhotoInfo cover = moment.getCoverImage();
        // With no video and no cover the result is null, and that null is still passed to the
        // listener.
        return cover == null ? null : new MediaItem(cover.getUrl(), 0, cover.width, cover.height);
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        final KwaiImageView imageView;
        final TextView imageNumView;

        MediaViewHolder(View view) {
            super(view);
            imageView = (KwaiImageView) view.findViewById(R.id.kv_image_item);
            imageNumView = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }
}
