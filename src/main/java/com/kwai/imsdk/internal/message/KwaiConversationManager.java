package com.kwai.imsdk.internal.message;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.biz.ConversationBiz;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.data.SessionInfo;
import com.kwai.imsdk.internal.db.ImMessage;
import com.kwai.imsdk.internal.event.ClearUnreadCountEvent;
import com.kwai.imsdk.internal.event.ConversationClearEvent;
import com.kwai.imsdk.internal.event.ConversationUnreadEvent;
import com.kwai.imsdk.internal.event.DatabaseChangedEvent;
import com.kwai.imsdk.internal.event.SetSessionDataEvent;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.msg.ChatMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one account's conversation rows in step with its messages: the last message, the unread
 * count and the read position, and the sessions the server syncs.
 */
public class KwaiConversationManager {

    private static final BizDispatcher<KwaiConversationManager> DISPATCHER = new BizDispatcher<KwaiConversationManager>() {
        @Override
        protected KwaiConversationManager create(String clientId) {
            return new KwaiConversationManager(clientId);
        }
    };

    private final String clientId;

    private KwaiConversationManager(String clientId) {
        this.clientId = clientId;
    }

    public static KwaiConversationManager getInstance(String clientId) {
        return DISPATCHER.get(clientId);
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean isMine(String id) {
        return TextUtils.equals(BizDispatcher.getStringOrMain(id), clientId);
    }

    /**
     * Fills a new conversation's last message and time from the newest stored message.
     */
    public Conversation toDbRecord(Conversation conversation) {
        applyLatestMessage(conversation);
        return conversation;
    }

    /**
     * Moves the conversation's read position forward. Returns false when the conversation is
     * unknown or already read that far.
     */
    public boolean updateReadSeq(String target, int targetType, long readSeq) {
        Conversation conversation = ConversationBiz.getInstance(clientId).getConversation(target, targetType);
        if (conversation == null || readSeq <= conversation.getTargetReadSeqId()) {
            return false;
        }
        conversation.setTargetReadSeqId(readSeq);
        return ConversationBiz.getInstance(clientId).save(conversation);
    }

    /**
     * Posts the current unread total of each category.
     */
    public void refreshConversations(Set<Integer> categories) {
        if (categories == null) {
            return;
        }
        for (Integer category : new ArrayList<>(categories)) {
            ConversationUnreadEvent event = new ConversationUnreadEvent(category);
            event.setUnreadCount(ConversationBiz.getInstance(clientId).getUnreadSum(category));
            event.setBizId(clientId);
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DatabaseChangedEvent event) {
        if (!isMine(event.getSubBiz() != null ? event.getSubBiz() : event.getUserId())
                || CollectionUtils.isEmpty(event.getMessages())) {
            return;
        }
        Set<Pair<Integer, String>> targets = new HashSet<>();
        for (ChatMessage message : event.getMessages()) {
            if (message != null) {
                targets.add(new Pair<>(message.getTargetType(), message.getTarget()));
            }
        }
        Map<Pair<Integer, String>, Integer> unreadChanges = event.getUnreadChanges();
        List<Conversation> changed = new ArrayList<>();
        for (Pair<Integer, String> target : targets) {
            try {
                Conversation conversation = ConversationBiz.getInstance(clientId).getConversation(target.second, target.first);
                if (conversation == null) {
                    if (event.getOperation() == 3) {
                        continue;
                    }
                    conversation = new Conversation(target.first, target.second);
                    conversation.setCategoryId(categoryOf(event.getMessages(), target));
                }
                applyLatestMessage(conversation);
                Integer delta = unreadChanges != null ? unreadChanges.get(target) : null;
                if (delta != null) {
                    conversation.setUnreadCount(Math.max(0, conversation.getUnreadCount() + delta));
                }
                changed.add(conversation);
            } catch (Exception e) {
                MyLog.error("KwaiConversationManager", e);
            }
        }
        if (!changed.isEmpty()) {
            ConversationBiz.getInstance(clientId).bulkInsert(changed, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SetSessionDataEvent event) {
        if (!isMine(event.getInstanceKey()) || event.sessions == null || event.sessions.isEmpty()) {
            return;
        }
        List<Conversation> changed = new ArrayList<>();
        for (Map.Entry<Pair<Integer, String>, SessionInfo> entry : event.sessions.entrySet()) {
            Pair<Integer, String> target = entry.getKey();
            SessionInfo info = entry.getValue();
            Conversation conversation = ConversationBiz.getInstance(clientId).getConversation(target.second, target.first);
            if (conversation == null) {
                conversation = new Conversation(target.first, target.second);
            }
            conversation.setCategoryId(event.category);
            conversation.setUnreadCount(info.getUnreadCount());
            conversation.setMuted(info.isMuted());
            conversation.setPriority(info.getPriority());
            conversation.setAccountType(info.getAccountType());
            if (!TextUtils.isEmpty(info.getDraft())) {
                conversation.setDraft(info.getDraft());
            }
            conversation.setReminders(info.getReminders() != null ? info.getReminders() : Collections.<Reminder>emptyList());
            ChatMessage last = info.getLastMessage();
            if (last != null) {
                conversation.setLastContent(toImMessage(last));
                conversation.setUpdatedTime(Math.max(conversation.getUpdatedTime(), last.getSentTime()));
            }
            changed.add(conversation);
        }
        ConversationBiz.getInstance(clientId).bulkInsert(changed, true);
        // The sessions' messages are stored without an event of their own: the message listeners
        // hear of the sync as an insert with no messages, which the app takes as "reload the list".
        DatabaseChangedEvent synced = new DatabaseChangedEvent(1);
        synced.setMessages(Collections.<ChatMessage>emptyList());
        synced.setSubBiz(clientId);
        EventBus.getDefault().post(synced);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ConversationClearEvent event) {
        if (!isMine(event.getSubBiz())) {
            return;
        }
        Conversation conversation = ConversationBiz.getInstance(clientId).getConversation(event.target, event.targetType);
        if (conversation == null) {
            return;
        }
        if (applyLatestMessage(conversation)) {
            ConversationBiz.getInstance(clientId).save(conversation);
        } else {
            ConversationBiz.getInstance(clientId).clearLastContent(event.target, event.targetType);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ClearUnreadCountEvent event) {
        Conversation conversation = ConversationBiz.getInstance(clientId).getConversation(event.target, event.targetType);
        if (conversation != null && (conversation.getUnreadCount() != 0 || !CollectionUtils.isEmpty(conversation.getReminders()))) {
            conversation.setUnreadCount(0);
            conversation.setReminders(Collections.<Reminder>emptyList());
            ConversationBiz.getInstance(clientId).save(conversation);
        }
    }

    /**
     * Sets the newest visible stored message as the last one. Returns false when there is none.
     */
    private boolean applyLatestMessage(Conversation conversation) {
        List<ChatMessage> recent = MessageBiz.getInstance(clientId)
                .getRecentMessages(conversation.getTarget(), conversation.getTargetType(), 1);
        if (CollectionUtils.isEmpty(recent)) {
            return false;
        }
        ChatMessage latest = recent.get(0);
        conversation.setLastContent(toImMessage(latest));
        conversation.setUpdatedTime(Math.max(conversation.getUpdatedTime(), latest.getSentTime()));
        return true;
    }

    private static int categoryOf(List<ChatMessage> messages, Pair<Integer, String> target) {
        for (ChatMessage message : messages) {
            if (message != null && message.getTargetType() == target.first
                    && TextUtils.equals(message.getTarget(), target.second)) {
                return message.getCategoryId();
            }
        }
        return 0;
    }

    private static ImMessage toImMessage(ChatMessage message) {
        ImMessage content = new ImMessage();
        content.msgId = message.getId() != null ? message.getId() : 0;
        content.clientSeq = message.getClientSeq();
        content.sender = message.getSender();
        content.sentTime = message.getSentTime();
        content.seq = message.getSeq();
        content.msgType = message.getMsgType();
        content.readStatus = message.getReadStatus();
        content.outboundStatus = message.getOutboundStatus();
        content.unknownTip = message.getUnknownTips();
        if (message.getContentBytes() != null) {
            content.content = message.getContentBytes();
        }
        content.reminder = message.getReminder();
        if (message.getExtra() != null) {
            content.extra = message.getExtra();
        }
        content.receiptFlag = message.receiptRequired() ? 1 : 0;
        content.target = message.getTarget();
        content.targetType = message.getTargetType();
        content.text = message.getText();
        content.forward = message.getForward();
        return content;
    }
}
