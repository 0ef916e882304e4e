/*
 * Per-app-id entry point for group data: it fetches one group's members, syncs all of the user's
 * groups, and loads group summaries by id. Network calls run on the IO scheduler, and the member
 * fetch and full sync time out after 10 seconds. Successful responses are written to the user
 * database before results are read back, and results reach callbacks queued on the trampoline
 * scheduler. Two shared handlers turn failures into error codes: one for plain ErrorCallback, and
 * one for ValueCallback that can also hand back locally cached data. A full sync also pushes each
 * group to the listener, stores the sync offset and posts the synced ids on the EventBus.
 */
package com.kwai.imsdk.group;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.kuaishou.proto.im.group.nano.GroupsGetResponse;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.ErrorCallback;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.ValueCallback;
import com.kwai.imsdk.internal.biz.GroupBiz;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.data.ImResult;
import com.kwai.imsdk.internal.db.KwaiGroupInfoDao;
import com.kwai.imsdk.internal.db.KwaiGroupMemberDao;
import com.kwai.imsdk.internal.userdb.UserDatabase;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.event.GroupChangeEvent;
import com.kwai.imsdk.internal.util.FileTypeUtil;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.GroupSyncOffsets;
import com.kwai.imsdk.internal.util.LogErrorConsumer;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import com.kwai.imsdk.internal.utils.GroupInfoConverter;
import com.kwai.middleware.azeroth.async.Async;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;

