/*
 * Feeds a RecyclerView with GifEmojiInfo rows: it inflates item_gif for each row, widens the row
 * to match the gif's aspect ratio at the row's layout height, and loads the animated gif through
 * Fresco. Clicking a row posts a GifEmojiWrapper, built from the info stored as the row's tag, on
 * the default EventBus. Callers fill the list with clear and addItems and must notify the adapter
 * themselves.
 */
package com.valtalix.android.kinder.message.gif;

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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.GifEmojiInfo;
import com.valtalix.android.kinder.message.wrapper.GifEmojiWrapper;

import java.util.ArrayList;
import java.util.List;

public class GifPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changed only by addItems and clear; neither call notifies the RecyclerView.
     */
    private List<GifEmojiInfo> items = new ArrayList<>();
    private Context context;

    public GifPickerAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<GifEmojiInfo> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clear() {
        items.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gif, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        GifEmojiInfo info = items.get(i);
        // The tag is set before the null check, so onClick always reads this row's info; a null
        // entry makes the click post a wrapper holding null.
        viewHolder.itemView.setTag(info);

        ViewHolder holder = (ViewHolder) viewHolder;
        if (info != null) {
            //修改宽高
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            // Uses the row height from item_gif. For example, height 120 with an original size of
            // 200 wide by 100 high gives scale 2.0 and width 240. A non-positive result, from a
            // zero original height or a negative height such as MATCH_PARENT, leaves the width
            // unchanged.
            int width = computeScaledWidth(layoutParams.height, info.getOriginHeight(), info.getOriginWidth());
            if (width > 0) {
                layoutParams.width = width;
            }
            // The params are set again so the recycled view lays out with the new width.
            viewHolder.itemView.setLayoutParams(layoutParams);
            //开始加载
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(info.getOriginUrlGif()))
                    .setAutoPlayAnimations(true)
                    .setOldController(holder.gifImage.getController())
                    .build();
            // Passing the old controller to the builder lets Fresco reuse a recycled row's
            // controller instead of creating a new one.
            holder.gifImage.setController(controller);
        }
    }

    /**
     * Returns 0 when the original height is 0, which avoids dividing by zero; the caller reads 0
     * as "keep the current width".
     */
    private int computeScaledWidth(int height, int originHeight, int originWidth) {
        if (originHeight == 0) {
            return 0;
        }
        float scale = (float) originWidth / originHeight;
        // The cast truncates toward zero, so a width of 239.9 becomes 239.
        return (int) ((float) height * scale);
    }

    @Override
    public int getItemCount() {
        return items.size();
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
            // Reads the info that onBindViewHolder set as the tag, so the click always reflects
            // the row's current binding.
            GifEmojiInfo info = (GifEmojiInfo) v.getTag();
            org.greenrobot.eventbus.EventBus.getDefault().post(new GifEmojiWrapper(info));
        }

    }
}
