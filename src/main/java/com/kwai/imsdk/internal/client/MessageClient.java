/*
 * Connects one account's local message and conversation storage with synchronous requests to the
 * message server. Local operations insert, update, query and delete messages and conversations
 * through MessageBiz, ConversationBiz and MsgSeqCache. Remote operations encode a protobuf nano
 * request, pick a command string from the target type (0, 4 or 5), send it with sendSync, and then
 * write the reply back into the local store. RecentIdTracker is state shared across these calls: a
 * clientSeq is marked active while its message is being inserted or sent, and canDeleteLocally
 * refuses a local-only delete while it stays active. Cached max and read seqs decide the seq
 * values given to new messages, when a send triggers a pull of missed messages, and what range gap
 * filling asks for.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.group.nano.GroupsGetResponse;
import com.kuaishou.proto.im.group.nano.GroupMember;
import com.kuaishou.proto.im.group.nano.GroupMemberListResponse;
import com.kuaishou.proto.im.message.ChatSession;
import com.kuaishou.proto.im.message.DeleteMessageRequest;
import com.kuaishou.proto.im.message.ForwardResponse;
import com.kuaishou.proto.im.message.ForwardMessage;
import com.kuaishou.proto.im.message.Message;
import com.kuaishou.proto.im.message.PullOldRequest;
import com.kuaishou.proto.im.message.RecallRequest;
import com.kuaishou.proto.im.message.ReceiptEntry;
import com.kuaishou.proto.im.message.ReceiptRequest;
import com.kuaishou.proto.im.message.MessageReceipt;
import com.kuaishou.proto.im.message.SendMessageResponse;
import com.kuaishou.proto.im.message.SessionRemoveRequest;
import com.kwai.chat.components.common.global.GlobalContext;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.client.LinkResultCode;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.client.MessageException;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.internal.SizeInfo;
import com.kwai.imsdk.internal.biz.ConversationBiz;
import com.kwai.imsdk.internal.biz.GroupBiz;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.data.ImResult;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.SendMsgResult;
import com.kwai.imsdk.internal.data.MessagePullResult;
import com.kwai.imsdk.internal.db.KwaiMsgDao;
import com.kwai.imsdk.internal.event.ClearUnreadCountEvent;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.message.MessageManager;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.message.RecentIdTracker;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.SessionUtil;
import com.kwai.imsdk.internal.utils.GroupInfoConverter;
import com.kwai.imsdk.msg.ChatMessage;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

/**
 * The constructor is private, so callers obtain an instance through getInstance, which hands the
 * accountId to the BizDispatcher below.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MessageClient {

    /**
     * Selects which per-account instance of MessageBiz, ConversationBiz, MsgSeqCache,
     * MessageManager, GroupClient and KwaiSignalManager every method here uses.
     */
    private final String accountId;

    /**
     * Any caching of clients per account is BizDispatcher's behaviour; this subclass only says how
     * a new client is built for an accountId.
     */
    private static final BizDispatcher<MessageClient> instances = new BizDispatcher<MessageClient>() {

        @Override
        protected MessageClient create(String accountId) {
            return createClient(accountId);
        }

        protected MessageClient createClient(String accountId) {
            return new MessageClient(accountId);
        }
    };

    public static MessageClient getInstance(String accountId) {
        return instances.get(accountId);
    }

    private Map<String, Long> lastSeqByTarget = new HashMap<>();

    private MessageClient(String accountId) {
        this.accountId = accountId;
    }

    public Conversation getConversation(String target, int targetType) throws Exception {
        return ConversationBiz.getInstance(accountId).getConversation(target, targetType);
    }

    /**
     * Returns (hasMore, page). ConversationBiz is asked for one row more than limit, and an extra
     * row is how another page is detected. For example, with limit 20, a result of 21 rows returns
     * the first 20 and true, while 15 rows returns all 15 and false. When no user is logged in the
     * result is true with an empty list.
     */
    @NonNull
    public final Pair<Boolean, List<Conversation>> getConversationsOrderByTime(int categoryId, long beforeTime,
                                                                 int scene, int limit, boolean notifyNow) {
        List<Conversation> sessions;
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.warn("MessageClient getConversationsOrderByTime cancel id <=0");
            return new Pair<>(true, new ArrayList<Conversation>());
        } else {
            sessions = ConversationBiz.getInstance(accountId).getPagedConversations(categoryId, beforeTime, scene,
                    Math.max(limit, limit + 1), notifyNow);
            // If ConversationBiz returns null, that null is passed through as the list, paired
            // with false.
            if (sessions != null && sessions.size() > limit) {
                // subList is a view backed by the fetched list, not a separate copy.
                List<Conversation> imSessions = sessions.subList(0, limit);
                return new Pair<>(true, imSessions);
            } else {
                return new Pair<>(false, sessions);
            }
        }
    }


    /**
     * 查询优先级比某个优先级大的会话列表
     */
    public final List<Conversation> getPriorityConversations(int categoryId,
                                                      int priority, int scene) {
        List<Conversation> imSessions;
        // Without a logged-in user, an empty list is returned and ConversationBiz is never
        // queried.
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.warn("MessageClient getGePriorityConversations cancel id <=0");
            return new ArrayList<>();
        } else {
            imSessions = ConversationBiz.getInstance(accountId).getConversationsAtLeastPriority(categoryId,
                    priority, scene);
            return imSessions;
        }
    }

    /**
     * 查询优先级等于某个值的会话列表
     */
    public final List<Conversation> getEqualPriorityConversations(int categoryId, int priority, int scene) {
        List<Conversation> imSessions;
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.warn("MessageClient getEqualPriorityConversations cancel id <=0");
            return new ArrayList<>();
        } else {
            // This equal-priority query is served by ConversationBiz.getTopConversations with the
            // same arguments.
            imSessions = ConversationBiz.getInstance(accountId).getTopConversations(categoryId,
                    priority, scene);
            return imSessions;
        }
    }

    /**
     * Fills in a locally created message and stores it without sending it. It gets a new id, the
     * current user as sender, read status 0, outbound status 2, impactUnread 0 and priority -1,
     * plus the current time if no sent time was given. Seq and localSortSeq are the cached max seq
     * plus one: a cached max of 40 gives seq 41 (if the marker value was left) and localSortSeq
     * 41. Returns the message on success, or null if the save did not return a positive id.
     */
    public final ChatMessage insertMessage(ChatMessage message, boolean needUpdateConversation) {
        message.setId(MessageBiz.getInstance(accountId).generateId());
        message.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
        message.setReadStatus(0);
        message.setOutboundStatus(2);
        message.setImpactUnread(0);
        //若外部没有设置clientseq，使用本地的id来代替。
        if (message.getClientSeq() == -2147389650l) {
            message.setClientSeq(message.getId());
        }
        if (message.getSentTime() <= 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        message.setPriority(-1);
        // The cached max seq is only read here; unlike insertMessages, this method does not
        // advance the cache after saving.
        long maxSeq = MsgSeqCache.getInstance(accountId).getMaxSeq(message.getTarget(),
                message.getTargetType());
        if (message.getSeq() == -2147389650l) {
            message.setSeq(maxSeq + 1);
        }
        //自己触发的消息给一个localSortSeq
        RecentIdTracker.getInstance().markActiveNow(message.getClientSeq());
        // With no cached seq (max 0), seq still becomes 1 when it was unset, but localSortSeq
        // keeps whatever value the message already had.
        if (maxSeq > 0) {
            message.setLocalSortSeq(maxSeq + 1);
        }
        // A positive returned id counts as success; zero or negative takes the failure branch.
        long insert = MessageBiz.getInstance(accountId).saveMessageReturningId(message, needUpdateConversation);
        if (insert > 0) {
            final ChatMessage sentMessage = message;
            // The timer emits once after 15 seconds and then completes, and only onComplete acts,
            // releasing the active mark. The subscription is not kept, so it always runs to the
            // end and cannot be cancelled.
            Observable.timer(15 * 1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long value) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            RecentIdTracker.getInstance().unmarkActive(sentMessage.getClientSeq());
                        }
                    });
            return message;
        } else {
            // On a failed save the mark is released immediately so that the clientSeq does not
            // block local deletion.
            RecentIdTracker.getInstance().unmarkActive(message.getClientSeq());
            return null;
        }
    }


    /**
     * 批量插入消息，将参数消息批量保存在本地，并不会发送给消息服务器。
     *
     * @param needUpdateConversation 是否需要更新会话
     * @return 返回插入成功的消息列表
     */
    public final List<ChatMessage> insertMessages(String target, int targetType, List<ChatMessage> messages, boolean needUpdateConversation) {
        // A null or empty list skips all work and is returned as given.
        if (!CollectionUtils.isEmpty(messages)) {
            // A single generateId call seeds consecutive ids for the non-null entries: a start of
            // 1000 gives 1000, 1001, 1002.
            long msgId = MessageBiz.getInstance(accountId).generateId();
            MsgSeqInfo seqInfo = MsgSeqCache.getInstance(accountId).loadSeqInfo(target, targetType);
            // When no seq info is cached, seq stays 0, which leaves every localSortSeq untouched
            // below.
            long seq = 0;
            if (seqInfo != null) {
                seq = seqInfo.getMaxSeq();
            }
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                if (message != null) {
                    message.setId(msgId++);
                    message.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
                    message.setReadStatus(0);
                    message.setOutboundStatus(2);
                    message.setImpactUnread(0);
                    //若外部没有设置clientseq，使用本地的id来代替。
                    if (message.getClientSeq() == -2147389650l) {
                        message.setClientSeq(message.getId());
                    }
                    if (message.getSentTime() <= 0) {
                        message.setSentTime(System.currentTimeMillis());
                    }
                    message.setPriority(-1);
                    if (message.getSeq() == -2147389650l) {
                        // Every message whose seq still holds the marker gets the same value, the
                        // cached max itself rather than max plus one: with a cached max of 50, all
                        // such messages get seq 50.
                        message.setSeq(seq);
                    }
                    //自己触发的消息给一个localSortSeq
                    RecentIdTracker.getInstance().markActiveNow(message.getClientSeq());
                    // localSortSeq uses the list index, so gaps from null entries stay. Example:
                    // seq 50 with three messages gives 51, 52 and 53. No value is set when there
                    // is no cached seq.
                    if (seq > 0) {
                        message.setLocalSortSeq(seq + i + 1);
                    }
                    final ChatMessage finalMessage = message;
                    // Each non-null message gets its own 15-second release timer, started before
                    // the batch is saved. If the save fails, the mark is released at once in the
                    // catch block, and the timer releases it a second time later.
                    Observable.timer(15 * 1000, TimeUnit.MILLISECONDS)
                            .subscribe(new Observer<Long>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Long value) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    RecentIdTracker.getInstance().unmarkActive(finalMessage.getClientSeq());
                                }
                            });
                }
            }

            try {
                // The whole batch is saved in one call; any exception it throws sends control to
                // the catch block, and then the seq cache is left unchanged.
                MessageBiz.getInstance(accountId).saveMessagesOrThrow(messages, needUpdateConversation);
                if (seqInfo != null) {
                    // The cache advances by the list size, with null entries counted: a max of 50
                    // and three entries gives 53. Math.max keeps a larger value if another writer
                    // raised the cache in the meantime. Nothing is advanced when no seq info
                    // existed.
                    seqInfo.setMaxSeq(Math.max(seq + messages.size(), seqInfo.getMaxSeq()));
                    MsgSeqCache.getInstance(accountId).saveSeqInfo(seqInfo);
                }
            } catch (Exception e) {
                for (ChatMessage m : messages) {
                    if (m != null) {
                        RecentIdTracker.getInstance().unmarkActive(m.getClientSeq());
                    }
                }
                MyLog.error(e);
                // On failure the caller receives an immutable empty list rather than the partly
                // filled input.
                messages = Collections.emptyList();
            }
        }

        // On success the same list instance is returned, with its messages filled in place.
        return messages;
    }

    public final boolean updateMessage(ChatMessage message) {
        return MessageBiz.getInstance(accountId).updateMessage(message);
    }

    public final boolean updateMessageWithFlag(ChatMessage message, boolean needUpdateConversation) {
        return MessageBiz.getInstance(accountId).updateMessage(message, needUpdateConversation);
    }

    /**
     * Updates the stored copy of a message found by seq, clientSeq, target, targetType and sender.
     * The first match supplies the id and localSortSeq, so the update overwrites that row while
     * keeping its sort position. impactUnread is forced to 0 unless the stored row had 1. Returns
     * false without writing anything when nothing matches.
     */
    public final boolean refreshMessage(ChatMessage message) {
        boolean refresh = false;
        List<ChatMessage> list = MessageBiz.getInstance(accountId).queryMessagesBySeq(message.getSeq(),
                message.getClientSeq(), message.getTarget(), message.getTargetType(), message.getSender());
        if (!CollectionUtils.isEmpty(list)) {
            message.setId(list.get(0).getId());
            message.setLocalSortSeq(list.get(0).getLocalSortSeq());
            if (list.get(0).getImpactUnread() != 1) {
                message.setImpactUnread(0);
            }
            refresh = MessageBiz.getInstance(accountId).updateMessage(message);
        }
        return refresh;
    }

    /**
     * 向服务器发送消息
     *
     * @return 发送结果。
     */
    public final SendMsgResult sendMessage(ChatMessage message, ObservableEmitter<SizeInfo> observer) {
        // force is false here, so the message is sent without being saved first.
        return sendMessage(message, false, observer);
    }

    /**
     * 向服务器发送消息
     *
     * @param force 为true时先将消息入库
     * @return 发送结果。
     */
    public SendMsgResult sendMessage(ChatMessage message, boolean force, ObservableEmitter<SizeInfo> observer) {
        // The target type is taken from the message, and the from value sent to the server is
        // always 0 on this public path.
        return sendMessageInternal(message, message.getTargetType(), 0, force, observer);
    }

    /**
     * 删除消息。
     * 可能仅删除本地消息，也可能通过服务器真正删除。
     * 若是真正删除，则成功失败的标志位以返回值为准。
     *
     * @return 是否删除成功
     * @throws MessageSDKException 若果是真正删除消息，会有这个异常抛出
     */
    public boolean deleteMessage(String target, int targetType, long clientSeq)
            throws MessageSDKException {
        // Always asks the store to notify about the change.
        return deleteMessageInternal(target, targetType, clientSeq, true);
    }

    /**
     * A clientSeq with no stored message returns false and sends no request. Otherwise there are
     * two paths, local-only or deleted on the server; both end in markMessageRecalled, but the
     * server path does so only after the server accepts the request.
     */
    public final boolean deleteMessageInternal(String target, int targetType, long clientSeq, boolean notify)
            throws MessageSDKException {
        boolean result = false;
        ChatMessage message = MessageBiz.getInstance(accountId).getMessageByClientSeq(target, targetType, clientSeq);
        if (message != null) {
            if (canDeleteLocally(message, clientSeq)) {
                Log.d("MessageClient", "local delete: clientSeq=" + message.getClientSeq() + " seq=" + message.getSeq());
                result = MessageBiz.getInstance(accountId)
                        .markMessageRecalled(target, message.getTargetType(), clientSeq, message.getSeq(), notify);
            } else {
                Log.d("MessageClient", "real delete: clientSeq=" + message.getClientSeq() + " seq=" + message.getSeq());
                // The server identifies the message by its server seq, not by clientSeq.
                Packet packet = sendDeleteRequest(target, targetType, message.getSeq(), 5 * 1000);
                // Only code 0 counts as accepted. A non-zero code, including the 1004 that
                // sendDeleteRequest returns for an unsupported target type, is turned into a
                // MessageSDKException.
                if (packet != null && packet.getCode() == 0) {
                    result = MessageBiz.getInstance(accountId)
                            .markMessageRecalled(target, message.getTargetType(), clientSeq, message.getSeq(), notify);
                } else {
                    if (packet != null) {
                        throw new MessageSDKException(packet.getCode(), packet.getMessage());
                    } else {
                        // A null packet means no reply came back, and it is reported as
                        // NO_NETWORK.
                        throw new MessageSDKException(MessageSDKErrorCode.ERROR.NO_NETWORK.code,
                                MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Local-only delete applies to the current user's own message with outbound status 2 that is
     * not marked active. A type that ResultCodes puts in the 100 range also qualifies,
     * whatever its sender or status.
     */
    private boolean canDeleteLocally(ChatMessage message, long clientSeq) {
        return (message.getSender().equals(
                KwaiSignalManager.getInstance().getClientUserInfo().getUserId())
                && message.getOutboundStatus() == 2
                && !RecentIdTracker.getInstance().isActive(clientSeq))
                || ResultCodes.isInCode100Range(message.getMsgType());
    }

    /**
     * Works only on local data: it calls MessageBiz.deleteMessages for the conversation and passes
     * setRead through, with no server request.
     */
    public final boolean updateConversationFlag(String target, int targetType, boolean setRead)
            throws Exception {
        return MessageBiz.getInstance(accountId).deleteMessages(target, targetType, setRead);
    }

    /**
     * Type 6 conversations are removed locally only. Every other type first sends a SessionRemove
     * request, and the local row is deleted only if the server returns code 0. A failed or missing
     * reply returns false rather than throwing.
     */
    public final boolean removeConversation(String target, int targetType, int onSessionFlagCode, boolean setRead)
            throws Exception {
        boolean result = false;
        List<Pair<Integer, String>> chatList = new ArrayList<>();
        chatList.add(Pair.create(targetType, target));
        // sendRemoveSessionRequest would answer type 6 with error 1004, so this branch is the only
        // way such conversations get removed.
        if (targetType == 6) {
            result = ConversationBiz.getInstance(accountId).bulkDelete(chatList);
        } else {
            Packet packet = sendRemoveSessionRequest(target, targetType, onSessionFlagCode, setRead);
            if (packet != null && packet.getCode() == 0) {
                // With setRead the server is also told not to keep messages (keepMessages is the
                // inverse of setRead), and the local messages are deleted to match.
                if (setRead) {
                    MessageBiz.getInstance(accountId).deleteMessages(target, targetType, false);
                }
                result = ConversationBiz.getInstance(accountId).bulkDelete(chatList);
            }
        }
        return result;
    }

    /**
     * The ClearUnreadCountEvent is posted before the read ack is attempted, so subscribers see it
     * even if MessageManager decides no ack is needed.
     */
    public final void postConversationEvent(String chatId, int chatType, boolean needPostEvent) {
        EventBus.getDefault().post(new ClearUnreadCountEvent(chatId, chatType));
        MessageManager.getInstance(accountId).sendReadAckIfNeeded(chatId, chatType, needPostEvent);
    }

    /**
     * The two seq-ordered readers pass msgType -1, which queryMessages treats as "any type", and
     * sort with SEQ_ID_PROPERTIES. The clientSeq-ordered readers keep the caller's msgType and
     * sort with SORT_PROPERTIES. The Desc variants only flip the desc flag.
     */
    public final List<ChatMessage> getMessagesOrderBySeq(String target, int targetType, long seq,
                                                           int count) {
        return queryMessages(target, targetType, -1, seq, count, MessageBiz.SEQ_ID_PROPERTIES,
                false);
    }

    public final List<ChatMessage> getMessagesOrderByClientSeq(String target, int targetType, int msgType,
                                                                 long clientSeq, int count) {
        return queryMessages(target, targetType, msgType, clientSeq, count,
                MessageBiz.SORT_PROPERTIES, false);
    }

    public final List<ChatMessage> getMessagesOrderBySeqDesc(String target, int targetType, long maxSeq,
                                                               int size) {
        return queryMessages(target, targetType, -1, maxSeq, size, MessageBiz.SEQ_ID_PROPERTIES,
                true);
    }

    public final List<ChatMessage> getMessagesOrderByClientSeqDesc(String target, int targetType, int msgType,
                                                                     long maxClientSeq, int size) {
        return queryMessages(target, targetType, msgType, maxClientSeq, size,
                MessageBiz.SORT_PROPERTIES, true);
    }

    /**
     * 获取消息列表.
     *
     * @param target     会话id
     * @param targetType    会话类型
     * @param pos        clientSeq 或 seq
     * @param count      获取个数
     * @param properties {@link KwaiMsgDao.Properties} 排序方式
     * @param desc       true：倒序；false：正序。
     * @return 根据 pos 和 count 得到可获得的消息 list，可能为空。
     */
    private List<ChatMessage> queryMessages(String target, int targetType, int msgType,
                                                     long pos, int count, Property[] properties,
                                                     boolean desc) {
        List<ChatMessage> messages;

        // The IllegalStateException is only logged, to record a stack trace; the caller still gets
        // an empty list.
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.error("MessageClient", " getLocalKwaiMsgOrderBySeq cancel uid <=0", new IllegalStateException());
            return new ArrayList<>();
        }

        // A pos of 0 or less means there is no anchor. Type queries then run without a seq, and
        // getMessagesAround is given 0. For example, pos 0, msgType -1 and count 20 becomes
        // getMessagesAround(target, targetType, 0, 20, desc, properties). Note that
        // getMessagesAround takes desc before properties.
        if (pos <= 0) {
            if (msgType != -1) {
                messages = MessageBiz.getInstance(accountId).getMessagesByType(target, targetType, msgType, count, properties, desc);
            } else {
                messages = MessageBiz.getInstance(accountId).getMessagesAround(target, targetType, 0, count, desc, properties);
            }
        } else {
            if (msgType != -1) {
                messages = MessageBiz.getInstance(accountId).getMessagesByTypeAndSeq(target, targetType,
                        pos, msgType, count, properties, desc);
            } else {
                messages = MessageBiz.getInstance(accountId).getMessagesAround(target, targetType, pos, count, desc,
                        properties);
            }
        }
        return messages;
    }

    /**
     * 获取旧消息
     */
    public MessagePullResult pullMessages(long minSeq, long maxSeq, int count, @NonNull String targetId, int targetType) {
        // Results are distinguished by code: 1 with an empty list when maxSeq is not positive (no
        // network access at all), and -1 when there is no network or no usable reply. Otherwise
        // the reply is parsed into messages.
        if (maxSeq <= 0) {
            return new MessagePullResult(1, Collections.<ChatMessage>emptyList());
        }
        if (!NetworkUtils.checkNetwork(KwaiSignalManager.getInstance().getApplication())) {
            return new MessagePullResult(-1, Collections.<ChatMessage>emptyList());
        } else {
            if (count <= 0) {
                // A non-positive count falls back to 10 messages.
                count = 10;
            }
            Packet packet = sendPullOldRequest(minSeq, maxSeq, count, targetId, targetType, 5 * 1000);
            if (packet != null && packet.getData() != null) {
                // Fully qualified because the imported MessageUtils is a different class with the
                // same simple name. The false flag here differs from the true used for gap pulls
                // during a send.
                return com.kwai.imsdk.internal.message.MessageUtils.processPullOldResponse(packet, targetId, targetType, false);
            } else {
                return new MessagePullResult(-1, Collections.<ChatMessage>emptyList());
            }
        }
    }

    /**
     * 获取新消息
     *
     * @param targetId    会话
     * @param minClientSeq 最小消息序列号
     * @param count      发起拉取消息个数
     */
    public final List<ChatMessage> pullNewMessages(String targetId, int targetType, long minClientSeq,
                                                     int count) {
        // A non-positive count falls back to 10 messages.
        if (count <= 0) {
            count = 10;
        }

        //发送同步消息请求
        Packet packet = sendPullNewRequest(minClientSeq, count, targetId, targetType, 5 * 1000);

        // Any non-null reply, even one with an error code, goes to processPullNewResponse. A null
        // reply returns null rather than an empty list, so callers must check for null.
        if (packet != null) {
            return com.kwai.imsdk.internal.message.MessageUtils.processPullNewResponse(packet, targetId, targetType, true);
        }
        return null;
    }

    /**
     * 检查是否有消息的gap，有的话进行补齐
     */
    public final void fillMessageGap(String target, int targetType, int count) {
        // A non-positive count falls back to 20 messages.
        if (count <= 0) {
            count = 20;
        }
        Conversation conversation = ConversationBiz.getInstance(accountId)
                .getConversation(target, targetType);
        // Reads the newest count local messages in descending seq order (clientSeq breaks ties),
        // so index 0 holds the highest seq and the last element the lowest.
        List<ChatMessage> kwaiMsgs =
                MessageBiz.getInstance(accountId).getMessagesAround(target,
                        targetType, Long.MAX_VALUE, count, true, KwaiMsgDao.Properties.Seq,
                        KwaiMsgDao.Properties.ClientSeq);
        // With unread messages and at least two local ones, a hole inside the local range is
        // pulled first. For example, seqs 30, 29, 25 … 11 give a pull of (11, 30). If the range is
        // continuous but the cached max seq is 35 while the newest local seq is 30, the pull is
        // (30, 35). With zero or one local message, the pull covers 0 to Long.MAX_VALUE.
        if (conversation != null && conversation.getUnreadCount() > 0) {
            if (kwaiMsgs != null && kwaiMsgs.size() > 1) {//已经有本地消息
                if (!MessageBiz.getInstance(accountId).isSeqContinuous(kwaiMsgs)) {
                    MessageManager.getInstance(accountId).autoPullOldMessages(kwaiMsgs.get(kwaiMsgs.size() - 1).getSeq(),
                            kwaiMsgs.get(0).getSeq(), target, targetType, count);
                } else if (MsgSeqCache.getInstance(accountId)
                        .loadSeqInfo(target, targetType) != null && MsgSeqCache.getInstance(accountId)
                        .loadSeqInfo(target, targetType).getMaxSeq() > kwaiMsgs.get(0).getSeq()) {
                    MessageManager.getInstance(accountId)
                            .autoPullOldMessages(kwaiMsgs.get(0).getSeq(), MsgSeqCache.getInstance(accountId)
                                    .loadSeqInfo(target, targetType).getMaxSeq(), target, targetType, count);
                }
            } else {//本地没有消息，未读数大于0，从服务器获取
                MessageManager.getInstance(accountId)
                        .autoPullOldMessages(0, Long.MAX_VALUE, target, targetType, count);
            }
        } else {
            // With no conversation or no unread count, a pull happens only when there is at most
            // one local message.
            if (kwaiMsgs == null || kwaiMsgs.size() <= 1) {
                MessageManager.getInstance(accountId)
                        .autoPullOldMessages(0, Long.MAX_VALUE, target, targetType, count);
            }
        }
    }

    @WorkerThread
    public Pair<Integer, String> getSyncStatus() {
        // Returns whatever syncSessionList reports. The WorkerThread annotation marks this method
        // as unsuitable for the main thread.
        return MessageManager.getInstance(accountId).syncSessionList();
    }

    /**
     * 把符合条件的conversation 插入到会话表中，updateTime会被更新为当前时间
     * <p>
     * 如果符合条件的已经存在，那么只会更新其updateTime字段
     * 注意：如果是群聊，要确保自己已经在群里了
     */
    @WorkerThread
    public @NonNull
    Conversation updateConversation(Conversation conversation, boolean lastRequester)
            throws Exception {
        // Three cases. An existing conversation is rewritten from the caller's object with a fresh
        // updatedTime. A new one is created only when lastRequester is true and the permission
        // check passes, with defaults filled in. A new one with lastRequester false leaves
        // conversation null and ends in the -1 exception. Bad input throws -113, and a denied
        // permission throws -114.
        if (conversation == null) {
            throw new MessageException(-113,
                    "Conversation nonnull");
        }
        final String target = conversation.getTarget();
        final int targetType = conversation.getTargetType();
        Conversation oldConversation;
        if (TextUtils.isEmpty(target) || !SessionUtil.isSyncableType(targetType)) {
            throw new MessageException(-113,
                    "updateConversation nonnull");
        }
        oldConversation = ConversationBiz.getInstance(accountId).getConversation(target, targetType);
        List<Conversation> imSessionList = new ArrayList<>();
        if (oldConversation != null) {
            conversation.setUpdatedTime(System.currentTimeMillis());
        } else if (lastRequester) {
            if (!checkConversationPermission(target, targetType)) {
                throw new MessageException(-114,
                        "无权创建此会话.");
            } else {
                //设置所有默认值
                if (conversation.getPriority() == -2147389650l) {
                    conversation.setPriority(0);
                }
                if (conversation.getAccountType() == -2147389650l) {
                    conversation.setAccountType(0);
                }
                if (conversation.getCategoryId() == -2147389650l) {
                    conversation.setCategoryId(0);
                }
                if (conversation.getUnreadCount() == -2147389650l) {
                    conversation.setUnreadCount(0);
                }
                conversation.setMuted(false);
                conversation.setUpdatedTime(System.currentTimeMillis());
                KwaiConversationManager.getInstance(accountId).toDbRecord(conversation);
            }
        } else {
            conversation = oldConversation;
        }
        if (conversation != null) {
            // If bulkInsert returns false, control falls through to the generic -1 exception.
            if (ConversationBiz.getInstance(accountId).bulkInsert(Collections.singletonList(conversation), true)) {
                return conversation;
            }
        }
        throw new MessageException(-1,
                "unexpected exception.");
    }

    /**
     * For target types that ResultCodes.isFour accepts, permission means the current user id
     * equals the string form of some member's uid in the group member list fetched from the
     * server. In that case the group details are also fetched and stored locally before returning.
     * All other types are allowed only when ResultCodes.isZero accepts them.
     */
    private boolean checkConversationPermission(String target, int targetType) throws MessageException {
        boolean hasPermission = false;
        if (ResultCodes.isFour(targetType)) {
            try {
                // blockingGet makes this call wait for the member scan. An empty member array
                // gives false.
                hasPermission = Observable.fromArray(
                        GroupClient.getInstance(accountId).getGroupMembers(target)
                                .getResponse().members)
                        .any(new Predicate<GroupMember>() {
                            @Override
                            public boolean test(GroupMember groupMemberInfo) throws Exception {
                                return TextUtils.equals(String.valueOf(groupMemberInfo.user.uid),
                                        KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
                            }
                        }).blockingGet();
                if (hasPermission) {
                    GroupsGetResponse groupInfoResponse = GroupClient.getInstance(accountId)
                            .getGroupsByIds(Collections.singletonList(target)).getResponse();
                    GroupBiz.getInstance(accountId)
                            .insertGroups(GroupInfoConverter.toGroupInfoList(groupInfoResponse.groups), false);
                }
            } catch (NullPointerException e) {
                throw new MessageException(-115,
                        "无法获取群信息，可能不存在.");
            }
        } else {
            hasPermission = ResultCodes.isZero(targetType);
        }
        return hasPermission;
    }

    /**
     * An empty name clears the stored value instead. Otherwise the name is written through
     * setDraft onto the stored conversation, or onto a new one holding only target and type.
     * Saving goes through updateConversation with lastRequester true, so a new conversation must
     * pass the permission check or an exception is thrown.
     */
    public Conversation updateConversationName(String target, int targetType, String name) throws Exception {
        if (TextUtils.isEmpty(name)) {
            return clearConversationName(target, targetType);
        } else {
            Conversation temp = ConversationBiz.getInstance(accountId).getConversation(target, targetType);
            if (null == temp) {
                temp = new Conversation();
                temp.setTarget(target);
                temp.setTargetType(targetType);
            }
            temp.setDraft(name);
            return updateConversation(temp, true);
        }
    }


    /**
     * Returns null and writes nothing when no conversation exists. The result of bulkInsert is not
     * checked.
     */
    private Conversation clearConversationName(String target, int targetType) throws Exception {
        List<Conversation> imSessionList;
        Conversation imSession;
        imSession = ConversationBiz.getInstance(accountId).getConversation(target, targetType);
        imSessionList = new ArrayList<>();
        if (null != imSession) {
            imSession.setDraft("");
            imSessionList.add(imSession);
            ConversationBiz.getInstance(accountId).bulkInsert(imSessionList, true);
        }
        return imSession;
    }

    /**
     * 撤回消息.
     *
     * @param clientSeq 消息发送序列号
     * @return true：撤消成功；false：撤消失败
     */
    public boolean recallMessage(String targetId, int targetType, long clientSeq) throws Exception {
        // Only the server is asked; no local row is changed here. An unsupported target type
        // yields a null packet from sendRecallRequest and so returns false, while a non-zero
        // server code throws.
        ChatSession kSession = new ChatSession();
        kSession.targetId = targetId;
        kSession.targetType = targetType;
        Packet packet = sendRecallRequest(kSession, clientSeq);
        if (packet == null) {
            return false;
        } else {
            if (packet.getCode() == 0) {
                return true;
            } else {
                throw new MessageSDKException(packet.getCode(), packet.getMessage());
            }
        }
    }

    /**
     * 获取消息回执列表.
     *
     * @param clientSeqs 查询用的sequence数组
     */
    @NonNull
    public List<ReceiptEntry> getMessageReceipts(@NonNull String targetId, int targetType, @NonNull List<Long> clientSeqs) {
        // A null reply, a failed parse, or an unsupported target type all give an empty list. On
        // success the list is a fixed-size view over the parsed entries array.
        ChatSession kSession = new ChatSession();
        kSession.targetId = targetId;
        kSession.targetType = targetType;
        Packet packet = sendReceiptRequest(kSession, clientSeqs);
        if (packet != null) {
            try {
                MessageReceipt receipt = MessageReceipt.parseFrom(packet.getData());
                for (ReceiptEntry receiptCount : receipt.entries) {
                    MyLog.debug("MessageSDKClient" + receiptCount.toString());
                }
                return Arrays.asList(receipt.entries);
            } catch (NullPointerException | InvalidProtocolBufferNanoException e) {
                MyLog.error(e);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Both Exception and Error are caught and mapped to 0, so 0 can mean "nothing unread", "not
     * logged in" or "the query failed".
     */
    public final int getUnreadCount(int scene) {
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.warn("MessageClient getAllKwaiConversationUnreadCount cancel id <=0");
            return 0;
        } else {
            try {
                return ConversationBiz.getInstance(accountId).getUnreadSum(scene);
            } catch (Exception | Error e) {
                return 0;
            }
        }
    }

    /**
     * 获取已读seq
     */
    public final long getReadSeq(String targetId, int targetType) {
        // A target with no cached seq info reads as read seq 0.
        MsgSeqInfo seqInfo = MsgSeqCache.getInstance(accountId).loadSeqInfo(targetId, targetType);
        if (seqInfo == null) {
            return 0;
        }
        return seqInfo.getReadSeq();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final ImResult<ForwardResponse> getMessageList(int targetType, ForwardMessage[] message) {
        // An empty or null array is answered locally with result code 1004, and nothing is sent.
        if (message == null || message.length == 0) {
            return new ImResult<ForwardResponse>(1004).setErrorMsg("message list is empty");
        } else {
            // MessageSDKClient.parseResponse decodes the raw result of sendForwardMessages into a
            // ForwardResponse.
            return MessageSDKClient.parseResponse(MessageManager.getInstance(accountId).sendForwardMessages(targetType, message), ForwardResponse.class);
        }
    }


    private SendMsgResult sendMessageInternal(ChatMessage message, int targetType, int from, boolean force, ObservableEmitter<SizeInfo> observer) {
        // Flow: login check, mark the clientSeq active, optionally save first, reject a resource
        // message that has no urls, check the network, send, then merge the server's seq into the
        // cache and the stored row. Every failure path after marking releases the mark and sets
        // outbound status 2. Success calls markRecent instead.
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.warn("MessageClient sendImMessageSync cancel id <=0");
            return new SendMsgResult(MessageSDKErrorCode.ERROR.NOT_LOGIN, null);
        }

        SendMsgResult kwaiSendMessageResult = null;
        // The mark goes on before any early failure return so that a local delete cannot run in
        // the middle of a send; each failure branch below removes it again.
        RecentIdTracker.getInstance().markActiveNow(message.getClientSeq());

        //如果这条发送消息入库失败，没必要去发出去了
        boolean insertSuccess = false;
        // With force, a failed save returns DATABASE_OPEN_FAIL without touching the network.
        if (force) {
            long rc = MessageBiz.getInstance(accountId).saveMessage(message);
            insertSuccess = rc > 0;
        }
        if (!force || insertSuccess) {
            //判空检测
            if (message instanceof ResourceMessage) {
                if (((ResourceMessage) message).getUrls().size() == 0) {
                    RecentIdTracker.getInstance().unmarkActive(message.getClientSeq());
                    message.setOutboundStatus(2);
                    MessageBiz.getInstance(accountId).updateMessage(message);
                    return new SendMsgResult(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL,
                            "file uri invalid".getBytes());
                }
            }
            //是否有网络检测
            if (!NetworkUtils.checkNetwork(GlobalContext.getApplication())) {
                RecentIdTracker.getInstance().unmarkActive(message.getClientSeq());
                message.setOutboundStatus(2);
                MessageBiz.getInstance(accountId).updateMessage(message);
                return new SendMsgResult(MessageSDKErrorCode.ERROR.NO_NETWORK, null);
            } else {
                // Progress is reported once, before the request; the observer must be non-null on
                // this path.
                observer.onNext(new SizeInfo(1));
                Packet packet = sendMessageRequest(message, targetType, from);
                boolean success = false;
                SendMsgResult.ServerResponse sendResult = null;
                // Success needs a reply packet with data and a success code, plus a payload that
                // parses.
                if (packet != null && packet.getData() != null && LinkResultCode.isSuccess(packet.getCode())) {
                    try {
                        SendMessageResponse response = SendMessageResponse.parseFrom(packet.getData());
                        if (response != null) {
                            MsgSeqInfo seqInfo = MsgSeqCache.getInstance(accountId)
                                    .loadSeqInfo(message.getTarget(), targetType);
                            if (seqInfo == null) {
                                seqInfo = new MsgSeqInfo(message.getTarget(), targetType);
                            }
                            boolean needUpdate = false;
                            // If the cached max seq is ahead of the read seq, a read ack is sent
                            // before the own message's seq moves both values.
                            if (seqInfo.getMaxSeq() > seqInfo.getReadSeq()) {
                                MessageManager.getInstance(accountId).sendReadAckIfNeeded(seqInfo.getTarget(),
                                        seqInfo.getTargetType(), false);
                            }
                            if (response.seq > seqInfo.getMaxSeq()) {
                                // Missing messages between the cached max and the new seq are
                                // pulled first. For example, with a cached max of 40 and a reply
                                // seq of 45, 45 − 40 − 1 = 4 > 0, so seqs 40 to 44 are requested
                                // (up to 20). A reply seq of 41 gives 0 and no pull. With a cached
                                // max of 0 nothing is pulled.
                                if (seqInfo.getMaxSeq() > 0 && response.seq - seqInfo.getMaxSeq() - 1 > 0) {
                                    Packet packetMis = sendPullOldRequest(seqInfo.getMaxSeq(), response.seq - 1,
                                            20, message.getTarget(), targetType, 5 * 1000);
                                    if (packetMis != null && packetMis.getData() != null) {
                                        com.kwai.imsdk.internal.message.MessageUtils.processPullOldResponse(packetMis, message.getTarget(), targetType, true);
                                    }
                                }
                                seqInfo.setMaxSeq(response.seq);
                                needUpdate = true;
                            }
                            // The sender's own message counts as read, so the read seq rises to
                            // the reply seq.
                            if (response.seq > seqInfo.getReadSeq()) {
                                seqInfo.setReadSeq(response.seq);
                                needUpdate = true;
                            }

                            // The cache is written only if the max seq or the read seq actually
                            // changed.
                            if (needUpdate) {
                                MsgSeqCache.getInstance(accountId).saveSeqInfo(seqInfo);
                            }
                            // Copies the server-assigned id, seq, timestamp, status, flags and
                            // extra into the stored row.
                            MessageBiz.getInstance(accountId).updateSentMessage(message.getTarget(), targetType, response.messageId,
                                    response.seq, response.timestamp, response.status, response.flags, response.extra);
                            sendResult = new SendMsgResult.ServerResponse(response.messageId, response.seq, response.timestamp,
                                    response.status, response.flags, response.extra);
                            success = true;
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        MyLog.error(e);
                    }
                }
                // A parse exception or a null response also lands here, since success stays false.
                if (!success) {
                    RecentIdTracker.getInstance().unmarkActive(message.getClientSeq());
                    message.setOutboundStatus(2);
                    MessageBiz.getInstance(accountId).updateMessage(message);
                } else {
                    RecentIdTracker.getInstance().markRecent(message.getClientSeq());
                }
                // When a packet came back, its code, message and extra are returned along with the
                // parsed server response, which is null on failure. With no packet, an invalid
                // message (empty target or negative clientSeq) reports MSG_BODY_WRONGFUL, and
                // anything else reports SEND_MSG_TIMEOUT.
                if (packet != null) {
                    kwaiSendMessageResult = new SendMsgResult(packet.getCode(),
                            packet.getMessage(),
                            packet.getExtra(),
                            sendResult);
                } else if (message == null || TextUtils.isEmpty(message.getTarget())
                        || message.getClientSeq() < 0) {
                    kwaiSendMessageResult = new SendMsgResult(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL,
                            null);
                } else {
                    kwaiSendMessageResult = new SendMsgResult(MessageSDKErrorCode.ERROR.SEND_MSG_TIMEOUT, null);
                }
            }
        } else {
            RecentIdTracker.getInstance().unmarkActive(message.getClientSeq());
            kwaiSendMessageResult = new SendMsgResult(MessageSDKErrorCode.ERROR.DATABASE_OPEN_FAIL, null);
        }
        return kwaiSendMessageResult;
    }

    @Nullable
    private Packet sendRecallRequest(@NonNull ChatSession kwaiSession, long clientSeq) {
        Packet result = null;

        RecallRequest recallInfoRequest = new RecallRequest();
        recallInfoRequest.chatTarget = kwaiSession;
        recallInfoRequest.seqId = clientSeq;
        Packet packet = new Packet();
        switch (kwaiSession.targetType) {
            case 0:
                packet.setCommand("Message.Recall");
                break;
            case 4:
                packet.setCommand("Message.Group.Recall");
                break;
            case 5:
                packet.setCommand("Message.Channel.Recall");
                break;
            default:
                MyLog.error("MessageClient", "recallMessage: bad targetType=" + kwaiSession.targetType);
                return null;
        }

        packet.setData(MessageNano.toByteArray(recallInfoRequest));

        result = KwaiSignalManager.getInstance(accountId).sendSync(packet.getCommand(), packet.getData());
        return result;
    }

    /**
     * request Message Sent Receipt count
     */
    private Packet sendReceiptRequest(@NonNull ChatSession kwaiSession, @NonNull List<Long> clientSeqs) {
        String command;
        // A null seq list returns null, which getMessageReceipts turns into an empty list.
        if (clientSeqs == null) {
            return null;
        }

        ReceiptRequest request = new ReceiptRequest();
        request.chatTarget = kwaiSession;

        // Each boxed Long is unboxed into the long array the proto field needs, keeping the list
        // order.
        long[] targetSeqs = new long[clientSeqs.size()];
        for (int i = 0; i < targetSeqs.length; i++) {
            targetSeqs[i] = clientSeqs.get(i);
        }
        request.seqIds = targetSeqs;

        switch (kwaiSession.targetType) {
            case 0:
                command = "Message.ReceiptEntry";
                break;
            case 4:
                command = "Message.Group.ReceiptEntry";
                break;
            case 5:
                command = "Message.Channel.ReceiptEntry";
                break;
            // An unsupported target type returns null after the request has already been built; no
            // request is sent.
            default:
                return null;
        }

        return KwaiSignalManager.getInstance(accountId).sendSync(command,
                MessageNano.toByteArray(request));
    }

    private Packet sendPullNewRequest(long minClientSeq, int maxCnt, String targetId, int targetType, int timeout) {
        //消息包封装
        Packet packet = new Packet();
        // Target types 0, 4 and 5 each select their own PullNew command.
        switch (targetType) {
            case 0:
                packet.setCommand("Message.PullNew");
                break;
            case 4:
                packet.setCommand("Message.Group.PullNew");
                break;
            case 5:
                packet.setCommand("Message.Channel.PullNew");
                break;
            default:
                break;
        }
        // The request body comes from the internal MessageUtils builder, the same helper family
        // that later parses the reply.
        packet.setData(MessageNano.toByteArray(com.kwai.imsdk.internal.message.MessageUtils.buildPullNewRequest(minClientSeq, maxCnt, targetId, targetType)));
        //发送同步消息请求

        MyLog.verbose("sendPullNewWithResponse minSeq=" + minClientSeq
                + ", target=" + targetId + ", targetType=" + targetType + ", count=" + maxCnt);

        return KwaiSignalManager.getInstance(accountId).sendSync(packet.getCommand(), packet.getData());
    }

    /**
     * 从后台同步seq在beforeSeq和maxSeq之间的老消息
     */
    private Packet sendPullOldRequest(long beforeSeq, long maxSeq, int maxCnt, @NonNull String targetId,
                                      int targetType, int timeout) {
        //消息包封装
        Packet packet = new Packet();
        // Target types 0, 4 and 5 select their PullOld command, as in the other request builders.
        switch (targetType) {
            case 0:
                packet.setCommand("Message.PullOld");
                break;
            case 4:
                packet.setCommand("Message.Group.PullOld");
                break;
            case 5:
                packet.setCommand("Message.Channel.PullOld");
                break;
            default:
                break;
        }

        // An empty target is answered locally with a 1004 packet, and nothing is sent.
        if (TextUtils.isEmpty(targetId)) {
            Packet errorPacket = new Packet();
            errorPacket.setCode(1004);
            errorPacket.setMessage("target is empty");
            return errorPacket;
        } else {
            packet.setData(
                    PullOldRequest.toByteArray(
                            com.kwai.imsdk.internal.message.MessageUtils.buildPullOldRequest(beforeSeq, maxSeq, maxCnt, targetId, targetType)));
            MyLog.verbose("sendPullOldWithResponse maxSeq=" + maxSeq + ", minSeq=" + beforeSeq
                    + ", target=" + targetId + ", targetType=" + targetType + ", count=" + maxCnt);

            // A non-positive maxSeq is also answered locally with 1004, and the message text names
            // the command.
            if (maxSeq > 0) {
                return KwaiSignalManager.getInstance(accountId).sendSync(packet.getCommand(),
                        packet.getData());
            } else {
                Packet errorPacket = new Packet();
                errorPacket.setCode(1004);
                errorPacket
                        .setMessage("command is " + packet.getCommand() + "param maxSeq must >0");
                return errorPacket;
            }
        }
    }

    /**
     * Sends only when the message is non-null, has a target and has a positive clientSeq;
     * otherwise it returns null, which sendMessageInternal reports as an invalid body or a
     * timeout. The imported MessageUtils converts the message to its proto form.
     */
    private Packet sendMessageRequest(ChatMessage message, int targetType, int from) {
        Packet rsp = null;
        if (message != null && !TextUtils.isEmpty(message.getTarget())
                && message.getClientSeq() > 0) {
            Packet messagePacket = new Packet();
            Message imMessage = MessageUtils
                    .toProtoMessage(message, targetType);
            switch (targetType) {
                case 0:
                    messagePacket.setCommand("Message.Send");
                    break;
                case 4:
                    messagePacket.setCommand("Message.Group.Send");
                    break;
                case 5:
                    messagePacket.setCommand("Message.Channel.Send");
                    break;
                default:
                    break;
            }
            messagePacket.setData(Message.toByteArray(imMessage));

            MyLog.verbose("sendKwaiMessageWithResponse "
                    + "clientSeq=" + message.getClientSeq()
                    + ", target=" + message.getTarget()
                    + ", targetType=" + targetType);
            rsp = KwaiSignalManager.getInstance(accountId).sendSync(
                    messagePacket.getCommand(), messagePacket.getData());
        }
        return rsp;
    }

    /**
     * The server request names the message by a single seq in a one-element array. An unsupported
     * target type yields a local 1004 packet, not null, so deleteMessageInternal throws with that
     * code.
     */
    private Packet sendDeleteRequest(String targetId, int targetType, long targetSeq, int timeout) {
        DeleteMessageRequest request;
        String url;
        request = new DeleteMessageRequest();
        switch (targetType) {
            case 0:
                request.targetType = 0;
                url = "Message.Delete";
                break;
            case 4:
                request.targetType = 4;
                url = "Message.Group.Delete";
                break;
            case 5:
                request.targetType = 5;
                url = "Message.Channel.Delete";
                break;
            default:
                return buildErrorResult(1004, "targetType not support");
        }

        long[] targetSeqs = new long[1];
        targetSeqs[0] = targetSeq;
        request.targetId = targetId;
        request.seqIds = targetSeqs;

        Packet responsePacket = KwaiSignalManager.getInstance(accountId)
                .sendSync(url, MessageNano.toByteArray(request));
        return responsePacket;
    }

    /**
     * One command, Message.SessionRemove, serves all three target types; the type travels in the
     * request body. keepMessages is true unless setRead asks for messages to be dropped.
     */
    private Packet sendRemoveSessionRequest(String targetId, int targetType, int onSessionFlagCode, boolean setRead) {
        Packet responsePacket;
        SessionRemoveRequest request = new SessionRemoveRequest();
        switch (targetType) {
            case 0:
                request.targetType = 0;
                break;
            case 4:
                request.targetType = 4;
                break;
            case 5:
                request.targetType = 5;
                break;
            default:
                return buildErrorResult(1004, "targetType not support");
        }
        request.targetId = targetId;
        request.sessionFlag = onSessionFlagCode;
        request.keepMessages = !setRead;

        responsePacket = KwaiSignalManager.getInstance(accountId)
                .sendSync("Message.SessionRemove",
                        MessageNano.toByteArray(request));

        return responsePacket;
    }

    /**
     * Builds a local packet that is never sent and stands in for a server reply, so callers can
     * read its code and message in the usual way.
     */
    private Packet buildErrorResult(int code, String message) {
        Packet errorResult = new Packet();
        errorResult.setCode(code);
        errorResult.setMessage(message);
        return errorResult;
    }

}
