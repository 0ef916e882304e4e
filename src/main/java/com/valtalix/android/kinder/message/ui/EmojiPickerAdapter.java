/*
 * Backs the emoji grid. Each row shows the bitmap EmotionManager returns for its emoji's code, and
 * a tap posts that emoji, wrapped in an ItemWrapper, on the default EventBus. The emoji passes
 * from binding to clicking through the row view's tag, so no position lookup is needed.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.message.emoji.EmotionManager;
import com.valtalix.android.kinder.message.wrapper.ItemWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmojiPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EmojiItem> emojis = new ArrayList<>();
    private Context context;

    public EmojiPickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing and without notifying the recycler. It must therefore be called
     * before the adapter is attached, or be followed by a notify call. A null list is ignored.
     */
    public void addEmojis(List<EmojiItem> emojis) {
        if (emojis != null) {
            this.emojis.addAll(emojis);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmojiItem emoji = emojis.get(position);
        // onClick reads this tag back, so it has to be set on every bind, recycled rows included.
        holder.itemView.setTag(emoji);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (emoji != null) {
            viewHolder.ivEmoji.setImageBitmap(EmotionManager.getInstance().getEmojiBitmap(emoji.code));
        }
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.emoji_view)
        ImageView ivEmoji;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            EmojiItem emoji = (EmojiItem) v.getTag();
            // This goes to whatever subscribers are registered on the default bus, since the
            // adapter holds no callback of its own.
            EventBus.getDefault().post(new ItemWrapper(emoji));
        }

    }

}
