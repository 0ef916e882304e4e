/*
 * RecyclerView adapter that shows moments as square thumbnails, each imageSize pixels on a side,
 * in one of three layouts picked by the style given at construction. setMoments replaces the list,
 * and updateMoments optionally clears it and then appends; both redraw every row. Tapping a
 * thumbnail calls the OnMomentClickListener. A moment with itemType 2 and image infos goes to
 * onImagesClick, starting at image 0. A moment with itemType 1 and video info goes to
 * onMomentItemClick. Any other tap does nothing.
 */
package com.valtalix.android.kinder.moments.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * 0 selects the rounded sync layout, 1 the sync layout and 2 the card layout; any other value
     * also gets the rounded layout.
     */
    private int style = 0;
    private int imageSize;
    private OnMomentClickListener listener;
    private List<Moment> moments;
    public interface OnMomentClickListener{
        void onMomentItemClick(Moment clickMoment, int clickPosition, View clickView);
        void onImagesClick(List<String> imageUrls, int clickPosition, View clickView);
    }

    public MomentItemAdapter(Context context, int imageSize){
        this.context = context;
        this.imageSize = imageSize;

    }

    public MomentItemAdapter(Context context, int imageSize, int style){
        this.context = context;
        this.imageSize = imageSize;
        this.style = style;
    }

    public void setOnItemClickListener(OnMomentClickListener listener){
        this.listener = listener;
    }

    /**
     * The caller's list object is kept as is, so a later updateMoments with reset clears and
     * appends to that same list.
     */
    public void setMoments(List<Moment> moments){
        this.moments = moments;
        notifyDataSetChanged();
    }

    /**
     * With reset the old rows are cleared before appending. So reset true with null or empty data
     * leaves an empty list, while reset false with null data only triggers a redraw.
     */
    public void updateMoments(List<Moment> data,boolean reset){
        if(reset){
            if(moments != null) {
                moments.clear();
            }
        }
        // The list is created on first use, so updateMoments works even if setMoments was never
        // called.
        if(moments == null) {
            moments = new ArrayList<>(10);
        }
        if(data != null && data.size() > 0) {
            moments.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = R.layout.moment_item_kwai_sync_round;//默认快手同步圆角
        if(style == 1){//快手同步
            layoutRes = R.layout.moment_item_kwai_sync;
        }else if(style == 2){//快手卡片
            layoutRes = R.layout.moment_item_kwai_card;
        }

        // The view is inflated without a parent, so the layout's root layout_ attributes are not
        // applied; the thumbnail size is set on the image view at bind time instead.
        RecyclerView.ViewHolder holder = new MomentViewHolder(View.inflate(context, layoutRes,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MomentViewHolder holder = (MomentViewHolder)viewHolder;
        // A row is bound only when its position lies inside the current list.
        if(moments != null && moments.size() > i){
            // The square size is written to the layout params before bindUrl, so the image is
            // requested at the same imageSize by imageSize the view will show.
            holder.imageView.getLayoutParams().width = imageSize;
            holder.imageView.getLayoutParams().height = imageSize;
            Moment moment = moments.get(i);
            if(moment != null) {
                holder.imageView.bindUrl(moment.getShowImage(), imageSize, imageSize);

                // The else branch hides the badge again, which a recycled holder needs after
                // showing an image set; for example a 3-image set shows "3".
                if (moment.itemType == 2 && moment.imageInfos != null) {
                    ViewVisibilityUtils.setVisible(holder.imageNumView);
                    holder.imageNumView.setText(String.valueOf(moment.imageInfos.size()));
                }else{
                    ViewVisibilityUtils.setInvisible(holder.imageNumView);
                }
            }
            // The click listener is attached again on every bind, so a recycled holder always
            // reports the position it was last bound to.
            ClickUtils.setOnClickListener(holder.imageView,(view)->{
                previewItem(i, view);
            });
        }
    }

    private void previewItem(int position, View view) {
        // Any exception from the lookup or the listener calls is logged and not passed on to the
        // click handler.
        try {
            Moment moment = moments.get(position);
            if (moment.itemType == 2 && moment.imageInfos != null) {//图集
                if (listener != null) {
                    listener.onImagesClick(moment.getImages(), 0, view);
                }
            } else {
                if (moment.itemType == 1 && moment.videoInfo != null) {//视频
                    if (listener != null) {
                        listener.onMomentItemClick(moment,position,view);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("MomentItemAdapter", "previewItem->" + ex);
        }
    }

    @Override
    public int getItemCount() {
        return moments == null ? 0 : moments.size();
    }

    /**
     * Looks up the thumbnail and count views once per inflated row, so binding only sets values.
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {

        private KwaiImageView imageView;
        private TextView imageNumView;

        public MomentViewHolder(View view) {
            super(view);
            imageView = (KwaiImageView) view.findViewById(R.id.kv_image_item);
            imageNumView = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }
}
