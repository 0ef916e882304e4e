/*
 * Keeps its own list of photos and shows one cell per photo, plus a trailing add cell while fewer
 * than MAX_PHOTOS are held. Upload progress comes in through setLocalImage and updateUploadInfo,
 * which change a PhotoInfo in place and redraw the whole grid. ItemDragCallback drives onItemMove.
 * Each move and each photo tap goes to the Listener with the position at that moment.
 */
package com.valtalix.android.kinder.business.mine.widget.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photo grid of the card editor: the user's photos in order, each showing its upload state,
 * then one add cell while there is room. A photo tap opens the host's photo menu; photos can be
 * dragged to another place.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public static final int MAX_PHOTOS = 6;

    /** The host of the grid: the card editor. */
    public interface Listener {
        void showImageMenu(int pos, UploadNewInfo.Status status, String uploadId);

        void onImageEdit(int pos);

        void onImagesReordered(int fromPos, int toPos);

        void refreshImages();
    }

    private final Listener listener;
    /**
     * Holds only photos; the add cell has no entry and sits at index photos.size().
     */
    private final List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Zero keeps the layout's own cell size. It is read only when cells are created, so set it
     * before the grid is laid out.
     */
    private int itemSize;

    public ImageAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setPhotos(List<PhotoInfo> list) {
        // The given list is copied into this one, so later changes to it do not reach the grid.
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<PhotoInfo> getPhotos() {
        // Returns the adapter's own list, so changes made through it show only after a notify.
        return photos;
    }

    public PhotoInfo getPhoto(int pos) {
        // Out-of-range positions, the add cell's included, give null.
        return pos >= 0 && pos < photos.size() ? photos.get(pos) : null;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public void removePhoto(int pos) {
        if (pos >= 0 && pos < photos.size()) {
            photos.remove(pos);
            notifyDataSetChanged();
        }
    }

    /** The text shown over a photo: its upload state, empty once it is uploaded. */
    public String getPhotoText(int pos) {
        PhotoInfo photo = getPhoto(pos);
        if (photo == null || photo.status == UploadNewInfo.Status.COMPLETE) {
            return "";
        }
        // A failed upload shows "!", and an uploading one shows its fraction as a truncated
        // percent: progress 0.425 shows "42%".
        return photo.status == UploadNewInfo.Status.FAILED ? "!" : (int) (photo.progress * 100) + "%";
    }

    /** Shows the picked local picture at {@code index} (a new cell when past the end) while it uploads. */
    public void setLocalImage(int index, String localPath, String uploadId) {
        PhotoInfo photo = photoAt(index);
        photo.localPath = localPath;
        photo.uploadId = uploadId;
        photo.status = UploadNewInfo.Status.UPLOADING;
        photo.progress = 0;
        notifyDataSetChanged();
    }

    public void updateUploadInfo(int index, UploadNewInfo info) {
        PhotoInfo photo = photoAt(index);
        photo.uploadId = info.getId();
        photo.status = info.getStatus();
        photo.progress = info.getProgress();
        // A local path already set is kept; the upload's file path fills it in only when none is
        // set.
        if (photo.localPath == null) {
            photo.localPath = info.getFilePath();
        }
        notifyDataSetChanged();
    }

    private PhotoInfo photoAt(int index) {
        // Any index outside the list, past the end or negative, adds a new photo at the end rather
        // than at that index: with 3 photos, index 5 becomes position 3.
        if (index >= 0 && index < photos.size()) {
            return photos.get(index);
        }
        PhotoInfo photo = new PhotoInfo();
        photos.add(photo);
        return photo;
    }

    /** Only photos move; the add cell stays last. */
    public boolean isMovable(int pos) {
        return pos >= 0 && pos < photos.size();
    }

    public void onItemMove(int fromPos, int toPos) {
        // Removing and then inserting shifts the photos in between: moving 0 to 2 in [a, b, c]
        // gives [b, c, a].
        photos.add(toPos, photos.remove(fromPos));
        notifyItemMoved(fromPos, toPos);
        listener.onImagesReordered(fromPos, toPos);
    }

    @Override
    public int getItemCount() {
        // With 4 photos there are 5 cells; with 6, the add cell is gone.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_edit_image, parent, false);
        if (itemSize > 0) {
            view.getLayoutParams().width = itemSize;
            view.getLayoutParams().height = itemSize;
        }
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        PhotoInfo photo = getPhoto(position);
        // A null photo here means the add cell.
        if (photo == null) {
            holder.image.setImageResource(R.drawable.icon_onbtn_profile_add);
            holder.state.setText("");
            holder.itemView.setOnClickListener(v -> UploadStore.getInstance().launchUploadSource(
                    (Activity) v.getContext(), null, holder.getAdapterPosition(), 2, 4));
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        // A local file is preferred, so a picked photo shows before its upload finishes.
        holder.image.bindUrl(photo.localPath != null ? "file://" + photo.localPath : photo.getUrl());
        holder.state.setText(getPhotoText(position));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, since drags move cells without binding them again.
            int pos = holder.getAdapterPosition();
            PhotoInfo current = getPhoto(pos);
            if (current != null) {
                listener.showImageMenu(pos, current.status, current.uploadId);
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final KwaiImageView image;
        final TextView state;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.card_edit_image);
            state = itemView.findViewById(R.id.card_edit_image_state);
        }
    }
}
