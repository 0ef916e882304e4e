/*
 * Lists the device's photo or video albums for a picker. The list is loaded off the main thread
 * through AsyncListAdapter, with a combined all-media entry always placed first. Each row shows
 * the album cover, its name and a count, and is highlighted when its name matches the selected
 * album. Callers set the media type with updateMediaType before a load, because loadInBackground
 * reads it to choose between the image and video stores.
 */
package com.valtalix.android.kinder.message.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.message.model.AlbumInfo2;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.message.photo.AsyncListAdapter;
import com.valtalix.android.kinder.image.ImageLoadListener;
import com.valtalix.android.kinder.widget.recycler.OnItemClickListener;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AlbumDirAdapter extends AsyncListAdapter<AlbumInfo2, AlbumDirItemViewHolder> {
    /**
     * 1 selects images; any other value selects videos when loading, and only 1 and 2 produce a
     * count label when binding.
     */
    private int mediaType = 0;
    private AlbumInfo2 selectedDir;
    private Context context;
    private OnItemClickListener<AlbumDirItemViewHolder> itemClickListener;
    private int thumbSize;

    public AlbumDirAdapter(Context context, OnItemClickListener<AlbumDirItemViewHolder> listener) {
        super(context);
        this.context = context;
        // Cover thumbnails are decoded at a fixed 60dp square, converted once to pixels for this
        // screen.
        this.thumbSize = ScreenUtils.dpToPx(this.context, 60.0F);
        this.itemClickListener = listener;
    }

    public void setSelectedDir(AlbumInfo2 dir) {
        if (dir != selectedDir) {
            selectedDir = dir;
        }
    }

    /**
     * Returns true only when the type actually changed, so the caller can skip a reload when it
     * did not.
     */
    public boolean updateMediaType(int type) {
        if (mediaType != type) {
            this.mediaType = type;
            return true;
        }
        return false;
    }

    @Override
    protected Collection<AlbumInfo2> loadInBackground(AsyncTask task, Bundle args) {
        List<AlbumInfo2> items = null;
        MediaStoreManager<MessageMeta> manager;
        if (mediaType == 1) {
            manager = MediaStoreManager.getImageManager();
        } else {
            manager = MediaStoreManager.getVideoManager();
        }
        items = manager.loadAlbums(null);
        // Sorts by AlbumInfo2's natural ordering before the all-media entry is added, so that
        // entry stays at index 0 whatever its name.
        Collections.sort(items);
        items.add(0, manager.getAllMedia());
        return items;
    }

    @Override
    public void deliverData(Collection<AlbumInfo2> data) {
        super.deliverData(data);
    }

    @Override
    public AlbumDirItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_list_item_dir, parent, false);
        AlbumDirItemViewHolder holder = new AlbumDirItemViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumDirItemViewHolder holder, int position) {
        final AlbumInfo2 item = getItem(position);
        // Matching is by name rather than identity, so a freshly loaded AlbumInfo2 for the same
        // album still shows as selected.
        if (selectedDir != null && selectedDir.getName().equals(item.getName())) {
            holder.selectView.setSelected(true);
        } else {
            holder.selectView.setSelected(false);
        }
        // Albums without a cover path get a null URL, so the preview does not keep an image from a
        // recycled row.
        if (!StringUtils.isEmpty((CharSequence) item.getCover())) {
            holder.mPreview.setImageFile(new File(item.getCover()), thumbSize, thumbSize, new ImageLoadListener(holder.mPreview));
        } else {
            holder.mPreview.setImageUrl((String) null);
        }
        holder.nameTv.setText(item.getName());
        if (mediaType == 1) {
            holder.numTv.setText(String.format("%d张照片", item.getCount()));
        } else if (mediaType == 2) {
            holder.numTv.setText(String.format("%d个视频", item.getCount()));
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The selection is updated before the callback, so the listener already sees the
                // tapped album as selected.
                selectedDir = item;
                itemClickListener.onItemClick(v, position, holder);
            }
        });
    }

    @Override
    public void onViewRecycled(AlbumDirItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the preview to the placeholder so a reused row does not briefly show the previous
        // album's cover.
        holder.mPreview.setImageResource(R.drawable.placeholder_4dp);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        // Drops Fresco's in-memory image caches once the list is gone, freeing the decoded
        // thumbnails.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

}
