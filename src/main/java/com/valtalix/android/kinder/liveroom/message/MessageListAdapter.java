/*
 * Shows live room messages in a RecyclerView, one inflated row per QLiveMessage, using the list
 * storage and insert and clear helpers of BaseRecyclerAdapter. Each bound row also records the
 * holder that last got a touch-down, which callers read with getTouchedHolder and reset with
 * clearTouchedHolder.
 */
package com.valtalix.android.kinder.liveroom.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.text.LiveMessageView;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter {

    private String tag;

    public MessageListAdapter() {
        // The identity hash lets log lines from separate adapter instances be told apart.
        tag = "MessageListAdapter@" + hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates MessageViewHolder.
        bindMessage((MessageViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMessageViewHolder(viewGroup, i);
    }

    /**
     * Holder whose view last got ACTION_DOWN; it stays set until clearTouchedHolder is called.
     */
    private MessageViewHolder touchedHolder;

    public void setMessages(List<QLiveMessage> messages) {
        setList(messages);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        clear();
        notifyDataSetChanged();
    }

    public void addMessage(QLiveMessage message) {
        // Appends at the end of the list through the base class insert.
        insert(getItemCount(), message);
    }

    public void replaceMessage(int position, QLiveMessage message) {
        // Swaps the item in place and redraws only that row; position must lie within the list.
        list.set(position, message);
        notifyItemChanged(position);
    }

    public MessageViewHolder getTouchedHolder() {
        return touchedHolder;
    }

    public void clearTouchedHolder() {
        touchedHolder = null;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        LiveMessageView messageView;

        public MessageViewHolder(View view) {
            super(view);
            this.messageView = view.findViewById(R.id.user_message);
        }

        public LiveMessageView getMessageView() {
            return messageView;
        }

    }

    public MessageViewHolder createMessageViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_user_barrage_live, viewGroup, false);
        return new MessageViewHolder(view);
    }

    public void bindMessage(@NonNull MessageViewHolder holder, int i) {
        QLiveMessage message = (QLiveMessage) getItem(i);
        holder.messageView.setLiveMessage(message);
        // Rebinding replaces the listener, so the recorded holder belongs to the touched view.
        // Returning false for every action leaves the view's own touch handling working.
        holder.messageView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            Log.w(tag, "OnTouch action=" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchedHolder = holder;
                    return false;
                default:
                    break;
            }
            return false;
        });
    }

}
