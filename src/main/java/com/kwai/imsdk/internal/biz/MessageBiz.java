/*
 * Reads and writes one account's chat messages in the kwai_message table through the greenDAO
 * message DAO of UserDatabase, with one instance per account key. Most queries start from
 * messageQuery, which narrows to one conversation (target plus targetType), then add type, seq or
 * clientSeq conditions and an ordering. Writes that notify go through postMessageChangeEvent,
 * which sums up the affected conversations and unread deltas in a DatabaseChangedEvent on the
 * default EventBus. Message ids come from generateId, which keeps lastId in the instance and, like
 * queryBaseId, is synchronized. Trimming runs on a thread pool and deletes old messages once the
 * table grows past a threshold.
 */
package com.kwai.imsdk.internal.biz;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.IoUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.threading.ThreadPools;
import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.db.KwaiMsgDao;
import com.kwai.imsdk.internal.event.ConversationClearEvent;
import com.kwai.imsdk.internal.event.DatabaseChangedEvent;
import com.kwai.imsdk.internal.userdb.UserDatabase;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MessageBiz {
    private static final String TAG = "KwaiMsgBiz";
    
    /**
     * Default ordering for message lists: local sort sequence first, with client sequence as
     * tie-breaker; newest-first lookups by clientSeq also use it.
     */
    public final static Property[] SORT_PROPERTIES = new Property[] {
            KwaiMsgDao.Properties.LocalSortSeq,
            KwaiMsgDao.Properties.ClientSeq
    };

    /**
     * Ordering by server seq, then row id, used by getMessagesAround when it falls back to
     * seq-range queries.
     */
    public final static Property[] SEQ_ID_PROPERTIES = new Property[] {
            KwaiMsgDao.Properties.Seq,
            KwaiMsgDao.Properties.Id,
    };

    /**
     * Key this instance was created for; every database call passes it to
     * UserDatabase.getInstance, and it is set as the sub-biz on posted events.
     */
    private final String accountId;

    public MessageBiz(String accountId) {
        this.accountId = accountId;
    }

    public static MessageBiz getInstance() {
        return getInstance(null);
    }

    /**
     * A null key, from the no-arg overload, is passed to the dispatcher as is.
     */
    public static MessageBiz getInstance(String subBiz) {
        return INSTANCES.get(subBiz);
    }

    /**
     * Dispatcher whose create hook builds a MessageBiz bound to the requested key.
     */
    private static final BizDispatcher<MessageBiz> INSTANCES = new BizDispatcher<MessageBiz>() {
        @Override
        protected MessageBiz create(String subBiz) {
            return new MessageBiz(subBiz);
        }
    };

    /**
     * Returns a starting id no lower than the current time in milliseconds and above the largest
     * stored _id. E.g. max _id 5 at now 1000 gives 1000; max _id 2000 at now 1000 gives 2001. A
     * failed or empty query leaves lastId at 0, so the clock value is used.
     */
    public synchronized long queryBaseId() {
        long lastId = 0;
        Cursor cursor = null;
        long now = System.currentTimeMillis();
        try {
            cursor = UserDatabase.getInstance(accountId).query("SELECT max(_id) FROM kwai_message", null);
            if (cursor != null && cursor.moveToFirst()) {
                lastId = cursor.getLong(0);
            }
        } catch (Exception e) {
            MyLog.error(TAG, e);
        } catch (Error e) {
            MyLog.error(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        if (lastId > now) {
            now = lastId + 1;
        }
        MyLog.verbose("KwaiMsgBiz, the sBaseId is initialized to be " + now);
        return now;
    }

    private long lastId;

    /**
     * Each result is at least lastId + 1, so ids from one instance strictly increase even if the
     * clock goes back. The second term scales the millisecond clock by 10000 and adds 0..9999.
     * E.g. at 1000 ms with lastId 10,000,000 and draws 3 and 7, the result is max(10,000,004,
     * 10,000,007) = 10,000,007.
     */
    public synchronized long generateId() {
        Random random = new Random(System.currentTimeMillis());
        // lastId starts at 0, so the first call seeds it from queryBaseId.
        if (lastId <= 0) {
            lastId = queryBaseId();
        }
        long newId = lastId + 1;
        newId = Math.max(newId + random.nextInt(10000), System.currentTimeMillis() * 10000 + random.nextInt(10000));
        lastId = newId;
        MyLog.verbose("KwaiMsgBiz, getNewId=  " + newId);
        return newId;
    }

    /**
     * Newest maxCount messages of one conversation by SORT_PROPERTIES, skipping types 100..199.
     */
    public List<ChatMessage> getRecentMessages(String target, int targetType, int maxCount) {
        QueryBuilder<ChatMessage> queryBuilder = messageQuery(target, targetType);
        return queryBuilder.where(buildMsgTypeCondition(queryBuilder))
                .orderDesc(SORT_PROPERTIES).limit(maxCount).list();
    }

    /**
     * Base query for one conversation; callers chain further where clauses, which greenDAO ANDs
     * together.
     */
    public QueryBuilder<ChatMessage> messageQuery(String target, int targetType) {
        return UserDatabase.getInstance(accountId).getMsgDao().queryBuilder().where(
                KwaiMsgDao.Properties.Target.eq(target),
                KwaiMsgDao.Properties.TargetType.eq(targetType));
    }

    // Excludes message types in the range 100..199.
    private WhereCondition buildMsgTypeCondition(QueryBuilder<ChatMessage> queryBuilder) {
        // or() only builds the condition on this builder; callers still have to pass it to
        // where().
        return queryBuilder.or(KwaiMsgDao.Properties.MsgType.lt(100), KwaiMsgDao.Properties.MsgType.gt(199));
    }

    /**
     * A seq of -1 makes getMessagesByTypeAndSeq skip the seq bound.
     */
    public List<ChatMessage> getMessagesByType(String target, int targetType, int msgType,
            int limit, Property[] orderProperties, boolean reverse) {
        return getMessagesByTypeAndSeq(target, targetType, -1, msgType, limit, orderProperties, reverse);
    }

    public List<ChatMessage> getMessagesByTypeAndSeq(String target, int targetType,
            long seq, int msgType, int limit, Property[] orderProperties, boolean reverse) {
        QueryBuilder<ChatMessage> queryBuilder = messageQuery(target, targetType);
        queryBuilder.where(KwaiMsgDao.Properties.MsgType.eq(msgType));
        // Reverse reads at or below seq, newest first; forward reads at or above seq, oldest
        // first. Any negative seq drops the bound.
        if (seq >= 0) {
            queryBuilder.where(reverse ? KwaiMsgDao.Properties.Seq.le(seq) : KwaiMsgDao.Properties.Seq.ge(seq));
        }
        if (reverse) {
            queryBuilder.orderDesc(orderProperties);
        } else {
            queryBuilder.orderAsc(orderProperties);
        }
        return queryBuilder.limit(limit).list();
    }

    /**
     * Loads up to limit messages on one side of the anchor seq, then checks that the page reaches
     * the anchor and has no seq gaps; if not, it reloads by seq range ordered by
     * SEQ_ID_PROPERTIES. Example, descending with seq 50 and limit 20: the first page is visible
     * types with seq <= 50, and it is kept only if its first seq is 50 or 49, it holds 20 rows and
     * isSeqContinuous passes.
     */
    public List<ChatMessage> getMessagesAround(String target, int targetType, long seq,
            int limit, boolean isDesc, Property... orderProperties) {
        QueryBuilder<ChatMessage> queryBuilder = messageQuery(target, targetType);
        queryBuilder.where(buildMsgTypeCondition(queryBuilder));
        if (isDesc) {
            whereSeqBound(queryBuilder, seq, true);
            queryBuilder.orderDesc(orderProperties);
        } else {
            whereSeqBound(queryBuilder, seq, false);
            queryBuilder.orderAsc(orderProperties);
        }
        queryBuilder.limit(limit);
        List<ChatMessage> data = queryBuilder.list();
        // With no visible-type rows on that side, the same bound is retried without the type
        // filter, so only types 100..199 can come back here.
        if (data.isEmpty()) {
            QueryBuilder<ChatMessage> builder = messageQuery(target, targetType);
            whereSeqBound(builder, seq, isDesc);
            if (isDesc) {
                builder.orderDesc(orderProperties);
            } else {
                builder.orderAsc(orderProperties);
            }
            data = builder.limit(limit).list();
            return data;
        } else {
            boolean neededIn;
            if (isDesc) {
                // Descending pages start at their highest seq, so the anchor must equal it or sit
                // one above it; ascending pages start at their lowest seq, so the anchor must
                // equal it or sit one below.
                neededIn = seq == data.get(0).getSeq() || seq == data.get(0).getSeq() + 1;
            } else {
                neededIn = seq == data.get(0).getSeq() || seq == data.get(0).getSeq() - 1;
            }
            // The reload drops the message type filter and orders by seq rather than the sort
            // properties, so hidden rows inside the range are returned too.
            if (!(neededIn && data.size() >= limit && isSeqContinuous(data))) {
                QueryBuilder<ChatMessage> builder = messageQuery(target, targetType);
                // With a positive anchor, the range runs from the anchor to the last item of the
                // first page. Otherwise, descending reads everything from the page's lowest seq
                // upward, and ascending keeps the page's own seq span.
                if (seq > 0) {
                    if (isDesc) {
                        builder.where(KwaiMsgDao.Properties.Seq.between(data.get(data.size() - 1).getSeq(), seq));
                    } else {
                        builder.where(KwaiMsgDao.Properties.Seq.between(seq, data.get(data.size() - 1).getSeq()));
                    }
                } else {
                    if (isDesc) {
                        builder.where(KwaiMsgDao.Properties.Seq.between(data.get(data.size() - 1).getSeq(), Long.MAX_VALUE));
                    } else {
                        builder.where(KwaiMsgDao.Properties.Seq.between(data.get(0).getSeq(), data.get(data.size() - 1).getSeq()));
                    }
                }
                if (isDesc) {
                    builder.orderDesc(SEQ_ID_PROPERTIES);
                } else {
                    builder.orderAsc(SEQ_ID_PROPERTIES);
                }
                // If the range already holds limit rows, it is returned whole with no limit, so
                // the result can exceed limit. E.g. limit 20 with 35 rows in range gives 35.
                long count = builder.count();
                if (count >= limit) {
                    data = builder.list();
                } else {
                    // Otherwise takes limit rows from the anchor outward, or from the page's first
                    // seq when the anchor is not positive, again without the type filter.
                    QueryBuilder<ChatMessage> nextBuilder = messageQuery(target, targetType);
                    if (isDesc) {
                        nextBuilder.where(KwaiMsgDao.Properties.Seq.le(seq > 0 ? seq : Long.MAX_VALUE));
                    } else {
                        nextBuilder.where(KwaiMsgDao.Properties.Seq.ge(seq > 0 ? seq : data.get(0).getSeq()));
                    }
                    if (isDesc) {
                        nextBuilder.orderDesc(SEQ_ID_PROPERTIES);
                    } else {
                        nextBuilder.orderAsc(SEQ_ID_PROPERTIES);
                    }
                    data = nextBuilder.limit(limit).list();
                }
            }
            return data;
        }
    }

    /**
     * Descending with a positive anchor bounds seq from above; every other case, including
     * descending with an anchor of 0 or below, adds seq >= anchor.
     */
    private QueryBuilder<ChatMessage> whereSeqBound(QueryBuilder<ChatMessage> queryBuilder, long anchorSeq, boolean isDesc) {
        if (isDesc && anchorSeq > 0) {
            return queryBuilder.where(KwaiMsgDao.Properties.Seq.le(anchorSeq));
        } else {
            return queryBuilder.where(KwaiMsgDao.Properties.Seq.ge(anchorSeq));
        }
    }

    @Nullable
    public ChatMessage getMessageByClientSeq(String target, int targetType, long clientSeq) {
        // Newest matching row by clientSeq, or null when none matches.
        List<ChatMessage> result = messageQuery(target, targetType).where(KwaiMsgDao.Properties.ClientSeq.eq(clientSeq)).orderDesc(KwaiMsgDao.Properties.ClientSeq).limit(1).list();
        return result.size() > 0 ? result.get(0) : null;
    }

    public void saveMessages(List<ChatMessage> messageList) {
        saveMessagesNotifying(messageList, true);
    }

    // operation: 1 = inserted, 2 = updated, 3 = deleted
    private void postMessageChangeEvent(List<ChatMessage> messageList, int operation) {
        // Sized at 1.5 times the list so the map need not grow when there is one entry per
        // message.
        int size = (int) (messageList.size() * 1.5);
        HashSet<Pair<Integer, String>> changedTargets = new HashSet<>();
        HashMap<Pair<Integer, String>, Integer> deltaUnreadMap = new HashMap<>(size);
        for (ChatMessage message : messageList) {
            Pair<Integer, String> targetKey = new Pair<>(message.getTargetType(), message.getTarget());
            changedTargets.add(targetKey);
            if (operation == 1) {
                if (ResultCodes.isFlagOne(message.getReadStatus()) && ResultCodes.isStateOne(message.getImpactUnread())) {
                    Integer deltaUnread = deltaUnreadMap.get(targetKey);
                    if (deltaUnread != null) {
                        deltaUnreadMap.put(targetKey, deltaUnread + 1);
                    } else {
                        deltaUnreadMap.put(targetKey, 1);
                    }
                }
            } else if (operation == 2) {
                if (ResultCodes.isFlagOne(message.getReadStatus())) {
                    Integer deltaUnread = deltaUnreadMap.get(targetKey);
                    if (deltaUnread != null) {
                        deltaUnreadMap.put(targetKey, deltaUnread + message.getImpactUnread());
                    } else {
                        deltaUnreadMap.put(targetKey, message.getImpactUnread());
                    }
                }
            }
        }
        DatabaseChangedEvent dbEvent = new DatabaseChangedEvent(operation);
        dbEvent.setMessages(messageList);
        dbEvent.setChangedTargets(changedTargets);
        dbEvent.setUnreadChanges(deltaUnreadMap);
        dbEvent.setSubBiz(accountId);
        EventBus.getDefault().post(dbEvent);
    }

    /**
     * The whole list is written in one transaction, replacing rows with the same key; any failure
     * is logged and no event is posted.
     */
    public void saveMessagesNotifying(List<ChatMessage> messageList, boolean isNotify) {
        try {
            UserDatabase.getInstance(accountId).getMsgDao().insertOrReplaceInTx(messageList);
            if (isNotify) {
                postMessageChangeEvent(messageList, 1);
            }
        } catch (Exception e) {
            MyLog.error(TAG, e);
        }
    }

    /**
     * Same as saveMessagesNotifying, but the database exception reaches the caller.
     */
    public void saveMessagesOrThrow(List<ChatMessage> messageList, boolean isNotify) throws Exception {
        UserDatabase.getInstance(accountId).getMsgDao().insertOrReplaceInTx(messageList);
        if (isNotify) {
            postMessageChangeEvent(messageList, 1);
        }
    }

    /**
     * Returns the row id the DAO set on the message, or -1 when anything in the try throws,
     * including the event post.
     */
    public long saveMessageReturningId(ChatMessage message, boolean isNotify) {
        long id = -1;
        try {
            UserDatabase.getInstance(accountId).getMsgDao().insertOrReplace(message);
            if (isNotify) {
                postMessageChangeEvent(Collections.singletonList(message), 1);
            }
            id = message.getId();
        } catch (Exception e) {
            MyLog.error(TAG, e);
        }
        return id;
    }

    public long saveMessage(ChatMessage message) {
        return saveMessageReturningId(message, true);
    }

    public boolean updateMessage(ChatMessage message) {
        return updateMessage(message, true);
    }

    /**
     * Returns false if the update throws; event posting is inside the same try, so a failure there
     * also yields false.
     */
    public boolean updateMessage(ChatMessage message, boolean isNotify) {
        boolean success = false;
        try {
            UserDatabase.getInstance(accountId).getMsgDao().update(message);
            if (isNotify) {
                postMessageChangeEvent(Collections.singletonList(message), 2);
            }
            success = true;
        } catch (Exception e) {
            MyLog.error(TAG, e);
        }
        return success;
    }

    /**
     * Marks read every message of the conversation with seq <= seq. The notifying path loads the
     * rows still flagged 1, sets them to 0 and posts an update event with those rows; the silent
     * path runs a single field update and posts no event.
     */
    public boolean markMessagesRead(String target, int targetType, long seq, boolean isNotify) {
        boolean success = false;
        try {
            if (isNotify) {
                List<ChatMessage> list = messageQuery(target, targetType).where(
                        KwaiMsgDao.Properties.Seq.le(seq),
                        KwaiMsgDao.Properties.ReadStatus.eq(1)).list();
                for (ChatMessage message : list) {
                    message.setReadStatus(0);
                }
                UserDatabase.getInstance(accountId).getMsgDao().updateInTx(list);
                postMessageChangeEvent(list, 2);
            } else {
                // Raw column names of kwai_message; the bind arguments follow the order of the
                // placeholders: targetType, target, seq.
                Map<String, String> update = new HashMap<>();
                update.put("readStatus", String.valueOf(0));
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("targetType").append("=?")
                        .append(" AND ")
                        .append("target").append("=?")
                        .append(" AND ")
                        .append("seq").append("<=?");
                // This path does not filter on readStatus, so rows already at 0 are rewritten too.
                UserDatabase.getInstance(accountId).updateFields("kwai_message", update,
                        whereClause.toString(), new String[] {String.valueOf(targetType), target, String.valueOf(seq)});
            }
            success = true;
        } catch (Exception e) {
            MyLog.error(TAG, e);
        }
        return success;
    }

    /**
     * Finds the newest row for clientSeq whose outboundStatus is 2, sets it to 1 and copies the
     * server's seq, send time, priority and impactUnread onto it. Returns false if no row matches
     * or the write fails; the lookup is outside the try, so query errors propagate.
     */
    public boolean updateSentMessage(String target, int targetType, long clientSeq, long seq, long sendTime, int accountType, int priority, int impactUnread) {
        boolean success = false;
        List<ChatMessage> result = messageQuery(target, targetType).where(
                KwaiMsgDao.Properties.ClientSeq.eq(clientSeq),
                KwaiMsgDao.Properties.OutboundStatus.eq(2))
                .orderDesc(SORT_PROPERTIES).limit(1).list();
        if (!result.isEmpty()) {
            ChatMessage message = result.get(0);
            message.setOutboundStatus(1);
            message.setSeq(seq);
            message.setSentTime(sendTime);
            message.setPriority(priority);
            message.setImpactUnread(impactUnread);
            // An accountType of 0 keeps the stored value.
            if (accountType != 0) {
                message.setAccountType(accountType);
            }
            try {
                UserDatabase.getInstance(accountId).getMsgDao().update(message);
                postMessageChangeEvent(Collections.singletonList(message), 2);
                success = true;
            } catch (Exception e) {
                MyLog.error(TAG, e);
            }
        }
        return success;
    }

    /**
     * Removes every message of the conversation and returns true; exceptions propagate. The
     * notifying path loads the rows first so the delete event can carry them; the silent path
     * deletes by query and leaves any cached entities in the DAO session attached.
     */
    public boolean deleteMessages(String target, int targetType, boolean isNotify) {
        if (isNotify) {
            List<ChatMessage> deletedList = messageQuery(target, targetType).list();
            UserDatabase.getInstance(accountId).getMsgDao().deleteInTx(deletedList);
            postMessageChangeEvent(deletedList, 3);
        } else {
            DeleteQuery<ChatMessage> deleteQuery = messageQuery(target, targetType).buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
        return true;
    }

    /**
     * Turns the newest message with clientSeq into type 100, which the visible-type filter hides,
     * with a placeholder spanning originSeq to originSeq. A ConversationClearEvent is posted on
     * success whether or not isNotify is set; false means no row matched or the update failed.
     */
    public boolean markMessageRecalled(String target, int targetType, long clientSeq, long originSeq, boolean isNotify) {
        List<ChatMessage> list = messageQuery(target, targetType)
                .where(KwaiMsgDao.Properties.ClientSeq.eq(clientSeq))
                .orderDesc(SORT_PROPERTIES).limit(1).list();
        if (!list.isEmpty()) {
            ChatMessage message = list.get(0);
            message.setMsgType(100);
            message.setPlaceHolder(new MessagePlaceHolder(originSeq, originSeq));
            try {
                UserDatabase.getInstance(accountId).getMsgDao().update(message);
                if (isNotify) {
                    postMessageChangeEvent(list, 2);
                }
                EventBus.getDefault().post(new ConversationClearEvent(target, targetType).setSubBiz(accountId));
                return true;
            } catch (Exception e) {
                MyLog.error(TAG, e);
            }
        }
        return false;
    }

    private long getMessageCount() {
        return UserDatabase.getInstance(accountId).getMsgDao().count();
    }

    /**
     * Runs on the thread pool so the count and deletes stay off the caller's thread; nothing is
     * deleted unless the table holds more than 100000 rows.
     */
    public void trimMessagesAsync() {
        ThreadPools.submitTask(() -> {
            try {
                long messageCount = getMessageCount();
                if (messageCount > 100000) {
                    trimOverflowingTargets();
                }
            } catch (Throwable t) {
                MyLog.error(TAG, "clearMessageCapacityAsyc error:" + t);
            }
        });
    }

    /**
     * Groups messages by target, keeps groups with more than 30 rows, and for each returned row
     * deletes that target's messages up to the group's maximum seq.
     */
    private void trimOverflowingTargets() {
        Cursor cursor = null;
        try {
            cursor = UserDatabase.getInstance(accountId)
                    .query("select target,targetType, maxSeq from (select target,targetType ,count(*) as msgCount ,max(seq) as maxSeq from  kwai_message  group by target ) where  msgCount>30;", null);
            if (cursor != null && cursor.moveToFirst()) {
                deleteMessagesUpToSeq(cursor.getString(0), cursor.getInt(1), cursor.getLong(2));
                do {
                    deleteMessagesUpToSeq(cursor.getString(0), cursor.getInt(1), cursor.getLong(2));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            MyLog.error(TAG, t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Failures are logged per target, so one failed delete does not stop the cursor loop.
     */
    private void deleteMessagesUpToSeq(String target, final int targetType, final long seq) {
        try {
            DeleteQuery<ChatMessage> deleteQuery = messageQuery(target, targetType)
                    .where(KwaiMsgDao.Properties.Seq.le(seq)).buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            MyLog.error(TAG, "fail on clear action", e);
        }
    }

    /**
     * Expects messages in descending seq order. Adjacent items may share a seq or differ by 1; any
     * other step, including an increase, is allowed only when the earlier item's placeholder
     * minimum seq is 0 or 1 above the next seq. E.g. seqs 10, 9, 9, 8 pass, while 10 then 7 passes
     * only if item 10 has a placeholder with minSeq 8 or 7. A null or empty list gives false, and
     * one item gives true.
     */
    public boolean isSeqContinuous(List<ChatMessage> messages) {
        boolean ret = true;
        if (messages == null || messages.size() == 0) {
            ret = false;
        } else if (messages.size() == 1) {
            ret = true;
        } else {
            for (int i = 0; i < messages.size() - 1; i++) {
                if (messages.get(i).getSeq() - messages.get(i + 1).getSeq() != 1
                        && messages.get(i).getSeq() - messages.get(i + 1).getSeq() != 0) {
                    if (messages.get(i).getPlaceHolder() != null
                            && (messages.get(i).getPlaceHolder().getMinSeq() - messages.get(i + 1).getSeq() == 1
                                    || messages.get(i).getPlaceHolder().getMinSeq() - messages.get(i + 1).getSeq() == 0)) {
                    } else {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Matches seq, clientSeq and sender exactly within the conversation; returns at most one row,
     * or an empty list if the query throws.
     */
    public List<ChatMessage> queryMessagesBySeq(long seq, long clientSeq, String target, int targetType, String sender) {
        List<ChatMessage> list;
        try {
            list = messageQuery(target, targetType)
                    .where(KwaiMsgDao.Properties.Seq.eq(seq),
                            KwaiMsgDao.Properties.ClientSeq.eq(clientSeq),
                            KwaiMsgDao.Properties.Sender.eq(sender))
                    .limit(1).build().list();
        } catch (Exception e) {
            MyLog.error(TAG, e);
            list = Collections.emptyList();
        }
        return list;
    }
}
