/*
 * Lists media albums for an album picker, one row per album showing a cover thumbnail, the name
 * and, in some modes, a count, and reports row taps to a caller-supplied listener. loadData runs
 * inside AsyncLoadAdapter's asynchronous load. It picks the image, video or combined media store
 * from selectMode, sorts that store's albums and puts the store's all-media album first. Binding
 * highlights the row whose name matches selectedAlbum, and a tap makes that row's album the new
 * selectedAlbum before the listener is told. setSelectMode and setSelectedAlbum therefore have to
 * be called before load for the right store and highlight to appear.
 */
package com.valtalix.android.kinder.business.record.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.model.AlbumItem;
import com.valtalix.android.kinder.business.im.model.MediaInfo;
import com.valtalix.android.kinder.business.im.photo.AsyncLoadAdapter;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.ImageLoadListener;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.widget.recycler.OnItemClickListener;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AlbumDirAdapter extends AsyncLoadAdapter {

    private Context context;
    private AlbumItem selectedAlbum;
    /**
     * Mode 1 reads images only and mode 2 reads videos only. Any other value, including this
     * default of 3, reads the combined store and sets no count text.
     */
    private int selectMode = 3;
    private int thumbSize;
    private OnItemClickListener<AlbumDirItemViewHolder> clickListener;

    public AlbumDirAdapter(Context context, OnItemClickListener<AlbumDirItemViewHolder> clickListener) {
        super(context);
        this.context = context;
        // Covers are decoded as a square of 60dp converted to pixels, used as both the decode
        // width and the decode height.
        thumbSize = ScreenUtils.dpToPx(context, 60.0F);
        this.clickListener = clickListener;
    }

    public void setSelectedAlbum(AlbumItem a) {
        if (a != selectedAlbum) {
            selectedAlbum = a;
        }
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    @Override
    protected Collection loadData(AsyncTask task, Bundle args) {
        MediaStoreManager<MediaInfo> manager;
        if (selectMode == 1) {
            manager = MediaStoreManager.getImageStore();
        } else if (selectMode == 2) {
            manager = MediaStoreManager.getVideoStore();
        } else {
            manager = MediaStoreManager.getPhotoVideoStore();
        }
        List<AlbumItem> albums = manager.loadAlbums(null);
        // Sorting uses AlbumItem's natural order. The all-media album is inserted after sorting,
        // so it stays at index 0 whatever that order is.
        Collections.sort(albums);
        AlbumItem albumItem = manager.getAllAlbum();
        albums.add(0, albumItem);
        return albums;
    }

    @Override
    public void onLoadFinished(Collection result) {
        super.onLoadFinished(result);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((AlbumDirItemViewHolder) holder);
    }

    public void recycleItem(AlbumDirItemViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Resetting to the placeholder keeps a reused row from showing the previous album's cover
        // while the new one loads.
        viewHolder.mPreview.setImageResource(R.drawable.placeholder);
        viewHolder.mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AlbumDirItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_list_item_dir,
                parent, false);
        AlbumDirItemViewHolder holder = new AlbumDirItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumItem((AlbumDirItemViewHolder) holder, position);
    }

    public void bindAlbumItem(AlbumDirItemViewHolder holder, int position) {
        AlbumItem entry = (AlbumItem) getItem(position);
        // The selection is matched by album name rather than by object identity, so an album
        // reloaded as a new object still highlights.
        if (selectedAlbum != null && selectedAlbum.getName().equals(entry.getName())) {
            holder.selectView.setSelected(true);
        } else {
            holder.selectView.setSelected(false);
        }
        // Without a cover path the preview is bound to a null URL instead of a file.
        if (!StringUtils.isEmpty(entry.getCover())) {
            holder.mPreview.bindFile(new File(entry.getCover()), thumbSize, thumbSize, new ImageLoadListener(holder.mPreview));
        } else {
            holder.mPreview.bindUrl((String) null);
        }
        holder.nameTv.setText(entry.getName());
        // Only modes 1 and 2 write a count label; in any other mode numTv keeps whatever text the
        // row already had.
        if (selectMode == 1) {
            holder.numTv.setText(String.format("%d张照片", entry.getCount()));
        } else if (selectMode == 2) {
            holder.numTv.setText(String.format("%d个视频", entry.getCount()));
        }
        // The position is the one captured at bind time. selectedAlbum changes only when a
        // listener is present, and the highlight moves only after the list is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                selectedAlbum = entry;
                clickListener.onItemClick(v, position, holder);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing Fresco's memory caches drops all in-memory decoded images in the pipeline, not
        // only this list's thumbnails.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }
}
