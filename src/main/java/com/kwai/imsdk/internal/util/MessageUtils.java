/*
 * Static helpers for ChatMessage objects: they build lookup keys, copy a message into an outbound
 * forwarded one, turn messages into protobuf Message objects, rebuild fetched lists through a
 * lazily created MessageProvider, and handle read receipts. toProtoMessage,
 * toProtoMessageForTarget and toProtoMessages all go through toProtoMessageDetailed.
 * convertMessages calls replaceMessage for each message whose type passes isCode101;
 * replaceMessage unpacks the embedded message, refreshes it and deletes the carrier. The receipt
 * helpers keep messages that need receipts and pass them to MessageReceiptManager under the first
 * kept message's target. The shared flag impactUnreadEnabled changes how replaceMessage marks
 * replacements.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.basic.User;
import com.kuaishou.protobuf.im.content.ReplaceMessage;
import com.kuaishou.proto.im.message.Message;
import com.kuaishou.proto.im.message.MessageReminder;
import com.kuaishou.proto.im.message.Reminders;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.DefaultMessageCreator;
import com.kwai.imsdk.internal.MessageProvider;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.entity.KwaiReceipt;
import com.kwai.imsdk.internal.message.MessageReceiptManager;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageUtils {
    /**
     * Keeps only non-null messages whose type is outside the range tested by
     * ResultCodes.isInCode100Range.
     */
    public static CollectionUtils.CollectionPredicate<ChatMessage> messageFilter = new CollectionUtils.CollectionPredicate<ChatMessage>() {
        @Override
        public boolean test(ChatMessage value) {
            return value != null && !ResultCodes.isInCode100Range(value.getMsgType());
        }
    };

    /**
     * Read by replaceMessage: while true, a replacement whose type passes isCode11 gets
     * impactUnread -1.
     */
    public static boolean impactUnreadEnabled = true;

    public static MessageProvider getMessageService() {
        return ServiceHolder.service;
    }

    /**
     * Holder idiom: the class loader runs this initializer once, on the first getMessageService
     * call, so DefaultMessageCreator is built lazily without explicit locking.
     */
    private static class ServiceHolder {
        final static MessageProvider service = new DefaultMessageCreator();
    }

    /**
     * A null message gives "" instead of throwing; sender "42" with clientSeq 7 gives "42_7".
     */
    public static String buildMessageKey(ChatMessage message) {
        return (message != null) ?
                joinKey(message.getSender(), message.getClientSeq(), message.getSeq()): "";
    }

    // The key is built from sender and client seq only; seq is not part of it.
    private static String joinKey(String sender, long clientSeq, long seq) {
        return sender + "_" + clientSeq;
    }

    /**
     * The copy belongs to the current user and gets a new seq and the current time. Read status 0,
     * outbound status 2 and impactUnread 0 are fixed values. Content, reminders, extra and target
     * come from the source.
     */
    public static ChatMessage createForwardMessage(ChatMessage message, long clientSeq, long seq) {
        ChatMessage chatMessage = new ChatMessage(clientSeq);
        chatMessage.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
        chatMessage.setSeq(seq);
        // clientSeq is taken from getId() of the new object, not directly from the clientSeq
        // parameter.
        chatMessage.setClientSeq(chatMessage.getId());
        chatMessage.setMsgType(message.getMsgType());
        chatMessage.setReadStatus(0);
        chatMessage.setOutboundStatus(2);
        chatMessage.setImpactUnread(0);
        chatMessage.setText(message.getText());
        chatMessage.setUnknownTips(message.getUnknownTips());
        chatMessage.setContentBytes(message.getContentBytes());
        chatMessage.setTargetType(message.getTargetType());
        chatMessage.setTarget(message.getTarget());
        chatMessage.setSentTime(System.currentTimeMillis());
        chatMessage.setLocalSortSeq(seq);
        chatMessage.setReminders(message.getReminder());
        chatMessage.setExtra(message.getExtra());
        chatMessage.setForward(true);
        // The boolean receiptRequired is stored as 1 or 0.
        chatMessage.setReceiptRequired(message.receiptRequired() ? 1 : 0);
        chatMessage.setNotCreateSession(message.getNotCreateSession());
        return chatMessage;
    }

    public static Message toProtoMessage(ChatMessage message, int type) {
        return toProtoMessageDetailed(message, type, false);
    }

    /**
     * Long.parseLong throws NumberFormatException when the sender, or for type 0 the target, is
     * not numeric. strTarget is set whatever the type.
     */
    public static Message toProtoMessageDetailed(ChatMessage message, int type, boolean serverMessage) {
        Message protoMessage = new Message();
        protoMessage.clientSeq = message.getClientSeq();
        protoMessage.contentType = message.getMsgType();
        // Type 0 also fills toUser, with the target parsed as a uid.
        if (type == 0) {
            User userInfo = new User();
            userInfo.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
            userInfo.uid = Long.parseLong(message.getTarget());
            protoMessage.toUser = userInfo;
        }
        protoMessage.strTarget = message.getTarget();
        User senderInfo = new User();
        senderInfo.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        senderInfo.uid = Long.parseLong(message.getSender());
        protoMessage.fromUser = senderInfo;

        // Each list entry gets one MessageReminder, so the array length matches the list. A null
        // entry leaves a default MessageReminder in its slot.
        if (message.getReminder() != null && message.getReminder().reminders != null) {
            Reminders imReminder = new Reminders();
            imReminder.text = "";
            imReminder.items = new MessageReminder[message.getReminder().reminders.size()];
            for (int i = 0; i < imReminder.items.length; i++) {
                MessageReminder atItem = new MessageReminder();
                Reminder atInfoEntity = message.getReminder().reminders.get(i);
                if (atInfoEntity != null) {
                    atItem.type = atInfoEntity.type;
                    // An empty or non-digit targetId becomes 0: "123" gives 123, "abc" gives 0.
                    atItem.targetId = (TextUtils.isEmpty(atInfoEntity.targetId) || !TextUtils.isDigitsOnly(atInfoEntity.targetId)) ? 0L : Long.valueOf(atInfoEntity.targetId);
                    atItem.start = atInfoEntity.start;
                    atItem.length = atInfoEntity.length;
                }
                imReminder.items[i] = atItem;
            }
            protoMessage.reminders = imReminder;
        }

        // Empty or null text leaves the proto text unset.
        if (!TextUtils.isEmpty(message.getText())) {
            protoMessage.text = message.getText();
        }

        // The byte arrays are copied, so later changes to the ChatMessage arrays do not reach the
        // proto.
        if (message.getContentBytes() != null) {
            byte[] bytes = new byte[message.getContentBytes().length];
            System.arraycopy(message.getContentBytes(), 0, bytes, 0, message.getContentBytes().length);
            protoMessage.content = bytes;
        }

        if (message.getExtra() != null) {
            byte[] extra = new byte[message.getExtra().length];
            System.arraycopy(message.getExtra(), 0, extra, 0, message.getExtra().length);
            protoMessage.extra = extra;
        }

        protoMessage.receiptRequired = message.receiptRequired();
        // Only the value 1 maps to true; every other value maps to false.
        protoMessage.notCreateSession = message.getNotCreateSession() == 1 ? true : false;

        // Server form adds timestamp, seq, account type, priority and category, which outgoing
        // client messages leave unset.
        if (serverMessage) {
            protoMessage.timestamp = message.getSentTime();
            protoMessage.seq = message.getSeq();
            protoMessage.accountType = message.getAccountType();
            protoMessage.priority = message.getPriority();
            protoMessage.categoryId = message.getCategoryId();
        }

        return protoMessage;
    }

    /**
     * Uses the message's own target type as the type, so a target type of 0 also fills toUser, and
     * always builds the server form.
     */
    public static Message toProtoMessageForTarget(@NonNull ChatMessage message, boolean withExtra) {
        return toProtoMessageDetailed(message, message.getTargetType(), true);
    }

    /**
     * A null list gives an empty list. Every message is built by the provider and added, including
     * isCode101 carriers. For those, the replacement runs after the build and does not change what
     * is returned.
     */
    public static List<ChatMessage> convertMessages(String sender, List<ChatMessage> messages) {
        List<ChatMessage> resultList = new ArrayList<>();
        if (messages != null) {
            for (ChatMessage message : messages) {
                ChatMessage resultMsg = getMessageService().buildMessage(message);

                if (ResultCodes.isCode101(message.getMsgType())) {
                    replaceMessage(sender, message);
                }
                resultList.add(resultMsg);
            }
        }
        return resultList;
    }

    /**
     * Parses the carrier's content bytes as a ReplaceMessage and converts the inner message with
     * the internal.message MessageUtils.toMessage. It then refreshes that message through
     * MessageClient and deletes the carrier by its clientSeq. A parse or SDK exception is only
     * logged and stops the remaining steps.
     */
    private static void replaceMessage(String sender, ChatMessage message) {
        try {
            ChatMessage msgFromCode101 = com.kwai.imsdk.internal.message.MessageUtils.toMessage(sender, ReplaceMessage.parseFrom(message.getContentBytes()).message, message.getTarget(), message.getTargetType());
            // Every replacement message gets this same fixed local sort seq.
            msgFromCode101.setLocalSortSeq(-2147389650L);
            if (impactUnreadEnabled && ResultCodes.isCode11(msgFromCode101.getMsgType())) {
                msgFromCode101.setImpactUnread(-1);
            }
            // Read status is applied only when the cache holds seq info for the replacement's
            // target.
            MsgSeqInfo seqInfo = MsgSeqCache.getInstance(sender).loadSeqInfo(msgFromCode101.getTarget(), msgFromCode101.getTargetType());
            if (seqInfo != null) {
                com.kwai.imsdk.internal.message.MessageUtils.updateReadStatus(seqInfo.getReadSeq(), msgFromCode101);
            }
            MessageClient.getInstance(sender).refreshMessage(msgFromCode101);
            if (msgFromCode101 != null) {
                MessageClient.getInstance(sender).deleteMessageInternal(message.getTarget(), message.getTargetType(), message.getClientSeq(), false);
                MyLog.debug("MessageUtils", "use replace msg " + message.getSeq() + " to replace msg" + msgFromCode101.getSeq());
            } else {
                MyLog.error("MessageUtils", "messageDataObj in ReplaceMsg is null.");
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.error(e);
        } catch (MessageSDKException e) {
            MyLog.error(e);
        }
    }

    /**
     * Keeps messages outside the code-100 range, with outbound status other than 2, that need a
     * receipt. All of them are queried under the first kept message's target and target type.
     */
    public static void attachReceiptStatus(List<ChatMessage> messages) {
       List<ChatMessage> messageList = io.reactivex.Observable.fromIterable(messages).filter(new io.reactivex.functions.Predicate<ChatMessage>() {
            @Override
            public boolean test(ChatMessage chatMessage) throws Exception {
                return !ResultCodes.isInCode100Range(chatMessage.getMsgType())
                        && (chatMessage.getOutboundStatus() != 2)
                        && chatMessage.receiptRequired();
            }
        }).toList().blockingGet();

        if (!CollectionUtils.isEmpty(messageList)) {
            String target = messageList.get(0).getTarget();
            int targetType = messageList.get(0).getTargetType();
            List<KwaiReceipt> kwaiReceiptList = MessageReceiptManager.getInstance().fetchReceiptStatus(target, targetType, messageList);
            if (!CollectionUtils.isEmpty(kwaiReceiptList)) {
                // Receipts are keyed by seqId; with duplicate ids the last one wins.
                Map<Long, KwaiReceipt> kwaiReceiptMap = new HashMap<>();
                for (KwaiReceipt kwaiReceipt : kwaiReceiptList) {
                    kwaiReceiptMap.put(kwaiReceipt.getSeqId(), kwaiReceipt);
                }
                for (ChatMessage chatMessage : messageList) {
                    // A message whose seq has no receipt gets null here.
                    chatMessage.setReceiptStatus(kwaiReceiptMap.get(chatMessage.getSeq()));
                }
            }
        }
    }

    /**
     * Filters a copy of the caller's list and sends receipts for messages that need one. If
     * filtering throws, the error is logged, messageList stays null and nothing is sent.
     */
    public static void sendReceipts(List<ChatMessage> chatMessages) {
        List<ChatMessage> messageList = null;
        try {
            messageList = io.reactivex.Observable.fromIterable(new ArrayList<>(chatMessages)).filter(new io.reactivex.functions.Predicate<ChatMessage>() {
                @Override
                public boolean test(ChatMessage chatMessage) throws Exception {
                    return chatMessage.receiptRequired();
                }
            }).toList().blockingGet();
        } catch (Exception e) {
            MyLog.error(e);
        }

        if (!CollectionUtils.isEmpty(messageList)) {
            MessageReceiptManager.getInstance().attachReceipts(messageList.get(0).getTarget(), messageList.get(0).getTargetType(), messageList);
        }
    }

    /**
     * Runs on the IO scheduler, so the caller's list is copied only when the task starts. Matching
     * messages go to fetchReceiptsAndNotify under the first message's target.
     */
    public static void sendReceiptsAsync(List<ChatMessage> chatMessages) {
        ThreadSchedulers.IO_SCHEDULER.scheduleDirect(() -> {
           List<ChatMessage> messageList = io.reactivex.Observable.fromIterable(new ArrayList<>(chatMessages)).filter(new io.reactivex.functions.Predicate<ChatMessage>() {
                @Override
                public boolean test(ChatMessage chatMessage) throws Exception {
                    return chatMessage.receiptRequired();
                }
            }).toList().blockingGet();

            if (!CollectionUtils.isEmpty(messageList)) {
                MessageReceiptManager.getInstance().fetchReceiptsAndNotify(messageList.get(0).getTarget(), messageList.get(0).getTargetType(), messageList);
            }
        });
    }

    /**
     * Keeps the input order and uses each message's own target type as its type.
     */
    public static Message[] toProtoMessages(List<ChatMessage> messages, boolean serverMessage) {
        List<Message> list = new ArrayList<Message>();
        for (ChatMessage message : messages) {
            list.add(toProtoMessageDetailed(message, message.getTargetType(), serverMessage));
        }
        // toArray fills this presized array and returns it.
        Message[] messageArray = new Message[list.size()];
        return list.toArray(messageArray);
    }
}
