/*
 * Writes group info and group member lists into the per-bizId user database with
 * insertOrReplaceInTx, one transaction per call. Null or empty lists return without touching the
 * database, and failures are logged rather than thrown. Instances come from a dispatcher keyed by
 * bizId.
 */
package com.kwai.imsdk.internal.biz;

import android.support.annotation.NonNull;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.userdb.UserDatabase;

import java.util.List;

public class GroupBiz {
    private static final BizDispatcher<GroupBiz> DISPATCHER = new BizDispatcher<GroupBiz>() {
        @Override
        protected GroupBiz create(String bizId) {
            return new GroupBiz(bizId);
        }
    };

    private final String bizId;

    public GroupBiz(String bizId) {
        this.bizId = bizId;
    }

    public static GroupBiz getInstance(String bizId) {
        return DISPATCHER.get(bizId);
    }

    /**
     * Errors and exceptions are caught separately here but handled the same way, so nothing
     * escapes to the caller.
     */
    public void insertGroups(@NonNull List<KwaiGroupInfo> list, boolean notifyChange) {
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            UserDatabase.getInstance(bizId).getGroupInfoDao().insertOrReplaceInTx(list);
        } catch (Exception e) {
            MyLog.error("KwaiGroupBiz", "bulkInsertGroupMemberList", e);
        } catch (Error e) {
            MyLog.error("KwaiGroupBiz", "bulkInsertGroupMemberList", e);
        }
    }

    /**
     * Catches Throwable, covering the same cases as the two catches in the overload above.
     */
    public void insertGroups(List<KwaiGroupInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        try {
            UserDatabase.getInstance(bizId).getGroupInfoDao().insertOrReplaceInTx(list);
        } catch (Throwable tr) {
            MyLog.error("KwaiGroupBiz" + tr);
        }
    }

    /**
     * Replaces members whose key already exists, so re-sending a member list overwrites earlier
     * rows.
     */
    public void insertGroupMembers(List<KwaiGroupMember> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            UserDatabase.getInstance(bizId).getGroupMemberDao().insertOrReplaceInTx(list);
        } catch (Throwable tr) {
            MyLog.error("KwaiGroupBiz" + tr);
        }
    }
}
