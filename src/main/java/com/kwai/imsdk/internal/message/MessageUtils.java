/*
 * Turns server message-pull responses into ChatMessage objects, persists them, and builds the
 * matching pull requests. Both response handlers parse a packet's bytes as protobuf and convert
 * each message through toMessage. They drop placeholder messages whose placeholder is missing,
 * invalid or empty, then save the rest through saveMessagesNotifying on the MessageBiz of the
 * packet's sub-business. Only the older-message path also raises the stored maximum sequence in
 * MsgSeqCache and reports whether another pull is needed. toMessage resolves target and sender per
 * target type and, through parsePlaceHolder and toPlaceHolder, replaces a placeholder message's
 * seq with the top of its range.
 */
package com.kwai.imsdk.internal.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.MessageContent;
import com.kuaishou.proto.im.basic.User;
import com.kuaishou.proto.im.message.Message;
import com.kuaishou.proto.im.message.MessageReminder;
import com.kuaishou.proto.im.message.PullNewRequest;
import com.kuaishou.proto.im.message.PullNewResponse;
import com.kuaishou.proto.im.message.PullOldRequest;
import com.kuaishou.proto.im.message.PullOldResponse;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.data.MessagePullResult;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.model.EntryContainer;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageUtils {


    /**
     * 处理从服务端拉取老消息的响应
     */
    public static MessagePullResult processPullOldResponse(Packet packet, String target,
                                           int targetType, boolean isOnline) {
        MyLog.verbose("KwaiMessageUtils processPullOldResponse target=" + target + ", targetType=" + targetType);
        // Set when a valid placeholder starts at seq 0 or when nothing was kept; a parse or save
        // failure returns whatever was set so far, with null results.
        boolean needPullNext = false;
        List<ChatMessage> results = null;

        try {
            PullOldResponse response = PullOldResponse.parseFrom(packet.getData());
            List<ChatMessage> cachedMessages = new ArrayList<>();

            // Highest seq among kept messages; it stays -1 when none is kept, which the > 0 test
            // below screens out.
            long maxSeqId = -1;
            if (response.messages != null && response.messages.length > 0) {
                for (int i = 0; i < response.messages.length; i++) {
                    ChatMessage message = toMessage(packet.getSubBiz(), response.messages[i],
                            target, targetType);
                    if (message != null) {
                        // Placeholder-type messages are kept only with a valid, non-empty
                        // placeholder, whose max seq toMessage has already copied into the message
                        // seq; all other types are always kept.
                        if (ResultCodes.isCode100(message.getMsgType())) {
                            if (message.getPlaceHolder() != null
                                    && message.getPlaceHolder().isValid()) {
                                if (!message.getPlaceHolder().isEmpty()) {
                                    cachedMessages.add(message);
                                    maxSeqId = Math.max(maxSeqId, message.getSeq());
                                }
                                // A valid placeholder with min seq 0 asks for another pull even
                                // when it is empty and therefore not kept.
                                if (message.getPlaceHolder().getMinSeq() == 0) {
                                    needPullNext = true;
                                }
                            }
                        } else {
                            cachedMessages.add(message);
                            maxSeqId = Math.max(maxSeqId, message.getSeq());
                        }
                        // These run for every converted message, kept or not, and before the save
                        // below, so saved messages carry read status 0 and account type 0 in place
                        // of the account type from the server.
                        message.setReadStatus(0);
                        message.setAccountType(0);

                        if (response.messages[i] != null) {
                            MyLog.info("pullOldMsgResponse of:[" + i + "]",
                                    "seqId:" + response.messages[i].seq + ", contentType:" + response.messages[i].contentType);
                        }
                    }
                }
            }

            //有缓存的消息，保存消息并更新最大seq
            if (!cachedMessages.isEmpty()) {
                MessageBiz
                        .getInstance(packet.getSubBiz())
                        .saveMessagesNotifying(cachedMessages, isOnline);

                // The stored max seq only moves up: with 50 stored, a batch topping at 60 stores
                // 60, while one topping at 40 changes nothing. An existing seq info is reused so
                // its other fields survive; otherwise a fresh one is created.
                if (maxSeqId > 0 && maxSeqId > MsgSeqCache.getInstance(packet.getSubBiz()).getMaxSeq(target, targetType)) {
                    MsgSeqInfo maxSeqInfo = Optional.fromNullable(MsgSeqCache.getInstance(packet.getSubBiz())
                            .loadSeqInfo(target, targetType)).or(new MsgSeqInfo(target, targetType));
                    maxSeqInfo.setMaxSeq(maxSeqId);
                    MsgSeqCache.getInstance(packet.getSubBiz()).saveSeqInfo(maxSeqInfo);
                }
                results = cachedMessages;
            } else {
                // An empty result, including a response with no messages at all, asks the caller
                // to pull again.
                needPullNext = true;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.error(e);
        } catch (Exception e) {
            MyLog.error(e);
        }

        return new MessagePullResult(needPullNext, results);
    }

    /**
     * 处理从服务端拉取最新消息的响应
     */
    public static List<ChatMessage> processPullNewResponse(
            @NonNull Packet packet, String target, int targetType,
            boolean isOnline) {
        MyLog.verbose("KwaiMessageUtils processPullNewResponse target=" + target + ", targetType=" + targetType);
        try {
            // Unlike the older-message path, this one does not touch MsgSeqCache and leaves read
            // status at toMessage's default.
            PullNewResponse response = PullNewResponse.parseFrom(packet.getData());
            List<ChatMessage> saveMessages = parseMessages(packet.getSubBiz(),
                    target, targetType, response.messages);
            // Returns null, not an empty list, both when nothing survives parsing and when parsing
            // or saving fails.
            if (!saveMessages.isEmpty()) {
                MessageBiz
                        .getInstance(packet.getSubBiz())
                        .saveMessagesNotifying(saveMessages, isOnline);
                return saveMessages;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.error(e);
        } catch (Exception e) {
            MyLog.error(e);
        }
        return null;
    }

    /**
     * Uses the same keep rules as the older-message path, minus the min-seq check: placeholder
     * types need a valid, non-empty placeholder and other types are always kept. The first
     * argument is passed on to toMessage, and account type is reset to 0 on every converted
     * message.
     */
    private static List<ChatMessage> parseMessages(
            String mUserId, String target, int targetType,
            Message[] messages) {
        List<ChatMessage> saveMessages = new ArrayList<ChatMessage>();
        if (messages != null && messages.length > 0) {
            for (int i = 0; i < messages.length; i++) {
                ChatMessage message = toMessage(mUserId, messages[i], target,
                        targetType);
                if (message != null) {
                    if (ResultCodes.isCode100(message.getMsgType())) {
                        if (message.getPlaceHolder() != null
                                && message.getPlaceHolder().isValid()
                                && !message.getPlaceHolder().isEmpty()) {
                            MyLog.debug("parse pullNew/AroundResponse of [" + i + "]:seq=" + message.getSeq());
                            saveMessages.add(message);
                        }
                    } else {
                        saveMessages.add(message);
                    }
                    message.setAccountType(0);
                }
            }
        }
        return saveMessages;
    }

    public static void updateReadStatus(long lastReadSeq, ChatMessage message) {
        if(message != null){
            // Messages sent by the logged-in user always get read status 0. Others get 0 when
            // their seq is at or below lastReadSeq and 1 otherwise; e.g. with lastReadSeq 10, seq
            // 10 gives 0 and seq 11 gives 1. A null message is ignored.
            if (KwaiSignalManager.getInstance().getClientUserInfo() != null
                    && KwaiSignalManager.getInstance().getClientUserInfo().getUserId() != null
                    && KwaiSignalManager.getInstance().getClientUserInfo().getUserId().equals(message.getSender())) {
                message.setReadStatus(0);
            }else {
                if (message.getSeq() <= lastReadSeq) {
                    message.setReadStatus(0);
                } else {
                    message.setReadStatus(1);
                }
            }
        }
    }

    public static final PullOldRequest buildPullOldRequest(long msgSeqId,
                                              long startSeqId,
                                              int limit,
                                              @NonNull String target,
                                              int targetType) {
        PullOldRequest data = new PullOldRequest();
        // Target type 0 sends a User built from the client app id and the target parsed as a long,
        // so a non-numeric target throws NumberFormatException. Types 4 and 5 send the target as a
        // string, and any other type sets no target.
        switch (targetType) {
            case 0: {
                User targetUser = new User();
                targetUser.appId = KwaiSignalManager.getInstance()
                        .getClientAppInfo().getAppId();
                targetUser.uid = Long.parseLong(target);
                data.targetUser = targetUser;
                break;
            }
            case 4:
                data.strTarget = target;
                break;
            case 5:
                data.strTarget = target;
                break;
            default:
                break;
        }
        // A msgSeqId of -1 or below leaves the request field at its default.
        if (msgSeqId > -1) {
            data.msgSeqId = msgSeqId;
        }
        data.limit = limit;
        data.startSeqId = startSeqId;

        return data;
    }

    public static final PullNewRequest buildPullNewRequest(long seq, int limit, String target,
                                                                 int targetType) {
        PullNewRequest data = new PullNewRequest();
        switch (targetType) {
            case 0: {
                User targetUser = new User();
                targetUser.appId = KwaiSignalManager.getInstance()
                        .getClientAppInfo().getAppId();
                targetUser.uid = Long.parseLong(target);
                data.targetUser = targetUser;
                break;
            }
            case 4:
                data.strTarget = target;
                break;
            case 5:
                data.strTarget = target;
                break;
            default:
                break;
        }

        // A negative seq is clamped to 0 before it is sent.
        if (seq < 0) {
            seq = 0;
        }

        data.limit = limit;
        data.seq = seq;
        return data;
    }

    /**
     * 将pb结构的消息体，转换为ChatMessage
     */
    public static final ChatMessage toMessage(String userId,
                                              Message messagePb, String target,
                                              int targetType) {
        ChatMessage message = null;
        if (messagePb != null) {
            // Each converted message gets a fresh local id from the sub-business's MessageBiz; a
            // null pb gives null.
            message = new ChatMessage(MessageBiz
                    .getInstance(userId).generateId());

            switch (targetType) {
                case 0: {
                    User to = messagePb.toUser;
                    User from = messagePb.fromUser;

                    String currentAccountId = KwaiSignalManager.getInstance()
                            .getClientUserInfo().getUserId();
                    // For target type 0 the peer is the first of: strTarget if set and not the
                    // current user, the recipient uid if positive and not the current user, else
                    // the sender uid if positive. E.g. current user 100, recipient 100, sender 200
                    // and an empty strTarget give target "200". If none applies, the target stays
                    // unset until the fallback below.
                    if (!TextUtils.isEmpty(messagePb.strTarget)
                            && !TextUtils.equals(messagePb.strTarget, currentAccountId)) {
                        message.setTarget(messagePb.strTarget);
                    } else if (to != null && to.uid > 0
                            && !TextUtils.equals(String.valueOf(to.uid), currentAccountId)) {
                        message.setTarget(String.valueOf(to.uid));
                    } else if (messagePb.fromUser != null && messagePb.fromUser.uid > 0) {
                        message.setTarget(String.valueOf(from.uid));
                    } else {
                        MyLog.warn("MessagePb to=" + to + ", from=" + from + ", strTarget=" + messagePb.strTarget);
                    }

                    if (from != null) {
                        message.setSender(String.valueOf(from.uid));
                    }
                    break;
                }
                case 4:
                    message.setTarget(messagePb.strTarget);
                    if (messagePb.fromUser != null) {
                        message.setSender(String.valueOf(messagePb.fromUser.uid));
                    }
                    break;
                case 5:
                    message.setTarget(messagePb.strTarget);
                    if (messagePb.fromUser != null) {
                        message.setSender(String.valueOf(messagePb.fromUser.uid));
                    }
                    break;
                default:
                    break;
            }
            message.setTargetType(targetType);
            message.setSeq(messagePb.seq);
            message.setClientSeq(messagePb.clientSeq);
            message.setSentTime(messagePb.timestamp);
            message.setOutboundStatus(0);
            message.setMsgType(messagePb.contentType);
            message.setReadStatus(0);
            message.setUnknownTips(messagePb.unknownTips);
            // The local sort seq takes the server seq before a placeholder can replace seq further
            // down.
            message.setLocalSortSeq(messagePb.seq);
            message.setPriority(messagePb.priority);
            message.setCategoryId(messagePb.categoryId);
            if(messagePb.reminders != null){
                EntryContainer container = new EntryContainer();
                // Every reminder is tied to the message's server seq and keeps its own type,
                // target id as a string, start and length.
                for (MessageReminder reminderPb : messagePb.reminders.items) {
                    Reminder reminder = new Reminder();
                    reminder.type = reminderPb.type;
                    reminder.messageSeq = messagePb.seq;
                    reminder.targetId = String.valueOf(reminderPb.targetId);
                    reminder.start = reminderPb.start;
                    reminder.length = reminderPb.length;
                    container.reminders.add(reminder);
                }
                message.setReminders(container);
            }
            if(messagePb.extra != null){
                message.setExtra(messagePb.extra);
            }
            if (messagePb.content != null) {
                message.setContentBytes(messagePb.content);
            }

            // Placeholder messages take their seq from the parsed range's max seq and keep the
            // server seq when the content cannot be parsed. Other types in the same range get a
            // one-seq placeholder at their own seq.
            if (ResultCodes.isCode100(message.getMsgType())) {
                MessagePlaceHolder placeHolder = parsePlaceHolder(messagePb.content);
                message.setPlaceHolder(placeHolder);
                if (message.getPlaceHolder() != null) {
                    message.setSeq(message.getPlaceHolder().getMaxSeq());
                }
            } else if (ResultCodes.isInCode100Range(message.getMsgType())) {
                message.setPlaceHolder(new MessagePlaceHolder(
                        message.getSeq(), message.getSeq()));
            }

            // For these types the sender is overwritten with a fixed constant, replacing any
            // sender set above.
            if (ResultCodes.isCodeHundred(message.getMsgType())) {
                message.setSender(String.valueOf(-9527L));
            }
            message.setText(messagePb.text);

            // The caller's target is used only when none was resolved from the pb.
            if (TextUtils.isEmpty(message.getTarget())) {
                message.setTarget(target);
            }

            // 如果impactUnread为0，则不计入未读数计算
            if (messagePb.notImpactUnread) {
                message.setImpactUnread(0);
            } else {
                message.setImpactUnread(1);
            }
            // 回执 消息
            if (messagePb.receiptRequired) {
                message.setReceiptRequired(1);
            } else {
                message.setReceiptRequired(0);
            }
            message.setAccountType(messagePb.accountType);
            message.setNotCreateSession(messagePb.notCreateSession);
        }
        return message;
    }

    public static final MessagePlaceHolder parsePlaceHolder(byte[] content) {
        // Returns null for null content, and for content that fails to parse as a PlaceHolder
        // after logging the error.
        if (content != null) {
            try {
                return toPlaceHolder(MessageContent.PlaceHolder.parseFrom(content));
            } catch (InvalidProtocolBufferNanoException e) {
                MyLog.error(e);
            }
        }
        return null;
    }

    /**
     * Copies min and max seq; a null pb gives null.
     */
    public static final MessagePlaceHolder toPlaceHolder(MessageContent.PlaceHolder placeHolderPb) {
        MessagePlaceHolder placeHolder = null;
        if (placeHolderPb != null) {
            placeHolder = new MessagePlaceHolder();
            placeHolder.setMinSeq(placeHolderPb.minSeq);
            placeHolder.setMaxSeq(placeHolderPb.maxSeq);
        }
        return placeHolder;
    }
}
