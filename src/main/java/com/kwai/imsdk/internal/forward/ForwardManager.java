/*
 * Work hops between threads: the insert runs on the IO scheduler and its result is handled on the
 * trampoline scheduler, which reports the stored messages and posts send back onto IO. send makes
 * the blocking request and posts each outcome back on the trampoline scheduler. The user id given
 * to getInstance picks the MessageClient and MessageBiz used.
 */
package com.kwai.imsdk.internal.forward;

import android.annotation.SuppressLint;

import com.kuaishou.proto.im.message.ForwardMessage;
import com.kuaishou.proto.im.message.ForwardResponse;
import com.kuaishou.proto.im.message.Message;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.MessageListAdapter;
import com.kwai.imsdk.internal.KwaiChatManager;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.data.ImResult;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

import io.reactivex.Observable;

/**
 * Forwards messages to a conversation: they are stored there first, then sent in one forward
 * request, and marked sent with what the server answers.
 */
public class ForwardManager {

    /**
     * create is called with the user id passed to getInstance; the private constructor leaves this
     * dispatcher as the only way to get an instance.
     */
    private static final BizDispatcher<ForwardManager> DISPATCHER = new BizDispatcher<ForwardManager>() {
        @Override
        protected ForwardManager create(String userId) {
            return new ForwardManager(userId);
        }
    };

    private final String userId;

    private ForwardManager(String userId) {
        this.userId = userId;
    }

    public static ForwardManager getInstance(String userId) {
        return DISPATCHER.get(userId);
    }

    @SuppressLint("CheckResult")
    public void forward(KwaiChatManager chatManager, Conversation conversation, List<ChatMessage> messages,
                        MessageListAdapter listener) {
        final String target = conversation.getTarget();
        final int targetType = conversation.getTargetType();
        Observable.fromCallable(() -> chatManager.insertMessages(target, targetType, messages, false))
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(inserted -> {
                    if (listener != null) {
                        listener.onItemsAdded(inserted);
                    }
                    // send is scheduled only after onItemsAdded has run, so the listener always
                    // sees the stored items before any success or error from sending.
                    ThreadSchedulers.IO_SCHEDULER.scheduleDirect(() -> send(target, targetType, inserted, listener));
                }, throwable -> {
                    if (listener != null) {
                        // A failed insert reports the original messages, not stored ones, with
                        // code -1, and send is never reached.
                        listener.onError(messages, -1, throwable.getMessage());
                    }
                });
    }

    private void send(String target, int targetType, List<ChatMessage> inserted, MessageListAdapter listener) {
        // Stops before building a request, so the server is never called with an empty list.
        if (CollectionUtils.isEmpty(inserted)) {
            notifyError(listener, inserted, 1004, "message list is empty");
            return;
        }
        // One wrapper per stored message, in the same order: three inserted messages give an array
        // of length three.
        ForwardMessage[] forwardMessages = new ForwardMessage[inserted.size()];
        for (int i = 0; i < inserted.size(); i++) {
            forwardMessages[i] = new ForwardMessage();
            forwardMessages[i].message = MessageUtils.toProtoMessage(inserted.get(i), targetType);
        }
        ImResult<ForwardResponse> result = MessageClient.getInstance(userId).getMessageList(targetType, forwardMessages);
        // A non-zero code and a missing response both count as failure, and in that case no stored
        // message is updated.
        if (result.getResultCode() != 0 || result.getResponse() == null) {
            notifyError(listener, inserted, result.getResultCode(), result.getErrorMsg());
            return;
        }
        for (Message sent : result.getResponse().messages) {
            if (sent != null) {
                MessageBiz.getInstance(userId).updateSentMessage(target,
                        targetType, sent.clientSeq, sent.seq, sent.timestamp, sent.accountType, sent.priority, sent.categoryId);
            }
        }
        ThreadSchedulers.TRAMPOLINE.scheduleDirect(() -> {
            if (listener != null) {
                // Success hands back the locally inserted list, not the server's messages.
                listener.onSuccess(inserted);
            }
        });
    }

    private static void notifyError(MessageListAdapter listener, List<ChatMessage> messages, int code, String msg) {
        ThreadSchedulers.TRAMPOLINE.scheduleDirect(() -> {
            if (listener != null) {
                listener.onError(messages, code, msg);
            }
        });
    }
}
