/*
 * Per-account facade for group operations. forId obtains a client from a BizDispatcher whose
 * create hook builds a new GroupClient bound to the given id. Each method forwards to the
 * KwaiGroupManager obtained for that client's appId and passes the caller's callback through.
 */
package com.kwai.imsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;
import com.kwai.imsdk.group.KwaiGroupManager;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.util.List;

public class GroupClient {
    private static final BizDispatcher<GroupClient> instances = new BizDispatcher<GroupClient>() {
        @Override
        protected GroupClient create(String subBiz) {
            return createClient(subBiz);
        }

        // Called from create; builds a client bound to the given id.
        protected GroupClient createClient(String subBiz) {
            return new GroupClient(subBiz);
        }
    };

    public static final GroupClient forId(String accountId) {
        return instances.get(accountId);
    }

    /**
     * Holds the id passed to forId, where the parameter is named accountId.
     */
    private final String appId;

    private GroupClient(String appId) {
        this.appId = appId;
    }

    @SuppressWarnings("WeakerAccess")
    public void fetchMembers(@NonNull String groupId, ValueCallback<List<KwaiGroupMember>> memberListValueCallback) {
        KwaiGroupManager.getInstance(appId).fetchGroupMembers(groupId, memberListValueCallback);
    }


    /**
     * Starts KwaiGroupManager.syncGroups for this appId and reports through the SimpleCallback.
     */
    public void subscribe(SimpleCallback simpleCallback) {
        KwaiGroupManager.getInstance(appId).syncGroups(simpleCallback);

    }

    /**
     * The Size annotation requires at least one group id; ignoreCache is passed unchanged to
     * fetchGroupInfos.
     */
    @SuppressWarnings("WeakerAccess")
    public void fetchGroupInfo(@NonNull @Size(min = 1L) List<String> groupIds, boolean ignoreCache, ValueCallback<List<KwaiGroupGeneralInfo>> valueCallback) {

        KwaiGroupManager.getInstance(appId).fetchGroupInfos(groupIds, ignoreCache, valueCallback);

    }
}
