/*
 * Result of creating a group: the new group's id plus, optionally, its info and member list. The
 * id-only constructor leaves info and members null until the setters fill them, while the other
 * constructor sets all three at once. It is Serializable with a fixed serialVersionUID, so the
 * version id does not depend on the default computed from the class.
 */
package com.kwai.imsdk.group;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.io.Serializable;
import java.util.List;

public class KwaiGroupCreateResponse implements Serializable {
    private static final long serialVersionUID = -240599699241255356L;

    private String mGroupId;
    private KwaiGroupInfo mGroupInfo;
    private List<KwaiGroupMember> mMemberList;

    public KwaiGroupCreateResponse(String groupId) {
        this.mGroupId = groupId;
    }

    public KwaiGroupCreateResponse(String groupId, KwaiGroupInfo groupInfo, List<KwaiGroupMember> memberList) {
        this.mGroupId = groupId;
        this.mGroupInfo = groupInfo;
        this.mMemberList = memberList;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public KwaiGroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public List<KwaiGroupMember> getMemberList() {
        return mMemberList;
    }

    public void setGroupInfo(KwaiGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void setMemberList(List<KwaiGroupMember> memberList) {
        mMemberList = memberList;
    }
}
