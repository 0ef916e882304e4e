/*
 * Holds one chat message as a mutable bean and is the base type that each message kind here
 * extends. Fields are filled by the constructors or by setData, which copies them from another
 * KwaiMessageBase. Subclasses then decode contentBytes in handleContent and may override
 * getSummary, getName and the worker-thread hook beforeInsert. getMessageState combines the
 * sender, outboundStatus and clientSeq with SDK-wide singletons to classify delivery. equals and
 * hashCode rest on target, targetType, sender and clientSeq only, so changing id or seq does not
 * change identity.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.entity.KwaiReceipt;
import com.kwai.imsdk.internal.message.RecentIdTracker;
import com.kwai.imsdk.internal.model.EntryContainer;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.internal.model.Reminder;

public class ChatMessage implements KwaiMessageBase, Cloneable {

    /**
     * Presentation flags held for callers; setData and the constructors leave them untouched.
     */
    protected boolean mShowTime = false;
    protected boolean mShowNemMessage = false;

    /**
     * id starts at 0L, and setData sets it to -1L when given null, so -1 tells a null source apart
     * from a fresh instance.
     */
    private Long id = 0L;
    private String target;
    private int targetType;
    private String sender;
    /**
     * seq and clientSeq share the same fixed negative starting value until a constructor, setData
     * or a setter replaces it; clientSeq also feeds equals, hashCode and getMessageState.
     */
    private long seq = -2147389650L;
    private long clientSeq = -2147389650L;
    private long sentTime;
    private int msgType;
    private int readStatus;
    private int outboundStatus;
    private String text;
    private String unknownTips;
    private MessagePlaceHolder placeHolder;
    private byte[] contentBytes;
    private byte[] extra;
    private int impactUnread = 0;
    private int priority;
    private int categoryId;
    private int accountType;
    private long localSortSeq;
    private EntryContainer reminders;
    /**
     * Both flags are stored as ints: the boolean setters write 1 or 0, and receiptRequired()
     * treats only 1 as true, so setReceiptRequired(2) reads back as false.
     */
    private int receiptRequired = 0;
    private int notCreateSession = 0;

    private boolean forward = false;

    public ChatMessage() {
        // no-op
    }

    /**
     * Sets only the conversation target; id stays 0 and both sequence fields keep their starting
     * value.
     */
    public ChatMessage(int targetType, String target) {
        this.targetType = targetType;
        this.target = target;
    }

    /**
     * Sets only id; every other field keeps its default.
     */
    public ChatMessage(long localMsgId) {
        this.id = localMsgId;
    }

    /**
     * Delegates to setData, so a null argument leaves all defaults in place except id, which
     * becomes -1.
     */
    public ChatMessage(KwaiMessageBase message) {
        setData(message);
    }

    /**
     * Takes extra as a String and stores its bytes; forward is not a parameter here and stays
     * false.
     */
    public ChatMessage(Long id, String target, int targetType, String sender, long seq, long clientSeq,
                       long sentTime, int msgType, int readStatus, int outboundStatus, String text, String unknownTips,
                       MessagePlaceHolder placeHolder, byte[] contentBytes, int impactUnread,
                       int priority, int categoryId, int accountType, long localSortSeq, EntryContainer reminders, String extra,
                       int receiptRequired, int notCreateSession) {
        this.id = id;
        this.target = target;
        this.targetType = targetType;
        this.sender = sender;
        this.seq = seq;
        this.clientSeq = clientSeq;
        this.sentTime = sentTime;
        this.msgType = msgType;
        this.readStatus = readStatus;
        this.outboundStatus = outboundStatus;
        this.text = text;
        this.unknownTips = unknownTips;
        this.placeHolder = placeHolder;
        this.contentBytes = contentBytes;
        this.impactUnread = impactUnread;
        this.priority = priority;
        this.categoryId = categoryId;
        this.accountType = accountType;
        this.localSortSeq = localSortSeq;
        this.reminders = reminders;
        // A null extra stays null; otherwise String.getBytes() encodes it with the platform
        // default charset.
        this.extra = extra != null ? extra.getBytes() : null;
        this.receiptRequired = receiptRequired;
        this.notCreateSession = notCreateSession;
    }

    /**
     * Same as the previous constructor, but stores extra bytes as given and also sets forward.
     */
    public ChatMessage(Long id, String target, int targetType, String sender, long seq, long clientSeq,
                       long sentTime, int msgType, int readStatus, int outboundStatus, String text, String unknownTips,
                       MessagePlaceHolder placeHolder, byte[] contentBytes, int impactUnread,
                       int priority, int categoryId, int accountType, long localSortSeq, EntryContainer reminders, byte[] extra, int receiptRequired, int notCreateSession, boolean forward) {
        this.id = id;
        this.target = target;
        this.targetType = targetType;
        this.sender = sender;
        this.seq = seq;
        this.clientSeq = clientSeq;
        this.sentTime = sentTime;
        this.msgType = msgType;
        this.readStatus = readStatus;
        this.outboundStatus = outboundStatus;
        this.text = text;
        this.unknownTips = unknownTips;
        this.placeHolder = placeHolder;
        this.contentBytes = contentBytes;
        this.impactUnread = impactUnread;
        this.priority = priority;
        this.categoryId = categoryId;
        this.accountType = accountType;
        this.localSortSeq = localSortSeq;
        this.reminders = reminders;
        this.extra = extra;
        this.receiptRequired = receiptRequired;
        this.notCreateSession = notCreateSession;
        this.forward = forward;
    }

    /**
     * Column-name strings; COLUMN_CREATE_SESSION and COLUMN_RECEIPT are spelled differently from
     * any field in this class.
     */
    public static final String COLUMN_TARGET = "target";
    public static final String COLUMN_TARGET_TYPE = "targetType";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_SENT_TIME = "sentTime";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_CLIENT_SEQ = "clientSeq";
    public static final String COLUMN_MSG_TYPE = "msgType";
    public static final String COLUMN_CREATE_SESSION = "createSession";
    public static final String COLUMN_READ_STATUS = "readStatus";
    public static final String COLUMN_OUTBOUND_STATUS = "outboundStatus";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_UNKNOWN_TIPS = "unknownTips";
    public static final String COLUMN_PLACEHOLDER = "placeHolder";
    public static final String COLUMN_CONTENT_BYTES = "contentBytes";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_IMPACT_UNREAD = "impactUnread";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_ACCOUNT_TYPE = "accountType";
    public static final String COLUMN_LOCAL_SORT_SEQ = "localSortSeq";
    public static final String COLUMN_REMINDERS = "reminders";
    public static final String COLUMN_RECEIPT = "receipt";

    /**
     * Overwrites this message's fields from data, turning its receiptRequired() boolean into 1 or
     * 0. notCreateSession, the presentation flags and mReceiptStatus are not copied, so they keep
     * whatever this instance already held.
     */
    public void setData(KwaiMessageBase data) {
        if (data == null) {
            // A null source only marks id as -1; every other field keeps its current value.
            this.id = -1L;
            return;
        }

        this.id = data.getId();
        this.sender = data.getSender();
        this.seq = data.getSeq();
        this.clientSeq = data.getClientSeq();
        this.msgType = data.getMsgType();
        this.readStatus = data.getReadStatus();
        this.outboundStatus = data.getOutboundStatus();
        this.text = data.getText();
        this.unknownTips = data.getUnknownTips();
        this.contentBytes = data.getContentBytes();
        this.extra = data.getExtra();
        this.targetType = data.getTargetType();
        this.target = data.getTarget();
        this.sentTime = data.getSentTime();
        this.impactUnread = data.getImpactUnread();
        this.priority = data.getPriority();
        this.categoryId = data.getCategoryId();
        this.accountType = data.getAccountType();
        this.placeHolder = data.getPlaceHolder();
        this.localSortSeq = data.getLocalSortSeq();
        // Reads through getReminder, the deprecated accessor, because that is the one
        // KwaiMessageBase declares.
        this.reminders = data.getReminder();
        this.receiptRequired = data.receiptRequired() ? 1 : 0;
        this.forward = data.getForward();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    @Deprecated
    public long getSeqId() {
        return getSeq();
    }

    @Deprecated
    public void setSeqId(long seqId) {
        setSeq(seqId);
    }

    public long getClientSeq() {
        return clientSeq;
    }

    public void setClientSeq(long clientSeq) {
        this.clientSeq = clientSeq;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getOutboundStatus() {
        return outboundStatus;
    }

    public void setOutboundStatus(int outboundStatus) {
        this.outboundStatus = outboundStatus;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUnknownTips() {
        return unknownTips;
    }

    public void setUnknownTips(String unknownTips) {
        this.unknownTips = unknownTips;
    }

    public MessagePlaceHolder getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(MessagePlaceHolder placeHolder) {
        this.placeHolder = placeHolder;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    public int getImpactUnread() {
        return impactUnread;
    }

    public void setImpactUnread(int impactUnread) {
        this.impactUnread = impactUnread;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public long getLocalSortSeq() {
        return localSortSeq;
    }

    public void setLocalSortSeq(long localSortSeq) {
        this.localSortSeq = localSortSeq;
    }

    public EntryContainer getReminders() {
        return this.reminders;
    }

    public void setReminders(EntryContainer reminders) {
        this.reminders = reminders;
    }

    public int getReceiptRequired() {
        return receiptRequired;
    }

    /**
     * Stores the raw value; only 1 makes receiptRequired() return true.
     */
    public void setReceiptRequired(int receiptRequired) {
        this.receiptRequired = receiptRequired;
    }

    public void setReceiptRequired(boolean receiptRequired) {
        this.receiptRequired = receiptRequired ? 1 : 0;
    }

    public int getNotCreateSession() {
        return this.notCreateSession;
    }

    public void setNotCreateSession(int notCreateSession) {
        this.notCreateSession = notCreateSession;
    }

    public void setNotCreateSession(boolean notCreateSession) {
        this.notCreateSession = notCreateSession ? 1 : 0;
    }

    public byte[] getExtra() {
        return extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public boolean isShowTime() {
        return mShowTime;
    }

    public void setShowTime(boolean showTime) {
        mShowTime = showTime;
    }

    public boolean isShowNemMessage() {
        return mShowNemMessage;
    }

    public void setShowNemMessage(boolean showNemMessage) {
        mShowNemMessage = showNemMessage;
    }

    /**
     * Gives the KwaiMessageBase contract a boolean view of the int field: 1 is true, and 0, 2 or
     * any other value is false.
     */
    @Override
    public boolean receiptRequired() {
        return receiptRequired == 1;
    }

    @Override
    @Deprecated
    public EntryContainer getReminder() {
        return getReminders();
    }

    @Deprecated
    public void setReminder(EntryContainer reminder) {
        setReminders(reminder);
    }

    /**
     * Unboxes id to a primitive long.
     */
    @Deprecated
    public long getLocalMsgId() {
        return getId();
    }

    /**
     * Read/delivered receipt state set from outside; no constructor and not setData copy it, and
     * clone shares the same instance.
     */
    protected KwaiReceipt mReceiptStatus;

    public KwaiReceipt getReceiptStatus() {
        return mReceiptStatus;
    }

    /**
     * 设置已读已送达状态
     *
     * @param mReceiptStatus {@link KwaiReceipt}
     */
    public void setReceiptStatus(KwaiReceipt mReceiptStatus) {
        this.mReceiptStatus = mReceiptStatus;
    }

    /**
     * Base hook for decoding contentBytes that does nothing here; subclasses replace it to parse
     * their protobuf payload.
     */
    public void handleContent(byte[] content) {
    }

    /**
     * Defaults to the plain text; subclasses with structured content override it.
     */
    public String getSummary() {
        return this.text;
    }

    /**
     * @return 发送方不是当前用户时为 3;
     * 当前用户发送且 outboundStatus 为 0 或 1, 或 clientSeq 通过 MessageSDKClient 校验时为 1;
     * 否则 RecentIdTracker 或 UploadManager 仍持有该消息时为 0, 不持有时为 2
     */
    public int getMessageState() {
        // currentUser is on the left of equals, so a null sender compares unequal and yields 3.
        // Example: an own message with outboundStatus 2 whose clientSeq fails isCursorValid
        // returns 0 while the tracker or upload manager still reports it, then 2 once neither
        // does.
        final String currentUser = KwaiIMManagerInternal.getInstance().getUserId2();
        if (currentUser.equals(sender)) {
            // Any one of the three conditions is enough to return 1 without consulting the tracker
            // or upload manager.
            if (!(outboundStatus == 1
                    || outboundStatus == 0
                    || MessageSDKClient.isCursorValid(clientSeq))) {
                if (RecentIdTracker.getInstance().isActive(clientSeq) || UploadManager.getInstance().hasProgress(this)) {
                    return 0;
                }
                return 2;
            }
            return 1;
        }
        return 3;
    }

    /**
     * Empty in the base class; the subclasses here return a fixed identifier.
     */
    public String getName() {
        return "";
    }

    /**
     * Null-tolerant accessor: returns -1 for null, otherwise the message's seq, which may still be
     * the starting negative value.
     */
    public static long getSeq(ChatMessage message) {
        return message != null ? message.getSeq() : -1;
    }

    /**
     * Worker-thread hook that does nothing here; ReferenceMessage overrides it to find and embed
     * the message it refers to.
     */
    @WorkerThread
    public void beforeInsert(String userIdForResource) {
    }

    /**
     * Deprecated name that forwards its arguments to appendReminder unchanged.
     */
    @Deprecated
    public ChatMessage appendAtInfo(@NonNull String uid, int type, int start, int length) {
        return appendReminder(uid, type, start, length);
    }

    /**
     * 追加提醒
     *
     * @param userId 提醒账号
     * @param type   提醒类型
     * @param start  提醒信息的开始位置（提醒对应的文字在消息中的实际位置)
     * @param length 提醒信息的长度（提醒对应的文字长度)
     * @return 当前信息
     */
    public ChatMessage appendReminder(@NonNull String userId, int type, int start, int length) {
        // Type 2 with an empty userId is only logged; the reminder is still appended.
        if (type == 2 && TextUtils.isEmpty(userId)) {
            MyLog.warn(ChatMessage.class.getSimpleName(), getText() + " KwaiIMConstants.RemindType.AT_USER AND uid = NULL!");
        }
        // The container is created lazily, so a message that never gets a reminder keeps reminders
        // null.
        if (getReminders() == null) {
            setReminders(new EntryContainer());
        }

        // start and length are stored as given, without a check against the text; for example,
        // start 5 and length 3 mark the characters at indices 5 to 7.
        Reminder r = new Reminder();
        r.targetId = userId;
        r.type = type;
        r.start = start;
        r.length = length;

        // Returning this lets callers chain several appendReminder calls.
        getReminders().reminders.add(r);
        return this;
    }

    @Override
    public ChatMessage clone() {

        // Shallow copy through Object.clone: contentBytes, extra, reminders, placeHolder and
        // mReceiptStatus are shared with the original, so changing a shared array or the reminder
        // list affects both. A CloneNotSupportedException is only logged, and null is returned.
        ChatMessage data = null;
        try {
            data = (ChatMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            MyLog.warn("clone failed." + e.getMessage());
        }
        return data;
    }

    @Override
    public boolean getForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing getClass means a ChatMessage and a subclass instance with identical fields are
        // unequal.
        if ((object == null) || (getClass() != object.getClass())) {
            return false;
        }

        ChatMessage that = (ChatMessage) object;

        // Only targetType, clientSeq, target and sender decide equality, so two instances that
        // differ in id, seq or content but share these four values compare equal.
        return (targetType == that.targetType && clientSeq == that.clientSeq && target.equals(that.target) && sender.equals(that.sender));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the equals/hashCode
        // contract; clientSeq is folded into 32 bits by XOR of its halves, as Long.hashCode does.
        int result = target.hashCode();
        result = 31 * result + targetType;
        result = 31 * result + sender.hashCode();
        result = 31 * result + (int) (clientSeq ^ (clientSeq >>> 32));
        return result;
    }
}
