/*
 * Backs the horizontal GIF strip. Each row keeps its layout height and is widened to match the
 * GIF's aspect ratio, while Fresco loads and animates the GIF from its URL. The GIF passes from
 * binding to clicking through the row view's tag, and a tap posts it in a GifEmojiWrapper on the
 * default EventBus. The list changes only through clear and addGifs, which leave notifying the
 * recycler to the caller.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.wrapper.GifEmojiWrapper;
import com.valtalix.android.kinder.message.model.GifEmojiInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GifPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GifEmojiInfo> gifs = new ArrayList<>();
    private Context context;

    public GifPickerAdapter(Context context) {
        this.context = context;
    }

    public void addGifs(List<GifEmojiInfo> gifs) {
        if (gifs != null) {
            this.gifs.addAll(gifs);
        }
    }

    public void clear() {
        this.gifs.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gif, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GifEmojiInfo gif = gifs.get(position);
        holder.itemView.setTag(gif);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (gif != null) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            int itemWidth = calcItemWidth(params.height, gif.getOriginHeight(), gif.getOriginWidth());
            // A zero or negative width leaves the layout width as it was. A negative width can
            // come from a layout height that is a constant such as WRAP_CONTENT (-2) rather than
            // pixels.
            if (itemWidth > 0) {
                params.width = itemWidth;
            }
            holder.itemView.setLayoutParams(params);

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(gif.getOriginUrlGif()))
                    .setAutoPlayAnimations(true)
                    .setOldController(viewHolder.gifImage.getController())
                    .build();
            viewHolder.gifImage.setController(controller);
        }
    }

    /**
     * Scales the original aspect ratio to the given height. For example, a 200 px row with a GIF
     * 300 wide and 150 high gives 300/150 × 200 = 400, and the cast drops any fraction. An
     * original height of zero or less returns 0 instead of dividing by zero.
     */
    private int calcItemWidth(float itemHeight, int originHeight, int originWidth) {
        if (originHeight <= 0) {
            return 0;
        }
        int itemWidth = (int) (((float) originWidth / originHeight) * itemHeight);
        return itemWidth;
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.gif_image)
        SimpleDraweeView gifImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            GifEmojiInfo gif = (GifEmojiInfo) v.getTag();
            EventBus.getDefault().post(new GifEmojiWrapper(gif));
        }

    }

}
