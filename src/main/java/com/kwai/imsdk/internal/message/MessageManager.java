/*
 * Routes IM message traffic for one instance key: it dispatches incoming packets, sends read
 * acknowledgements, syncs the session list and requests older messages. processPackets keeps
 * packets with known commands and hands them to the inner MessageProcessor worker, which tags each
 * one with a numeric code and forwards it to PacketDispatcher. Session data comes back through
 * processSessionMessages into processSessions, which builds per-target SessionInfo, posts a
 * SetSessionDataEvent and schedules saving and updateSeqInfo on the IO scheduler. updateSeqInfo
 * compares local and server sequence numbers to start pull-old requests and read acks. Read-ack
 * outcomes are stored in MsgSeqCache and TargetInfoBiz, so syncSessionList2 can resend acks that
 * failed.
 */
package com.kwai.imsdk.internal.message;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.MessageNano;
import com.kwai.chat.components.common.global.GlobalContext;
import com.kwai.chat.components.async.worker.NamedWorkerThread;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.threading.ThreadPools;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.biz.TargetInfoBiz;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.SessionInfo;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.event.SetSessionDataEvent;
import com.kwai.imsdk.internal.readmsg.PacketDispatcher;
import com.kwai.imsdk.internal.readmsg.SessionProcessor;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.SessionUtil;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MessageManager {

    /**
     * Factory that builds a MessageManager for an instance key; getInstance asks it for one, and
     * syncAllSessions walks its all() collection.
     */
    private static final BizDispatcher<MessageManager> dispatcher = new BizDispatcher<MessageManager>() {
        @Override
        protected MessageManager create(String instanceKey) {
            return new MessageManager(instanceKey);
        }
    };

    private final String instanceKey;
    /**
     * Wall-clock millis of the last syncSessionList call that passed the throttle; 0 means no sync
     * has happened yet, which exempts the first call from throttling.
     */
    private long lastSyncTime = 0;

    /**
     * Worker created in the constructor; processPackets hands every supported packet to it.
     */
    private MessageProcessor processor = null;

    private MessageManager(String instanceKey) {
        this.instanceKey = instanceKey;
        this.processor = new MessageProcessor();
    }


    public static MessageManager getInstance(String instance) {
        return dispatcher.get(instance);
    }


    /**
     * Only logs and calls SessionUtil.reserved(); lastSyncTime and the processor are left as they
     * are.
     */
    public void reset() {
        MyLog.verbose("KwaiMessageManagerreset kwiMessageManager");
        SessionUtil.reserved();
    }

    /**
     * A null or empty list returns at once; packets whose command isSupportedCommand rejects are
     * dropped without a log, and the rest are dispatched in list order.
     */
    public void processPackets(List<Packet> packets) {
        if (packets == null || packets.isEmpty()) {
            return;
        }
        for (int i = 0; i < packets.size(); i++) {
            if (processor.isSupportedCommand(packets.get(i))) {
                processor.dispatchPacket(packets.get(i));
            }
        }
    }

    /**
     * Blocks on sendReadAck's synchronous send. An error code of 0 marks the target's seq info as
     * acked and removes the target from the pending list. A null response (readSeq <= 0 or no
     * reply) or a non-zero code marks it unacked and saves the target, so that syncSessionList2
     * resends it later.
     */
    private void handleReadAckResult(String target, int targetType, long readSeq) {
        Packet sendReadAckResponse = sendReadAck(target, targetType, readSeq);
        if (sendReadAckResponse != null && sendReadAckResponse.getErrorCode() == 0) {
            MsgSeqInfo msgSeqInfo = MsgSeqCache.getInstance(instanceKey).loadSeqInfo(target, targetType);
            msgSeqInfo.setSendReadAckSuccess(true);
            MsgSeqCache.getInstance(instanceKey).saveSeqInfo(msgSeqInfo);
            TargetInfoBiz.getInstance(instanceKey).removeTarget(target, targetType);
        } else {
            MsgSeqInfo msgSeqInfo = MsgSeqCache.getInstance(instanceKey).loadSeqInfo(target, targetType);
            msgSeqInfo.setSendReadAckSuccess(false);
            MsgSeqCache.getInstance(instanceKey).saveSeqInfo(msgSeqInfo);
            TargetInfoBiz.getInstance(instanceKey).saveTarget(target, targetType);
        }
    }

    /**
     * Returns null without sending when readSeq <= 0. Type 0 sends the target as a User with the
     * client app id and a uid parsed from the target, so a non-numeric target throws
     * NumberFormatException. Types 4 and 5 send the raw string as targetId, and other types set
     * neither field.
     */
    private Packet sendReadAck(String target, int targetType, long readSeq) {
        if (readSeq > 0) {
            MyLog.verbose("sendReadAck readSeq=" + readSeq + ", target=" + target + ", targetType=" + targetType);
            Packet packet = new Packet();
            com.kuaishou.proto.im.message.ReadRequest readReq = new com.kuaishou.proto.im.message.ReadRequest();
            switch (targetType) {
                case 0:
                    com.kuaishou.proto.im.basic.User userId = new com.kuaishou.proto.im.basic.User();
                    userId.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
                    userId.uid = Long.parseLong(target);
                    readReq.targetUser = userId;
                    break;
                case 4:
                    readReq.targetId = target;
                    break;
                case 5:
                    readReq.targetId = target;
                    break;
                default:
                    break;
            }
            readReq.targetType = targetType;
            packet.setCommand("Message.Read");
            readReq.readSeq = readSeq;
            // Synchronous send; the caller's thread waits for the response packet, which may be
            // null.
            Packet response = KwaiSignalManager.getInstance(instanceKey).sendSync("Message.Read", MessageNano.toByteArray(readReq));
            return response;
        }
        return null;

    }

    /**
     * Does nothing when the cache has no seq info for the target. Otherwise it acks when unread
     * messages remain (maxSeq > readSeq), when the caller forces it for an aggregate session, or
     * when the previous ack failed.
     */
    public void sendReadAckIfNeeded(String target, int targetType, boolean isAggregateSession) {
        MsgSeqInfo msgSeqInfo = MsgSeqCache.getInstance(instanceKey).loadSeqInfo(target, targetType);
        if (msgSeqInfo == null) {
            return;
        }
        MyLog.verbose("KwaiMessageManagersendReadAck target:" + target
                + " info maxSeq:" + msgSeqInfo.getMaxSeq()
                + " info readSeq:" + msgSeqInfo.getReadSeq()
                + " isAggregateSession:" + isAggregateSession
                + " info.isSendReadAckSuccess:" + msgSeqInfo.isSendReadAckSuccess());

        if (msgSeqInfo.getMaxSeq() > msgSeqInfo.getReadSeq() || isAggregateSession || !msgSeqInfo.isSendReadAckSuccess()) {
            // Example: maxSeq 12, readSeq 9 gives readSeq 12, which is saved before the network
            // ack. The local read position therefore stays at 12 even if the ack fails; the
            // failure is recorded separately by handleReadAckResult.
            msgSeqInfo.setReadSeq(msgSeqInfo.getMaxSeq());
            MsgSeqCache.getInstance(instanceKey).saveSeqInfo(msgSeqInfo);
            handleReadAckResult(target, targetType, msgSeqInfo.getReadSeq());
            // 标记本地已读
            MessageBiz.getInstance(instanceKey).markMessagesRead(target, targetType, msgSeqInfo.getReadSeq(), false);
        }
    }

    /**
     * 同步最近会话列表
     */
    public static void syncAllSessions() {
        // Each instance gets its own session-change message through notifySessionChanged.
        for (MessageManager instance : dispatcher.all()) {
            instance.notifySessionChanged();
        }
    }

    /**
     * Builds a Message.Session packet carrying this instance key and dispatches it straight to
     * PacketDispatcher on the calling thread with what code 8. That is the code dispatchPacket
     * gives Push.SyncSession, and the processor thread is bypassed.
     */
    private void notifySessionChanged() {
        Message message = new Message();
        message.what = 8;
        Packet packet = new Packet();
        packet.setCommand("Message.Session");
        packet.setInstanceKey(instanceKey);
        message.obj = packet;
        PacketDispatcher.dispatch(message);
    }

    /**
     * Returns (error code, message). Example: with sessionSyncInterval 5000, lastSyncTime 1000 and
     * now 4000, the gap of 3000 is under 5000, so it returns (0, "request too frequently") without
     * a request. Because of the currentTime > lastSyncTime check, a clock that moved backwards is
     * never throttled.
     */
    public Pair<Integer, String> syncSessionList() {
        //首次登录不算超频
        long currentTime = System.currentTimeMillis();
        if (lastSyncTime != 0 && (currentTime > lastSyncTime) &&
                (currentTime - lastSyncTime) < MessageSDKClient.getConfig().sessionSyncInterval) {
            Pair<Integer, String> ret = new Pair<>(0, "request too frequently");
            return ret;
        }
        // Updated before the network check, so an attempt with no network still starts a new
        // throttle window.
        lastSyncTime = System.currentTimeMillis();
        if (!NetworkUtils.isNetworkAvailable(GlobalContext.getContext())) {
            return new Pair<>(MessageSDKErrorCode.ERROR.NO_NETWORK.code, MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
        }
        KwaiIMManager.getInstance(instanceKey).setMode(1);
        // The stored session-list offset and fold status from SessionUtil are sent in the
        // SessionRequest.
        long offset = SessionUtil.getSessionListSyncOffset(instanceKey);
        com.kuaishou.proto.im.message.SyncOffset range = new com.kuaishou.proto.im.message.SyncOffset();
        range.offset = offset;
        com.kuaishou.proto.im.message.SessionRequest sessionReq = new com.kuaishou.proto.im.message.SessionRequest();
        sessionReq.syncOffset = range;
        sessionReq.foldSessionStatus = SessionUtil.getFoldSessionStatus(instanceKey);
        MyLog.verbose("syncSessionList offset=" + offset + " foldSessionStatus: " + sessionReq.foldSessionStatus);
        Packet rsBody = KwaiSignalManager.getInstance(instanceKey).sendSync("Message.Session", MessageNano.toByteArray(sessionReq));
        // A null response maps to code -1 and no processing takes place.
        if (rsBody == null) {
            return new Pair<>(-1, "UNKNOWN: response null");
        }
        if (SignalClient.getInstance(instanceKey).getCurrentUser() != null) {
            SignalClient.getInstance(instanceKey).getCurrentUser().onCancel();
        }
        // The response is processed synchronously on the calling thread; the returned pair
        // reflects the server's error code whatever processing does.
        new SessionProcessor().setSyncNeeded(true).setPacket(rsBody).process();
        return new Pair<>(rsBody.getErrorCode(), rsBody.getErrorMsg());
    }

    /**
     * Returns null for a null or empty array, or for a target type other than 0, 4 or 5; otherwise
     * it returns the synchronous response.
     */
    public Packet sendForwardMessages(int targetType, com.kuaishou.proto.im.message.ForwardMessage[] forwardMessages) {
        com.kuaishou.proto.im.message.ForwardRequest forwardRequest = new com.kuaishou.proto.im.message.ForwardRequest();
        String cmd = null;
        if (forwardMessages == null || forwardMessages.length <= 0) {
            return null;
        }
        // Zeroes seqId on the caller's own array elements, even when the target type turns out to
        // be unsupported and nothing is sent.
        for (com.kuaishou.proto.im.message.ForwardMessage m : forwardMessages) {
            m.seqId = 0;
        }
        forwardRequest.messages = forwardMessages;
        if (targetType == 0) {
            cmd = "Message.Forward";
        } else if (4 == targetType) {
            cmd = "Message.Group.Forward";
        } else if (5 == targetType) {
            cmd = "Message.Channel.Forward";
        }
        if (!TextUtils.isEmpty(cmd)) {
            return KwaiSignalManager.getInstance(instanceKey).sendSync(cmd, MessageNano.toByteArray(forwardRequest));
        }
        return null;
    }

    /**
     * Runs processSessions on the caller's thread; any exception is logged and swallowed, so
     * callers get no failure signal.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void processSessionMessages(List<com.kuaishou.proto.im.message.ChatSession> sessionMessages, boolean fromOffset, int conversationType) {
        try {
            processor.processSessions(sessionMessages, fromOffset, conversationType);
        } catch (Exception e) {
            MyLog.error(e);
        }
    }

    /**
     * Resends each pending read ack whose last attempt failed, one blocking send per target, then
     * dispatches a session change. The dispatch happens whether or not anything was pending, and
     * the method returns null.
     */
    public Packet syncSessionList2() {
        //处理ReadAck的问题
        List<TargetInfo> targetInfos = TargetInfoBiz.getInstance(instanceKey).getTargetInfos();
        List<MsgSeqInfo> seqInfoList = MsgSeqCache.getInstance(instanceKey).getSeqInfoList(targetInfos);
        if (seqInfoList != null && !seqInfoList.isEmpty()) {
            int size = seqInfoList.size();
            for (int i = 0; i < size; i++) {
                MsgSeqInfo info = seqInfoList.get(i);
                if (!info.isSendReadAckSuccess()) {
                    // Uses the stored readSeq; if that is 0, sendReadAck sends nothing and the
                    // target is saved as pending again.
                    handleReadAckResult(info.getTarget(), info.getTargetType(), info.getReadSeq());
                }
            }
            notifySessionChanged();
        } else {
            notifySessionChanged();
        }

        return null;
    }

    /**
     * The command depends on targetType (0, 4 or 5); other types leave it unset. An empty target
     * is only logged. The request bytes are always built, but the async send happens only when
     * maxSeq > 0.
     */
    public void pullOldMessages(long minSeq, long maxSeq, int count, @NonNull String target, int targetType) {
        Packet packet = new Packet();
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
        if (TextUtils.isEmpty(target)) {
            MyLog.error("target is empty");
        }
        packet.setData(com.kuaishou.proto.im.message.PullOldRequest.toByteArray(MessageUtils.buildPullOldRequest(minSeq, maxSeq, count, target, targetType)));
        MyLog.verbose("sendPullOld maxSeq=" + maxSeq + ", minSeq=" + minSeq + ", count=" + count + ", target=" + target + ", targetType=" + targetType);
        if (maxSeq > 0) {
            KwaiSignalManager.getInstance(instanceKey).sendAsync(packet.getCommand(), packet.getData(), true);
        } else {
            MyLog.error("maxSeq value must > 0");
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void autoPullOldMessages(final long serverMaxSeq, final long localMaxSeq, final String target, final int targetType, int limit) {
        // Example: serverMaxSeq 150, localMaxSeq 100, limit 0 gives intervalCount 50 and maxSeq
        // 150; with limit 10 they are 40 and 140. A gap of 0 or less schedules nothing.
        final long intervalCount = serverMaxSeq - localMaxSeq - limit;
        if (intervalCount > 0) {
            final long maxSeq = serverMaxSeq - limit;
            ThreadPools.submitTask(new Runnable() {
                @Override
                public void run() {
                    MyLog.verbose("start auto pull old intervalCount=" + intervalCount);
                    //每次设置最多拉去20条
                    pullOldMessages(-1, maxSeq, intervalCount > 20 ? 20 : (int) intervalCount, target, targetType);
                }
            });

        }
    }


    /**
     * MessageProcessor
     */
    class MessageProcessor extends NamedWorkerThread {
        /**
         * Worker thread whose queue receives the packets tagged by dispatchPacket; handleMessage
         * runs on that thread.
         */
        MessageProcessor() {
            super("MessageProcessor");
        }

        @Override
        protected void handleMessage(Message msg) {
            // Each queued message goes to PacketDispatcher with its what code and packet.
            PacketDispatcher.dispatch(msg);
        }

        /**
         * Maps each of the twelve supported commands to a what code. The set of cases matches
         * isSupportedCommand exactly, so a command added to one switch must be added to the other.
         * A null command would throw in this switch, which is why processPackets filters packets
         * through isSupportedCommand first.
         */
        private void dispatchPacket(Packet data) {
            MyLog.verbose("processPacketData data.getCommand=" + data.getCommand());
            switch (data.getCommand()) {
                case "Push.Message":
                    sendPacket(data, 1);
                    break;
                case "Push.Group.Message":
                    sendPacket(data, 2);
                    break;
                case "Push.Channel.Message":
                    sendPacket(data, 9);
                    break;
                case "Message.PullOld":
                    sendPacket(data, 7);
                    break;
                case "Message.Group.PullOld":
                    sendPacket(data, 6);
                    break;
                case "Message.Channel.PullOld":
                    sendPacket(data, 10);
                    break;
                case "Push.SyncSession":
                    sendPacket(data, 8);
                    break;
                case "Push.DataUpdate":
                    sendPacket(data, 12);
                    break;
                case "Push.Channel.BasicInfo.Changed":
                    sendPacket(data, 11);
                    break;
                case "Message.Session":
                    // Message.Session is the one command queued through postMessage rather than
                    // sendMessage.
                    postPacket(data, 3);
                    break;
                case "Message.Read":
                    sendPacket(data, 4);
                    break;
                case "Push.Message.PassThrough":
                    sendPacket(data, 13);
                    break;
                default:
                    break;
            }
        }

        /**
         * A null packet or an empty command is rejected before the string switch.
         */
        private boolean isSupportedCommand(Packet packet) {
            if (packet == null || TextUtils.isEmpty(packet.getCommand())) {
                return false;
            }
            switch (packet.getCommand()) {
                case "Push.Message":
                case "Push.Group.Message":
                case "Push.Channel.Message":
                case "Push.Channel.BasicInfo.Changed":
                case "Message.Session":
                case "Message.Read":
                case "Message.Group.PullOld":
                case "Message.Channel.PullOld":
                case "Message.PullOld":
                case "Push.SyncSession":
                case "Push.DataUpdate":
                case "Push.Message.PassThrough":
                    return true;
                default:
                    break;
            }
            return false;
        }

        /**
         * Obtains a message from the worker, stores the type in what and the packet in obj, and
         * enqueues it with postMessage.
         */
        void postPacket(Packet pkg, int messageType) {
            Message msg = obtainMessage();
            msg.what = messageType;
            msg.obj = pkg;
            postMessage(msg);
        }

        /**
         * Same as postPacket, except that it enqueues with sendMessage.
         */
        void sendPacket(Packet pkg, int messageType) {
            Message msg = obtainMessage();
            msg.what = messageType;
            msg.obj = pkg;
            sendMessage(msg);
        }

        /**
         * 同步最近会话列表
         */
        void processSessions(List<com.kuaishou.proto.im.message.ChatSession> sessionsList, boolean fromOffset, final int conversationType) throws Exception {
            // A null or empty list does nothing at all: no event is posted and no conversation
            // refresh happens.
            if (sessionsList != null && !sessionsList.isEmpty()) {
                final Map<Pair<Integer, String>, SessionInfo> sessionInfoMap = new HashMap<>();
                final List<ChatMessage> resultList = new ArrayList<>();
                for (int i = 0; i < sessionsList.size(); i++) {
                    com.kuaishou.proto.im.message.ChatSession session = sessionsList.get(i);
                    if (session == null) {
                        continue;
                    }
                    // Only type 4 and type 0 sessions that carry a targetUser produce a target
                    // here. Other types, including 5, stay at -1 and are left out of the map and
                    // the message list, yet updateSeqInfo still receives the whole list.
                    int targetType = -1;
                    String target = "";
                    if (session.targetType == 4) {
                        targetType = 4;
                        target = session.targetId;
                    } else if (session.targetType == 0) {
                        if (session.targetUser != null) {
                            targetType = 0;
                            target = String.valueOf(session.targetUser.uid);
                        }
                    }
                    if (targetType > -1) {
                        //处理session
                        SessionInfo info = new SessionInfo();
                        // The server's unread count is copied as it is, with no adjustment for the
                        // latest messages.
                        info.setUnreadCount(session.unreadCount);//未读未设置成0
                        info.setStatus(session.status);
                        info.setMuted(session.muted);
                        info.setPriority(session.priority);
                        info.setAccountType(session.accountType);//accountType
                        info.setDraft(session.draft);//draft
                        info.setFoldStatus(session.foldStatus);//fold
                        if (session.reminders != null && session.reminders.length > 0) {
                            List<Reminder> reminders = new ArrayList<>();
                            for (com.kuaishou.proto.im.message.MessageReminder p : session.reminders) {
                                Reminder reminder = new Reminder();
                                reminder.type = p.type;
                                reminder.text = p.text;
                                // The reminder's targetId is stored as its String.valueOf form.
                                reminder.targetId = String.valueOf(p.targetId);
                                reminder.start = p.start;
                                reminder.length = p.length;
                                reminders.add(reminder);
                            }
                            info.setReminders(reminders);
                        } else {
                            info.setReminders(Collections.<Reminder>emptyList());//防止有未读消息，但是由于未读消息过期没有reminders的情况，清空本地reminders
                        }
                        MyLog.verbose("start processSessionMsg unreadCount=" + session.unreadCount + " target:" + target);
                        if (session.latestMessages != null && session.latestMessages.length > 0) {
                            MyLog.verbose("start processSessionMsg target=" + session.targetUser + " latesetMessage:" + session.latestMessages.length);
                            //计算最近的一个本地消息，存储到sessionInfo中
                            ChatMessage lastMessage = null;
                            // lastMessage is reassigned on each pass, so info's last message is
                            // the conversion of the final element. Example: three messages where
                            // the third fails to convert give a null last message, even though the
                            // first two are added to resultList.
                            for (int j = 0; j < session.latestMessages.length; j++) {
                                lastMessage = MessageUtils.toMessage(instanceKey, session.latestMessages[j], target, targetType);
                                if (lastMessage != null) {
                                    // Messages from the session snapshot get impactUnread 0, the
                                    // session's account type and the caller's conversationType,
                                    // and their read status is derived from session.readSeq.
                                    lastMessage.setImpactUnread(0);
                                    lastMessage.setTarget(target);
                                    lastMessage.setAccountType(session.accountType);
                                    lastMessage.setCategoryId(conversationType);
                                    MessageUtils.updateReadStatus(session.readSeq, lastMessage);
                                    resultList.add(lastMessage);
                                }
                                if (j == (session.latestMessages.length - 1)) {
                                    info.setLastMessage(lastMessage);
                                }
                            }
                        }
                        // Keyed by (targetType, target); a target that appears twice in the list
                        // keeps the later SessionInfo.
                        sessionInfoMap.put(Pair.create(targetType, target), info);
                    }
                }
                //存储seqInfo
                ThreadSchedulers.IO_SCHEDULER.scheduleDirect(() -> updateSeqInfo(sessionsList));
                //保存数据进数据库，通知有新消息
                ThreadSchedulers.IO_SCHEDULER.scheduleDirect(() -> {
                    MessageBiz.getInstance(instanceKey).saveMessagesNotifying(resultList, false);
                });
                EventBus.getDefault().post(new SetSessionDataEvent(sessionInfoMap, fromOffset, conversationType).setInstanceKey(instanceKey));
                // The refresh covers just the one conversationType passed in.
                Set<Integer> conversationTypes = new HashSet<Integer>(2);
                conversationTypes.add(conversationType);
                KwaiConversationManager.getInstance(instanceKey).refreshConversations(conversationTypes);
            }
        }

        /**
         * Runs on the IO scheduler. It loads the cached seq infos for every session in one batch,
         * then records server sequence changes and collects the infos to save in a single batch at
         * the end.
         */
        void updateSeqInfo(List<com.kuaishou.proto.im.message.ChatSession> sessionsList) {
            List<MsgSeqInfo> needSaveInfo = new ArrayList<>(sessionsList.size());
            List<Pair<Integer, String>> pairs = null;
            try {
                pairs = io.reactivex.Observable.fromIterable(sessionsList).map(session -> new Pair<>(session.targetType, getTargetKey(session))).toList().blockingGet();
            } catch (Exception e) {
                MyLog.error("MessageProcessor", e);
            }
            Map<String, MsgSeqInfo> seqInfoMap = MsgSeqCache.getInstance(instanceKey).getSeqInfoMap(pairs);
            // Limits auto pulls to 20 sessions per call. Example: if 25 sessions are behind, the
            // last 5 get maxSeq raised to the server's value without a pull.
            int shouldPullOldCount = 0;
            for (int i = 0; i < sessionsList.size(); i++) {
                com.kuaishou.proto.im.message.ChatSession session = sessionsList.get(i);
                if (session == null) {
                    continue;
                }
                // Types other than 4 and 0-with-user still pass the check below and get the empty
                // key from getTargetKey.
                final String targetKey = getTargetKey(session);
                final int targetType = session.targetType;
                if (targetType > -1) {
                    long serverReadSeq = session.readSeq;
                    long serverMaxSeq = session.maxSeq;
                    MyLog.verbose("start processSessionMsg serverReadSeq=" + serverReadSeq + ", serverMaxSeq=" + serverMaxSeq);
                    //先根据本地的msgSeq判断是否需要拉取
                    MsgSeqInfo msgSeqInfo = seqInfoMap.get(MsgSeqCache.getInstance(instanceKey).buildCacheKey(targetKey, targetType));
                    if (msgSeqInfo == null) {
                        msgSeqInfo = new MsgSeqInfo(targetKey, targetType);
                    }
                    final long localReadSeq = msgSeqInfo.getReadSeq();
                    final long localMaxSeq = msgSeqInfo.getMaxSeq();
                    MyLog.verbose("start processSessionMsg localReadSeq=" + localReadSeq + ", localMaxSeq=" + localMaxSeq);
                    // Example: local max 100, read 95; server max 120, read 90. A pull for 20
                    // messages ending at 120 starts and maxSeq becomes 120. Because local read 95
                    // > server 90, an ack for 95 is queued and readSeq stays 95. If the server's
                    // read were 110 instead, local readSeq would become 110.
                    if (localMaxSeq < serverMaxSeq || localReadSeq != serverReadSeq) {
                        boolean updateInfo = false;
                        //拉取M到N之间的消息
                        if (localMaxSeq < serverMaxSeq) {
                            if (shouldPullOldCount < 20) {
                                // A limit of 0 makes autoPullOldMessages cover the whole gap,
                                // still capped at 20 messages.
                                autoPullOldMessages(serverMaxSeq, msgSeqInfo.getMaxSeq(), targetKey, targetType, 0);
                                shouldPullOldCount++;
                            }
                            msgSeqInfo.setMaxSeq(serverMaxSeq);
                            updateInfo = true;
                        }
                        //发送ReadAce to SeverReadSeq
                        if (localReadSeq > serverReadSeq) {
                            // The ack runs on a pool thread because handleReadAckResult blocks on
                            // a synchronous send; it saves its own outcome to the cache.
                            ThreadPools.submitTask(new Runnable() {
                                @Override
                                public void run() {
                                    handleReadAckResult(targetKey, targetType, localReadSeq);
                                }
                            });
                        } else {
                            msgSeqInfo.setReadSeq(serverReadSeq);
                            updateInfo = true;
                        }
                        // When the local max is current and the local read is ahead, nothing
                        // changes here and the info is not added; only the queued ack updates it.
                        if (updateInfo) {
                            needSaveInfo.add(msgSeqInfo);
                        }
                    }
                }
            }
            // Saves every changed info in one call; the list may be empty.
            MsgSeqCache.getInstance(instanceKey).saveSeqInfoList(needSaveInfo);
        }

        /**
         * Uses the same target derivation as processSessions: targetId for type 4, the uid string
         * for type 0 with a user, and an empty string otherwise.
         */
        private String getTargetKey(com.kuaishou.proto.im.message.ChatSession session) {
            String targetKey = "";
            if (session.targetType == 4) {
                targetKey = session.targetId;
            } else if (session.targetType == 0 && session.targetUser != null) {
                targetKey = String.valueOf(session.targetUser.uid);
            }
            return targetKey;
        }
    }
}
