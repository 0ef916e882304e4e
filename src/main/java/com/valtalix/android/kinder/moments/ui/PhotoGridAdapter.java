/*
 * RecyclerView adapter that shows at most nine photos as imageSize-square tiles, using a card
 * layout when cardStyle is set. setPhotos replaces the list and redraws. A tap hands the listener
 * a newly built list of up to nine non-empty photo URLs, together with the tapped row position.
 */
package com.valtalix.android.kinder.moments.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int imageSize;
    private OnPhotoClickListener listener;
    private List<PhotoInfo> photos;
    /**
     * Chooses between the card layout and the multi-image layout in onCreateViewHolder; it
     * defaults to false with the two-argument constructor.
     */
    private boolean cardStyle;//卡片样式展示

    public interface OnPhotoClickListener{
        void onItemClick(List<String> imageUrls, int clickPosition, View clickView);
    }

    public PhotoGridAdapter(Context context, int imageSize){
        this.context = context;
        this.imageSize = imageSize;
    }

    public PhotoGridAdapter(Context context, int imageSize, boolean cardStyle){
        this.context = context;
        this.imageSize = imageSize;
        this.cardStyle = cardStyle;
    }

    public void setOnItemClickListener(OnPhotoClickListener listener){
        this.listener = listener;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = cardStyle ? R.layout.moment_item_card :  R.layout.moment_item_image_multi;
        RecyclerView.ViewHolder holder = new PhotoViewHolder(View.inflate(context, layoutRes,null));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
        // Only positions inside the current photo list are bound; the tile is sized before bindUrl
        // so the load matches the displayed square.
        if(photos != null && photos.size() > i){
            holder.imageView.getLayoutParams().width = imageSize;
            holder.imageView.getLayoutParams().height = imageSize;
            PhotoInfo photo = photos.get(i);
            if(photo != null) {
                holder.imageView.bindUrl(photo.getUrl(), imageSize, imageSize);
            }

            // Re-registered on each bind so a recycled tile reports its current position.
            ClickUtils.setOnClickListener(holder.imageView,(view)->{
                onItemClick(i, view);
            });
        }
    }

    private void onItemClick(int position, View view) {
        if(listener != null){
            // The URL list is rebuilt on every tap from the current photos, so it reflects the
            // latest setPhotos.
            listener.onItemClick(getImageUrls(),position,view);
        }
    }

    //最多取9张图片的地址
    private List<String> getImageUrls() {
        // Entries with empty URLs are skipped and the loop stops at the ninth kept URL; for 12
        // photos with valid URLs the first nine are returned.
        List<String> data = new ArrayList<>(9);
        if(photos != null && photos.size() > 0){
            for(PhotoInfo urlInfo : photos){
                if(!StringUtils.isEmpty(urlInfo.getUrl())) {
                    data.add(urlInfo.getUrl());
                    if(data.size() == 9) {
                        break;
                    }
                }
            }
        }
        return data;
    }

    @Override
    public int getItemCount() {
        // The row count is capped at nine to match getImageUrls: 12 photos show 9 tiles, 5 photos
        // show 5, and a null list shows none.
        return photos == null ? 0 : photos.size() > 9 ? 9 : photos.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private KwaiImageView imageView;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = (KwaiImageView) view.findViewById(R.id.kv_image_item);
        }
    }
}