/**
 * 群接口管理类。目前包含获取群成员、同步群、获取群信息接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class KwaiGroupManager {
    /**
     * Selects the per-app client and user database that every operation here uses.
     */
    private final String mAppId;
    /**
     * Receiver of group info changes; notifyGroupInfoChanged does nothing while this is null.
     */
    private GroupInfoListener mListener;

    private KwaiGroupManager(String appId) {
        mAppId = appId;
    }

    /**
     * The dispatcher asks create for a manager bound to a given id; getInstance only delegates to
     * it.
     */
    private static final BizDispatcher<KwaiGroupManager> sInstances = new BizDispatcher<KwaiGroupManager>() {
        @Override
        protected KwaiGroupManager create(String appId) {
            return createInstance(appId);
        }

        protected KwaiGroupManager createInstance(String appId) {
            return new KwaiGroupManager(appId);
        }
    };

    public static KwaiGroupManager getInstance(String subBiz) {
        return sInstances.get(subBiz);
    }

    /**
     * syncGroups calls this for each synced group that has info; a null groupInfo or a missing
     * listener is ignored.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void notifyGroupInfoChanged(KwaiGroupInfo groupInfo) {
        if (mListener != null && mListener != null && groupInfo != null) {
            mListener.onGroupInfoChanged(groupInfo);
        }
    }

    /**
     * 获取群成员信息
     *
     * @param groupId  群Id
     * @param callback 群成员列表回调
     */
    @SuppressLint("CheckResult")
    public void fetchGroupMembers(@NonNull String groupId, final ValueCallback<List<KwaiGroupMember>> callback) {
        // A request that takes longer than 10 seconds fails with TimeoutException, which the error
        // handler reports as 1003.
        Observable.fromCallable(() -> GroupClient.getInstance(mAppId).getGroupMembers(groupId))
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .flatMap(result -> {
                    if (FileTypeUtil.isSuccessResult(result) && (result.getResponse() != null)) {
                        // Fetched members are stored first, then the list is re-read from the
                        // database for this group id, so it also holds rows for the group stored
                        // earlier that the response did not contain.
                        final List<KwaiGroupMember> memberList
                                = GroupInfoConverter.toMemberList(result.getResponse().members, groupId);
                        UserDatabase.getInstance(mAppId).getGroupMemberDao().insertOrReplaceInTx(memberList);
                        return Observable.just(UserDatabase.getInstance(mAppId).getGroupMemberDao().queryBuilder()
                                .where(KwaiGroupMemberDao.Properties.GroupId.eq(groupId)).list());
                    } else {
                        // On failure the error carries the locally stored members as its value.
                        // Because that value is a List, even an empty one,
                        // createResultErrorHandler calls the three-argument onError and the caller
                        // still gets cached data.
                        return Observable.error(new FailureException(result.getResultCode(), result.getErrorMsg())
                                .setValue(UserDatabase
                                .getInstance(mAppId).getGroupMemberDao().queryBuilder()
                                .where(KwaiGroupMemberDao.Properties.GroupId.eq(groupId)).list()));
                    }
                }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe((list) -> {
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                }, createResultErrorHandler(callback));
    }

    /**
     * 同步全量群信息
     *
     * @param callback 同步结果回调
     */
    @SuppressLint("CheckResult")
    public void syncGroups(final SimpleCallback callback) {
        // sendRequest has already reported a failed result to callback and dropped it, so doOnNext
        // and the success consumer only see successful results.
        sendRequest(() -> GroupClient.getInstance(mAppId).getUserGroups(), callback).doOnNext((result) -> {
            if (FileTypeUtil.isSuccessResult(result) && result.getResponse() != null) {
                final List<KwaiGroupGeneralInfo> groupGeneralInfoList
                        = GroupInfoConverter.toGeneralInfoList(result.getResponse().groups);
                List<KwaiGroupInfo> groupList = new ArrayList<>();
                List<KwaiGroupMember> memberList = new ArrayList<>();
                // Groups without info are left out of the listener calls and groupList, but their
                // members are still collected.
                for (KwaiGroupGeneralInfo group : groupGeneralInfoList) {
                    if (group != null) {
                        KwaiGroupInfo groupInfo = group.getGroupInfo();
                        if (groupInfo != null) {
                            notifyGroupInfoChanged(groupInfo);
                            groupList.add(groupInfo);
                        }
                        memberList.addAll(group.getGroupMembers());
                    }
                }

                // Groups and members are written in bulk after the loop, so the listener sees each
                // group before it is persisted.
                GroupBiz.getInstance(mAppId).insertGroups(groupList);
                GroupBiz.getInstance(mAppId).insertGroupMembers(memberList);
                // The offset from the response's sync cookie is saved on a separate async task, so
                // the callback can run before it is stored.
                Async.submit(() -> GroupSyncOffsets.setGroupInfoSyncOffset(mAppId,
                        result.getResponse().syncCookie.syncOffset));

                // Ids come from groupList, which holds only groups that had info.
                List<String> groupIds = new ArrayList<>();
                if (!CollectionUtils.isEmpty(groupList)) {
                    for (KwaiGroupInfo group : groupList) {
                        if (group != null) {
                            groupIds.add(group.getGroupId());
                        }
                    }
                }
                // An event of type 4, carrying this app id and the synced ids, is posted only when
                // at least one id was collected.
                if (!CollectionUtils.isEmpty(groupIds)) {
                    // 广播本次同步到的群 Id 列表
                    GroupChangeEvent groupEvent = new GroupChangeEvent(4);
                    groupEvent.setClientId(mAppId);
                    groupEvent.setGroupIds(groupIds);
                    EventBus.getDefault().post(groupEvent);
                }
            }
        })
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe((result) -> {
                    if (callback != null) {
                        callback.onRetry();
                    }
                }, createFailureHandler(callback));
    }

    /**
     * 加载群概要信息。
     *
     * @param groupIds 群Id 列表
     * @param forceNet 是否强制使用网络加载，true 强制使用网络刷新群及群成员信息，false 仅加载本地群及群成员信息
     * @param callback 群概要信息回调
     */
    @SuppressLint("CheckResult")
    public void fetchGroupInfos(final List<String> groupIds, final boolean forceNet,
                                final ValueCallback<List<KwaiGroupGeneralInfo>> callback) {
        // Only null is rejected here, with 1004; an empty list goes on to the queries.
        if (groupIds == null) {
            if (callback != null) {
                callback.onError(1004, "groupIds is empty");
            }
        } else {
            // Ids are requested in batches of 20, one after another on the IO thread and with no
            // timeout; for example, 45 ids become requests of 20, 20 and 5.
            if (forceNet) {
                // 使用网络加载群信息、群成员信息
                Observable.fromCallable(() -> partition(groupIds, 20))
                        .flatMap(partitionGroupList -> {
                            for (List<String> groups : partitionGroupList) {
                                ImResult<GroupsGetResponse> result
                                        = GroupClient.getInstance(mAppId).getGroupsByIds(groups);
                                // A failed batch is skipped without being reported, so its groups
                                // come back only from what was already stored locally.
                                if (FileTypeUtil.isSuccessResult(result) && (result.getResponse() != null)) {
                                    final List<KwaiGroupGeneralInfo> groupGeneralInfoList = GroupInfoConverter
                                            .toGeneralInfoList(result.getResponse().groups);
                                    List<KwaiGroupInfo> groupList = new ArrayList<>();
                                    List<KwaiGroupMember> memberList = new ArrayList<>();

                                    for (KwaiGroupGeneralInfo group : groupGeneralInfoList) {
                                        if (group != null) {
                                            groupList.add(group.getGroupInfo());
                                            memberList.addAll(group.getGroupMembers());
                                        }
                                    }
                                    GroupBiz.getInstance(mAppId).insertGroups(groupList);
                                    GroupBiz.getInstance(mAppId).insertGroupMembers(memberList);
                                }
                            }
                            // This is emitted once after all batches finish, and only then does
                            // the local load start, so the result includes the rows just written.
                            return Observable.just(true);
                        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                        .subscribe(aBoolean -> {
                            loadGeneralInfos(groupIds)
                                    .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                                    .observeOn(ThreadSchedulers.TRAMPOLINE)
                                    .subscribe(generalInfoList -> {
                                        if (callback != null) {
                                            callback.onSuccess(generalInfoList);
                                        }
                                    }, createResultErrorHandler(callback));
                        }, createResultErrorHandler(callback));
            } else {
                // 不使用网络刷新，只加载本地群信息，群成员信息
                loadGeneralInfos(groupIds)
                        .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                        .observeOn(ThreadSchedulers.TRAMPOLINE)
                        .subscribe(generalInfoList -> {
                            if (callback != null) {
                                callback.onSuccess(generalInfoList);
                            }
                        }, createResultErrorHandler(callback));
            }
        }
    }

    /**
     * Reads groups whose id is in groupIds and whose app id matches the signal manager's client
     * app id. For each one it queries members by group id and by that group's own app id. Ids not
     * found locally are simply absent, no match yields an empty list rather than an error, and the
     * order is whatever the query returns.
     */
    private Observable<List<KwaiGroupGeneralInfo>> loadGeneralInfos(List<String> groupIds) {
        return Observable.fromCallable(() -> UserDatabase.getInstance(mAppId).getGroupInfoDao().queryBuilder()
                .where(KwaiGroupInfoDao.Properties.GroupId.in(groupIds),
                        KwaiGroupInfoDao.Properties.AppId.eq(KwaiSignalManager.getInstance().getClientAppInfo()
                                .getAppId()))
                .list()).flatMap(groupInfos -> {
            List<KwaiGroupGeneralInfo> generalInfoList = new ArrayList<>();
            if (groupInfos != null && groupInfos.size() > 0) {
                for (KwaiGroupInfo group : groupInfos) {
                    if (group != null) {
                        KwaiGroupGeneralInfo generalInfo = new KwaiGroupGeneralInfo(group);
                        generalInfo.setGroupMembers(UserDatabase.getInstance(mAppId)
                                .getGroupMemberDao().queryBuilder()
                                .where(KwaiGroupMemberDao.Properties.GroupId.eq(group.getGroupId()),
                                        KwaiGroupMemberDao.Properties.AppId.eq(group.getAppId()))
                                .list());
                        generalInfoList.add(generalInfo);
                    }
                }
            }
            return Observable.just(generalInfoList);
        });
    }

    /**
     * Splits list into consecutive chunks of groupSize, with a shorter last chunk; 45 items with
     * size 20 give ranges 0-20, 20-40 and 40-45. Each chunk is copied out of the source list.
     * groupSize must be positive because from advances by it, and an empty list yields no chunks.
     */
    public static List<List<String>> partition(List<String> list, final int groupSize) {
        List<List<String>> partitions = new ArrayList<>();

        final int listSize = list.size();

        for (int from = 0; from < listSize; from = from + groupSize) {
            final int to = Math.min(from + groupSize, listSize);
            final List<String> partition = new ArrayList<>(list.subList(from, to));
            partitions.add(partition);
        }

        return partitions;
    }

    /**
     * Wraps a client call with a 10-second timeout and lets only successful results through. A
     * failed result is reported to errorCallback with its code and message and then dropped, so
     * the stream completes without emitting.
     */
    private <T> Observable<ImResult<T>> sendRequest(Callable<ImResult<T>> callable, final ErrorCallback errorCallback) {
        return Observable.fromCallable(callable)
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .filter(result -> {
                    if (FileTypeUtil.isSuccessResult(result)) {
                        return true;
                    } else {
                        if (errorCallback != null) {
                            if (result == null) {
                                errorCallback.onError(1007, "ImSendProtoResult is empty");
                            } else {
                                errorCallback.onError(result.getResultCode(), result.getErrorMsg());
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Logs through LogErrorConsumer first, then maps the error. A FailureException gives its own
     * code and message, a timeout gives 1003, and anything else gives -1 with the throwable's
     * message.
     */
    private LogErrorConsumer createFailureHandler(final ErrorCallback errorCallback) {
        return new LogErrorConsumer() {
            @Override
            public void logError(Throwable throwable) throws Exception {
                super.logError(throwable);
                if (errorCallback != null) {
                    if (throwable instanceof FailureException) {
                        errorCallback.onError(((FailureException) throwable).getResultCode(), ((FailureException)
                                throwable).getErrorMsg());
                    } else if (throwable instanceof TimeoutException) {
                        errorCallback.onError(1003, "request time out");
                    } else {
                        errorCallback.onError(-1, throwable != null ? throwable.getMessage() : "");
                    }
                }
            }
        };
    }

    /**
     * Same mapping for ValueCallback, with two extra cases. A FailureException whose value is a
     * List passes that list as partial data, as fetchGroupMembers does with cached members. One
     * without such a value but with code -200 is delivered as onSuccess(null).
     */
    private <T> LogErrorConsumer createResultErrorHandler(ValueCallback<T> callback) {
        return new LogErrorConsumer() {
            @Override
            public void logError(Throwable throwable) throws Exception {
                if (callback != null) {
                    if (throwable instanceof FailureException) {
                        // The cast to T is unchecked; in fetchGroupMembers the value is the member
                        // list, which matches that callback's type.
                        if (((FailureException) throwable).getValue() instanceof List) {
                            callback.onError(((FailureException) throwable).getResultCode(), ((FailureException)
                                    throwable).getErrorMsg(), (T) ((FailureException) throwable).getValue());
                        } else {
                            if (((FailureException) throwable).getResultCode() == -200) {
                                callback.onSuccess(null);
                            } else {
                                callback.onError(((FailureException) throwable).getResultCode(),
                                        ((FailureException) throwable).getErrorMsg());
                            }
                        }
                    } else if (throwable instanceof TimeoutException) {
                        callback.onError(1003, "request time out");
                    } else {
                        callback.onError(-1, throwable != null ? throwable.getMessage() : "");
                    }
                }
            }
        };
    }
}
