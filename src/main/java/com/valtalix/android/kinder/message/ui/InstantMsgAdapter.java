/*
 * Adapts chat messages to a RecyclerView, shown in reverse of the stored order. getItemViewType
 * packs message type and direction into one signed number, and createItemView and createPresenter
 * decode it. The sign picks the send or receive frame, and the magnitude minus one picks the
 * content layout and the presenter. Every item binds to a MessageBindArgs carrying the callback
 * and the conversation user id.
 */
package com.valtalix.android.kinder.message.ui;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.chat.InstantMsgPresenter;
import com.valtalix.android.kinder.message.chat.MessageOperationListener;
import com.valtalix.android.kinder.message.chat.MessageTextFormatter;
import com.valtalix.android.kinder.message.chat.MessageBindArgs;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;
import com.velbeno.utility.ViewUtils;

public class InstantMsgAdapter extends BaseRecyclerAdapter2 {

    private MessageOperationListener msgCallback;

    private String userId;

    /**
     * Stays -1 until setMomentSequence is called.
     */
    private long momentSequence = -1;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgCallback(MessageOperationListener msgCallback) {
        this.msgCallback = msgCallback;
    }

    @SuppressWarnings({"UnusedReturnValue", "SameParameterValue"})
    public void setMomentSequence(long momentSequence) {
        LogManager.logInfo(TAG, "setMomentSequence->" + momentSequence);
        this.momentSequence = momentSequence;
    }

    public long getMomentSequence() {
        return momentSequence;
    }

    @Override
    protected View createItemView(ViewGroup parent, int position) {
        // The incoming value is decoded like a view type from getItemViewType. Above zero gives
        // the sent-message frame, otherwise the received one. The content view inflated for the
        // decoded type is placed into message_wrapper.
        View message = ViewUtils.inflate(parent, MessageTextFormatter.getLayoutRes(position > 0, toMessageIndex(position)));
        View itemView = ViewUtils.inflate(parent, position > 0 ? R.layout.msg_item_send : R.layout.msg_item_receiver);
        FrameLayout wrapper = (FrameLayout) itemView.findViewById(R.id.message_wrapper);
        wrapper.addView(message);
        return itemView;
    }

    /** The message's index in the stored list (not its adapter position); -1 when absent. */
    public int indexOfMessage(ChatMessage message) {
        return getList().indexOf(message);
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @SuppressWarnings("Convert2Diamond")
    @Nullable
    public ChatMessage getMessageAt(int position) {
        // Reverses positions: with 5 stored messages, position 0 reads index 4 and position 4
        // reads index 0.
        return (ChatMessage) super.getItem(getItemCount() - position - 1);
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int position) {
        // Each presenter is configured by the direction, the decoded type and whether userId
        // belongs to an official account.
        return new InstantMsgPresenter(position > 0, toMessageIndex(position), User.isOfficial(userId));
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs holder) {
        return createItemPresenter(holder);
    }

    public MessageBindArgs createItemPresenter(@SuppressWarnings("unused") PresenterViewHolder.BindArgs holder) {
        return new MessageBindArgs(msgCallback, userId);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getMessageAt(position);
        // The sender is compared with the current user's id; a null message or a null sender
        // counts as received.
        boolean isFromMe = message != null && message.getSender() != null && message.getSender().equals(KwaiApp.ME.getId());
        int type = 1;
        if (message != null) {
            // Custom messages (type 2) use their custom type instead, so each custom kind gets its
            // own view type. A msgType 0 message sent by me gives 1 and a received one gives -1; a
            // null message gives -1.
            if (message.getMsgType() == 2 && message instanceof CustomMsg) {
                type = ((CustomMsg) message).getCustomType() + 1;
            } else {
                type = message.getMsgType() + 1;
            }
        }

        return isFromMe ? type : -type;
    }

    /**
     * 把viewType还原为消息类型
     *
     * @param viewType viewType
     * @return 消息类型
     */
    private int toMessageIndex(int viewType) {
        // Inverse of the getItemViewType encoding: -3 and 3 both give 2.
        return Math.abs(viewType) - 1;
    }
}
