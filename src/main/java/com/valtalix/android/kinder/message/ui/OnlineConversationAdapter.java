/*
 * Shows online users as avatar and name cells in a RecyclerView; tapping the avatar cover opens a
 * chat with that user. setItems replaces the whole list with a copy and redraws. removeUser drops
 * one user by id with a remove animation.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FeedItem> items;
    private ProfileListener profileListener;

    public OnlineConversationAdapter(Context context, ProfileListener profileListener) {
        this.context = context;
        this.profileListener = profileListener;
    }

    public void setItems(List<FeedItem> items) {
        // The adapter keeps its own list, created lazily, so later changes to the caller's list do
        // not affect it; null or empty input just clears it.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public boolean removeUser(String userId) {
        boolean removed = false;
        if (!CollectionUtils.isEmpty(items)) {
            // indexOf matches through FeedItem.equals, so this probe, which carries only the user
            // id, finds an item only as far as that equals compares by user id. An empty or null
            // list, or no match, returns false.
            FeedItem item = new FeedItem();
            item.userInfo = new User();
            item.userInfo.userId = userId;
            int index = items.indexOf(item);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
                removed = true;
            }
        }
        return removed;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.kinder_conversation_online_item, null);
        return new OnlineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        OnlineViewHolder holder = ((OnlineViewHolder) viewHolder);
        // Positions beyond the current list return with the holder unchanged.
        if (items == null || items.size() <= i) {
            return;
        }
        FeedItem item = items.get(i);
        String imageUrl = item.getAvatar();
        // The loaded url is stored as a view tag, so a recycled holder with the same url skips
        // reloading, while an empty url is always rebound. Avatars load at 58 dp square.
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.equals(holder.avatarView.getTag(R.id.tag_img_url))) {
            holder.avatarView.bindUrl(imageUrl, ScreenUtils.dpToPx(58.0F), ScreenUtils.dpToPx(58.0F));
            holder.avatarView.setTag(R.id.tag_img_url, imageUrl);
        }
        holder.nameView.setText(item.userInfo.getName());
        // Opens InstantMessageActivity for this item's user id with the fixed argument 3.
        ClickUtils.setClickListener(holder.coverView, v -> InstantMessageActivity.start(context, item.userInfo.userId, 3));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class OnlineViewHolder extends RecyclerView.ViewHolder {

        private KwaiImageView avatarView;
        private View coverView;
        private TextView nameView;

        public OnlineViewHolder(View view) {
            super(view);
            avatarView = (KwaiImageView) view.findViewById(R.id.iv_online_avatar);
            coverView = view.findViewById(R.id.online_avatar_cover);
            nameView = (TextView) view.findViewById(R.id.tv_online_name);
        }
    }
}
