/*
 * Pairs one group's info with that group's member list. GroupInfoConverter returns these for
 * server responses, and KwaiGroupManager builds them from the local database. Either part may be
 * null, because the no-arg and single-argument constructors leave members unset. The setters can
 * replace either part later. It implements Serializable with a fixed version id.
 */
package com.kwai.imsdk.group;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.io.Serializable;
import java.util.List;

/**
 * 群概要信息类，包含群基本信息及群成员信息
 */
public class KwaiGroupGeneralInfo implements Serializable {
    private static final long serialVersionUID = -2285769538933325141L;

    private KwaiGroupInfo mGroupInfo;

    private List<KwaiGroupMember> mGroupMembers;

    public KwaiGroupGeneralInfo() {
    }

    public KwaiGroupGeneralInfo(KwaiGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public KwaiGroupGeneralInfo(KwaiGroupInfo groupInfo, List<KwaiGroupMember> groupMembers) {
        mGroupInfo = groupInfo;
        mGroupMembers = groupMembers;
    }

    public KwaiGroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public List<KwaiGroupMember> getGroupMembers() {
        return mGroupMembers;
    }

    public void setGroupInfo(KwaiGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void setGroupMembers(List<KwaiGroupMember> groupMembers) {
        mGroupMembers = groupMembers;
    }
}
