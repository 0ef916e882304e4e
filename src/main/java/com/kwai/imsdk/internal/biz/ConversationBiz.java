/*
 * Stores and queries conversation rows in the per-bizId user database through the greenDAO
 * conversation DAO, and posts EventBus events after writes. Inserts and updates send a
 * DbChangeEvent carrying the written rows. bulkDelete sends the deleted (type, target) pairs
 * instead, and deleteAll sends a ConversationUnreadEvent. Reads page by category and priority
 * ordered on updatedTime, or look rows up by target. Large target lists are split into chunks of
 * 100. Most methods log failures and return false, null or 0. getConversation and
 * getConversationMap log and rethrow.
 */
package com.kwai.imsdk.internal.biz;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.db.ImMessage;
import com.kwai.imsdk.internal.db.KwaiConversationDao;
import com.kwai.imsdk.internal.event.ConversationUnreadEvent;
import com.kwai.imsdk.internal.event.DbChangeEvent;
import com.kwai.imsdk.internal.userdb.UserDatabase;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ListPartitions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ConversationBiz {
    /**
     * getInstance delegates to this dispatcher, whose create builds a ConversationBiz bound to the
     * requested bizId.
     */
    private static final BizDispatcher<ConversationBiz> DISPATCHER = new BizDispatcher<ConversationBiz>() {
        @Override
        protected ConversationBiz create(String bizId) {
            return new ConversationBiz(bizId);
        }
    };

    private final String bizId;

    public ConversationBiz(String bizId) {
        this.bizId = bizId;
    }

    public static ConversationBiz getInstance(String bizId) {
        return DISPATCHER.get(bizId);
    }

    /**
     * Resolved on every call from the bizId's UserDatabase, so no DAO reference is kept in this
     * object.
     */
    private KwaiConversationDao getDao() {
        return UserDatabase.getInstance(bizId).getConversationDao();
    }

    public boolean save(@NonNull Conversation conversation) {
        boolean success = true;
        try {
            // A null argument skips the write and the event and yields false, despite the @NonNull
            // annotation.
            if (conversation != null) {
                getDao().insertOrReplace(conversation);
                // The change event is posted only after insertOrReplace returns; if it throws, no
                // event is sent and the method returns false.
                postChange(Collections.singletonList(conversation), 2);
            } else {
                success = false;
            }
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
            success = false;
        }
        return success;
    }

    /**
     * An empty or null list returns false before touching the DAO. The insert runs as one
     * transaction, and with notify false the write is silent.
     */
    public boolean bulkInsert(List<Conversation> hasList, boolean notify) {
        boolean success = true;
        try {
            if (CollectionUtils.isEmpty(hasList)) {
                MyLog.warn("KwaiConversationBiz", "bulkInsertKwaiConversation with empty list");
                return false;
            }
            getDao().insertOrReplaceInTx(hasList);
            if (notify) {
                postChange(hasList, 1);
            }
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
            success = false;
        }
        return success;
    }

    /**
     * Deletes every row whose TargetType equals pair.first and whose Target equals pair.second, in
     * one DELETE statement; null or empty input returns false.
     */
    public boolean bulkDelete(List<Pair<Integer, String>> categoryAndTarget) {
        if (CollectionUtils.isEmpty(categoryAndTarget)) {
            return false;
        }
        QueryBuilder<Conversation> queryBuilder = getDao().queryBuilder();
        List<String> values = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Pair<Integer, String> pair : categoryAndTarget) {
            // One parenthesised clause per pair, joined with OR; for [(0,"a"),(4,"b")] the bound
            // args become ["a",0,"b",4], target before type to match the placeholder order.
            values.add("(" + KwaiConversationDao.Properties.Target.columnName + "=?"
                    + " AND "
                    + KwaiConversationDao.Properties.TargetType.columnName + "=?)");
            args.add(pair.second);
            args.add(pair.first);
        }
        queryBuilder.where(new WhereCondition.StringCondition(
                StringUtils2.join(values.toArray(), " OR "), args.toArray()));
        try {
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            // The event carries the deleted key pairs under code 3 instead of entities, since the
            // rows no longer exist to be sent.
            DbChangeEvent event = new DbChangeEvent<>(
                    UserDatabase.getInstance(bizId).getConversationDao().getTablename(),
                    UserDatabase.getInstance(bizId).getDatabaseName());
            event.setChangedKeys(3, categoryAndTarget);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
            return false;
        }
        return true;
    }

    /**
     * Throwable, not just Exception, is caught here, so errors from the DAO also turn into a false
     * result.
     */
    public boolean deleteAll() {
        boolean success = true;
        try {
            getDao().deleteAll();
            postUnreadChange(-1, 1);
        } catch (Throwable throwable) {
            MyLog.error("KwaiConversationBiz", throwable);
            success = false;
        }
        return success;
    }

    /**
     * No-op when no row matches; lookup exceptions rethrown by getConversation are caught and only
     * logged here.
     */
    public void clearLastContent(String target, int targetType) {
        try {
            Conversation conversation = getConversation(target, targetType);
            if (conversation != null) {
                conversation.setLastContent((ImMessage) null);
                getDao().update(conversation);
                postChange(Collections.singletonList(conversation), 2);
            }
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", "cleanConversationLastMsg", e);
        }
    }

    private QueryBuilder<Conversation> queryByCategory(int category) {
        return getDao().queryBuilder()
                .where(KwaiConversationDao.Properties.Category.eq(category));
    }

    /**
     * Both conditions are ANDed, so a row matches only when target and type agree.
     */
    private QueryBuilder<Conversation> queryByTarget(String targetId, int targetType) {
        return getDao().queryBuilder()
                .where(
                        KwaiConversationDao.Properties.Target.eq(targetId),
                        KwaiConversationDao.Properties.TargetType.eq(targetType)
                );
    }

    /**
     * Returns the first row for (targetId, targetType), or null if none. Query failures are logged
     * and then rethrown to the caller.
     */
    @Nullable
    public Conversation getConversation(String targetId, int targetType) {
        Conversation result = null;
        try {
            List<Conversation> conversationList = queryByTarget(targetId, targetType).build().list();
            if (!CollectionUtils.isEmpty(conversationList)) {
                result = conversationList.get(0);
            }
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
            throw e;
        }
        return result;
    }


    /**
     * Wraps the rows in a DbChangeEvent for the conversation table with the given change code;
     * save and clearLastContent pass 2, bulkInsert passes 1.
     */
    private void postChange(List<Conversation> conversations, int changes) {
        DbChangeEvent event = new DbChangeEvent<>(
                "kwai_conversation",
                UserDatabase.getInstance(bizId).getDatabaseName());
        event.setChangedData(changes, conversations);
        EventBus.getDefault().post(event);
    }

    private void postUnreadChange(int category, int unreadCount) {
        ConversationUnreadEvent unreadEvent = new ConversationUnreadEvent(category);
        unreadEvent.setUnreadCount(unreadCount);
        unreadEvent.setBizId(bizId);
        EventBus.getDefault().post(unreadEvent);
    }

    /**
     * Keys the result by (targetType, target), so one target stored under two types yields two
     * entries. A duplicate key keeps the last row read. Empty input or no match gives an immutable
     * empty map.
     */
    public Map<Pair<Integer, String>, Conversation> getConversationMap(List<String> targets) {
        Map<Pair<Integer, String>, Conversation> map;
        if (CollectionUtils.isEmpty(targets)) {
            map = Collections.emptyMap();
        } else {
            List<Conversation> conversationList = null;
            try {
                conversationList = new ArrayList<>();
                // Targets are cut into chunks of at most 100 for separate IN queries; 250 targets
                // give chunks of 100, 100 and 50, whose results are appended in order.
                for (List<Conversation> split : Observable.fromIterable(ListPartitions.partition(targets, 100))
                        .map(strings -> getDao().queryBuilder().where(
                                KwaiConversationDao.Properties.Target.in(strings)).list())
                        .blockingIterable()) {
                    conversationList.addAll(split);
                }
            } catch (Exception e) {
                MyLog.error("KwaiConversationBiz", e);
                throw e;
            }

            if (conversationList != null && conversationList.size() > 0) {
                map = new HashMap<>();
                for (Conversation conversation : conversationList) {
                    map.put(new Pair<>(conversation.getTargetType(), conversation.getTarget()),
                            conversation);
                }
            } else {
                map = Collections.emptyMap();
            }
        }
        return map;
    }

    /**
     * A limit of zero or below becomes 10. Returns null if the query throws, since the catch
     * leaves list unset.
     */
    @Nullable
    public final List<Conversation> getPagedConversations(int priority, long startTime,
                                                          int category, int limit, boolean ascending) {
        if (limit <= 0) {
            limit = 10;
        }
        // Only rows of this category and exact priority with updatedTime at or before startTime
        // are eligible.
        QueryBuilder<Conversation> queryBuilder = queryByCategory(category)
                .where(KwaiConversationDao.Properties.Priority.eq(priority),
                        KwaiConversationDao.Properties.UpdatedTime.le(startTime));
        // true gives newest first: ConversationResourceManager pages back with true.
        if (ascending) {
            queryBuilder.orderDesc(KwaiConversationDao.Properties.UpdatedTime);
        } else {
            queryBuilder.orderAsc(KwaiConversationDao.Properties.UpdatedTime);
        }

        List<Conversation> list = null;
        try {
            list = queryBuilder.limit(limit).list();

            // When the result has exactly limit rows and its first and last rows share an
            // updatedTime, the list is replaced by queryBetween over that shared updatedTime
            // with excludeStart cleared.
            if (list != null && list.size() > 1 && list.size() == limit
                    && list.get(0).getUpdatedTime() == list.get(list.size() - 1).getUpdatedTime()) {
                // Example: limit 10 and ten rows all at updatedTime 500 call
                // queryBetween(priority, 500, 500, category, false, ascending), which returns
                // every row at 500 and may therefore exceed limit.
                long endTime = list.get(0).getUpdatedTime();
                list = queryBetween(priority, endTime, endTime, category,
                        false, ascending);
            }

        } catch (Throwable throwable) {
            MyLog.error("KwaiConversationBiz" + throwable);
        }

        return list;
    }

    /**
     * Newest rows first, restricted to the category and exact priority; a limit of zero or below
     * becomes 10, and failures return null.
     */
    @Nullable
    public final List<Conversation> getTopConversations(int priority, int category, int limit) {
        if (limit <= 0) {
            limit = 10;
        }
        List<Conversation> list = null;
        try {
            long startTime = System.currentTimeMillis();
            list = queryByCategory(category)
                    .where(KwaiConversationDao.Properties.Priority.eq(priority))
                    .orderDesc(KwaiConversationDao.Properties.UpdatedTime)
                    .limit(limit)
                    .list();

        } catch (Throwable throwable) {
            MyLog.error("KwaiConversationBiz" + throwable);
        }
        return list;
    }


    /**
     * Rows with priority at or above the given value sort by priority descending, then updatedTime
     * descending. With priority 1, a priority 3 row precedes any priority 1 row.
     */
    public final List<Conversation> getConversationsAtLeastPriority(int priority, int category, int limit) {
        if (limit <= 0) {
            limit = 10;
        }
        List<Conversation> list = null;
        try {
            list = queryByCategory(category)
                    .where(KwaiConversationDao.Properties.Priority.ge(priority))
                    .orderDesc(KwaiConversationDao.Properties.Priority, KwaiConversationDao.Properties.UpdatedTime)
                    .limit(limit)
                    .list();

        } catch (Throwable throwable) {
            MyLog.error("KwaiConversationBiz" + throwable);
        }
        return list;
    }

    /**
     * Returns the first row with TargetType 6 whose jumpCategory matches, or null when none exists
     * or the query fails.
     */
    public final Conversation getJumpConversation(int category) {
        try {
            List<Conversation> conversationList = getDao().queryBuilder().where(
                    KwaiConversationDao.Properties.TargetType.eq(6),
                    KwaiConversationDao.Properties.JumpCategory.eq(category)
            ).limit(1).list();
            if (!CollectionUtils.isEmpty(conversationList)) {
                return conversationList.get(0);
            }
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
        }
        return null;
    }


    // 获取未读总数
    public final int getUnreadSum(int category) {
        // Stays 0 when the query or cursor read throws; the cursor is closed in finally whether or
        // not it succeeds.
        int result = 0;

        // Raw SQL sums unreadCount over unmuted rows with TargetType 0 or 4, with no category
        // filter.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("SUM(");
        builder.append(KwaiConversationDao.Properties.UnreadCount.columnName);
        builder.append(") FROM ");
        builder.append("kwai_conversation");
        builder.append(" WHERE ");
        builder.append(KwaiConversationDao.Properties.Mute.columnName);
        builder.append("=0");
        builder.append(" AND ");
        builder.append(KwaiConversationDao.Properties.TargetType.columnName);
        builder.append(" in (0,4)");

        String sql = builder.toString();

        Cursor cursor = null;

        try {
            cursor = UserDatabase.getInstance(bizId).query(sql, new String[0]);
            cursor.moveToFirst();
            int sum = cursor.getInt(0);
            result = sum;
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
            // 忽略异常

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /* 私有方法 */
    @Nullable
    private List<Conversation> queryBetween(int priority, long startTime, long endTime, int category,
                                            boolean excludeStart, boolean ascending) {
        // With excludeStart true, both bounds shrink by one, so start 100 and end 200 query 101 to
        // 199. With false, both ends are inclusive. Ordering mirrors getPagedConversations for the
        // same ascending flag.
        QueryBuilder<Conversation> qb = queryByCategory(category)
                .where(KwaiConversationDao.Properties.Priority.eq(priority));
        if (ascending) {
            qb.orderDesc(KwaiConversationDao.Properties.UpdatedTime);
        } else {
            qb.orderAsc(KwaiConversationDao.Properties.UpdatedTime);
        }

        List<Conversation> list = null;
        try {
            list = qb.where(excludeStart ?
                    KwaiConversationDao.Properties.UpdatedTime.between(startTime + 1, endTime - 1)
                    : KwaiConversationDao.Properties.UpdatedTime.between(startTime, endTime))
                    .list();
        } catch (Exception e) {
            MyLog.error("KwaiConversationBiz", e);
        }
        return list;
    }
}
