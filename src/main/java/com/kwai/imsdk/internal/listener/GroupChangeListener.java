/*
 * Member changes arrive per group id with that group's member list; info changes arrive as one
 * list that can span several groups.
 */
package com.kwai.imsdk.internal.listener;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.util.List;

/**
 * Told when the members or the info of groups change.
 */
public interface GroupChangeListener {
    void onMembersChanged(String groupId, List<KwaiGroupMember> members);

    void onGroupInfoChanged(List<KwaiGroupInfo> groupInfos);
}
