/*
 * Shows a row of online live anchors with an avatar and a name in each cell. setItems keeps its
 * own list filled from the caller's items, and removeItem deletes an entry found by equality,
 * notifying only that position. Each bind logs an exposure event. A tap hands the whole list to
 * LiveStore and opens that live room with source 2.
 */
package com.valtalix.android.kinder.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LiveItem> liveItems;

    public OnlineLiveAdapter(Context context){
        this.context = context;
    }

    /**
     * The caller's items are copied into an internal list, so the adapter's contents change only
     * through these methods. Null or empty input leaves the list empty.
     */
    public void setItems(List<LiveItem> items){
        if (liveItems == null){
            liveItems = new ArrayList<>();
        }
        liveItems.clear();
        if (items != null && items.size() > 0){
            liveItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(LiveItem item){
        if (liveItems == null || item == null){
            return;
        }
        // Relies on LiveItem equals, and removes only the first match.
        int index = liveItems.indexOf(item);
        if (index >= 0) {
            this.liveItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OnlineViewHolder(View.inflate(context, R.layout.layout_live_online_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        OnlineViewHolder holder = (OnlineViewHolder)viewHolder;
        // Positions past the list are skipped rather than throwing an exception.
        if (liveItems != null && liveItems.size() > position){
            LiveItem liveItem = liveItems.get(position);
            // When user is null, the holder keeps whatever avatar and name it showed before.
            if (liveItem.user != null){
                AvatarLoader.setAvatarUrlOrDefault(liveItem.user.avatarUrl, holder.avatarView, liveItem.user.gender);
                holder.nameView.setText(liveItem.user.nickname);
            }
            ClickUtils.setOnClickListener(holder.coverView, (v) -> {
                LiveStore.getInstance().updateList(liveItems);
                // The constructor's context must be an Activity, or this cast fails on tap.
                LiveRoomActivity.startLiveRoom(((Activity)context), liveItem, 2, true);
            });
            Bundle extra = new Bundle();
            extra.putInt("source", 2);
            extra.putString("kwaiID", liveItem.anchorId);
            extra.putString("liveID", liveItem.streamId);
            extra.putInt("number", position);
            // Logged on every bind, so a row that scrolls back into view is counted again, with
            // its adapter position as number.
            EventLogger.logEvent("LIVE_ROOM_EXPOSURE", extra);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setItems call the list is null, and the count is 0.
        return liveItems == null ? 0 : liveItems.size();
    }

    class OnlineViewHolder extends RecyclerView.ViewHolder {

        private KwaiImageView avatarView;
        private View coverView;
        private TextView nameView;

        public OnlineViewHolder(View itemView) {
            super(itemView);
            avatarView = (KwaiImageView) itemView.findViewById(R.id.iv_online_avatar);
            coverView = itemView.findViewById(R.id.online_avatar_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_online_name);
        }
    }


}
