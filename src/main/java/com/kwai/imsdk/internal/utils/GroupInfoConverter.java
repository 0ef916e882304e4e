/*
 * Converts protobuf nano group payloads (GroupInfo, GroupMember, UserGroupInfo) into the SDK
 * entities KwaiGroupInfo, KwaiGroupMember and KwaiGroupGeneralInfo. toGroupInfo copies a group's
 * basic and member-summary sections, and toMember copies one membership record, deriving its id
 * through buildMemberId. The list methods loop over input arrays and delegate to those two.
 * toGeneralInfoList combines both: it builds the group, overlays the caller's own membership
 * fields onto it through applyMemberFields, and attaches that single member. No state is kept
 * between calls.
 */
package com.kwai.imsdk.internal.utils;

import android.support.annotation.NonNull;

import com.kuaishou.proto.im.basic.User;
import com.kuaishou.proto.im.group.nano.GroupInfo;
import com.kuaishou.proto.im.group.nano.GroupMember;
import com.kuaishou.proto.im.group.nano.UserGroupInfo;
import com.kwai.chat.sdk.utils.StringUtils;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;
import com.kwai.imsdk.internal.db.GroupLocation;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupInfoConverter {

  /**
   * Builds one KwaiGroupMember per array element, in order, all tagged with the given groupId; a
   * null element still yields an entry (an empty member, because toMember skips null input), and
   * an empty array yields an empty list.
   */
  public static List<KwaiGroupMember> toMemberList(@NonNull GroupMember[] memberInfoList, @NonNull String groupId) {
    List<KwaiGroupMember> kwaiGroupMembers = new ArrayList<>();
    for (GroupMember googleGroupMember : memberInfoList) {
      kwaiGroupMembers.add(toMember(groupId, googleGroupMember));
    }
    return kwaiGroupMembers;
  }

  /**
   * Every input element yields exactly one output entry, even when the element or its groupInfo is
   * null; such entries carry neither group info nor members, so the output size always matches the
   * input size.
   */
  public static List<KwaiGroupGeneralInfo> toGeneralInfoList(@NonNull UserGroupInfo[] groupInfoList) {
    List<KwaiGroupGeneralInfo> kwaiGroupGeneralInfos = new ArrayList<>();
    for (UserGroupInfo googleGroupInfo : groupInfoList) {
      KwaiGroupGeneralInfo kwaiGroupGeneralInfo = new KwaiGroupGeneralInfo();
      // groupId stays null unless a group was converted, so when googleGroupInfo is null the
      // isEmpty check short-circuits before googleGroupInfo.member is read.
      String groupId = null;
      if (googleGroupInfo != null && googleGroupInfo.groupInfo != null) {
        KwaiGroupInfo groupInfo = toGroupInfo(googleGroupInfo.groupInfo);
        applyMemberFields(groupInfo, googleGroupInfo.member);
        groupId = groupInfo.getGroupId();
        kwaiGroupGeneralInfo.setGroupInfo(groupInfo);
      }
      if (!TextUtils.isEmpty(groupId) && googleGroupInfo.member != null) {
        // The member is wrapped in a one-element array so toMemberList can be reused; the
        // resulting list holds only this UserGroupInfo's own member.
        kwaiGroupGeneralInfo.setGroupMembers(toMemberList(new GroupMember[]{googleGroupInfo.member},
                googleGroupInfo.groupInfo.basicInfo.groupId));
      }
      kwaiGroupGeneralInfos.add(kwaiGroupGeneralInfo);
    }
    return kwaiGroupGeneralInfos;
  }

  /**
   * Overlays the current user's view of the group (role, nickname, join time, status,
   * anti-disturbing) onto the group entity; a null member leaves it unchanged. updateTime
   * overwrites the lastUpdateTime that toGroupInfo took from basicInfo, so when both exist the
   * member's time wins.
   */
  private static void applyMemberFields(KwaiGroupInfo groupInfo, GroupMember googleGroupMember) {
    if (googleGroupMember == null) {
      return;
    }
    // Like every uid in this converter, inviterUid is stored as its decimal string form.
    groupInfo.setInviterUid(String.valueOf(googleGroupMember.inviterUid));
    groupInfo.setJoinTime(googleGroupMember.joinTime);
    groupInfo.setLastUpdateTime(googleGroupMember.updateTime);
    groupInfo.setMemberStatus(googleGroupMember.status);
    groupInfo.setNickName(googleGroupMember.nickName);
    groupInfo.setRole(googleGroupMember.role);
    groupInfo.setAntiDisturbing(googleGroupMember.antiDisturbing);
  }

  /**
   * Unlike toGeneralInfoList, null elements or elements without groupInfo are dropped, so the
   * result can be shorter than the input, and no membership fields are applied.
   */
  public static List<KwaiGroupInfo> toGroupInfoList(@NonNull UserGroupInfo[] groupInfoList) {
    List<KwaiGroupInfo> kwaiGroupInfos = new ArrayList<>();
    for (UserGroupInfo googleGroupInfo : groupInfoList) {
      if (googleGroupInfo != null && googleGroupInfo.groupInfo != null) {
        KwaiGroupInfo groupInfo = toGroupInfo(googleGroupInfo.groupInfo);
        kwaiGroupInfos.add(groupInfo);
      }
    }
    return kwaiGroupInfos;
  }

  /**
   * Always returns a new entity; a null input or a null section leaves the matching fields at
   * their defaults. basicInfo and memberInfo are copied independently, so either can be present
   * without the other.
   */
  public static KwaiGroupInfo toGroupInfo(GroupInfo googleGroupInfo) {
    KwaiGroupInfo kwaiGroupInfo = new KwaiGroupInfo();
    if (googleGroupInfo != null) {
      if (googleGroupInfo.basicInfo != null) {
        kwaiGroupInfo.setGroupId(googleGroupInfo.basicInfo.groupId);
        kwaiGroupInfo.setGroupName(googleGroupInfo.basicInfo.groupName);
        kwaiGroupInfo.setDescription(googleGroupInfo.basicInfo.description);
        kwaiGroupInfo.setJoinPermission(googleGroupInfo.basicInfo.joinPermission);
        kwaiGroupInfo.setInvitePermission(googleGroupInfo.basicInfo.invitePermission);
        // The master is kept as a uid string plus an appId; for example, uid 12345 is stored as
        // "12345".
        kwaiGroupInfo.setMasterId(String.valueOf(googleGroupInfo.basicInfo.master.uid));
        kwaiGroupInfo.setAppId(googleGroupInfo.basicInfo.master.appId);
        kwaiGroupInfo.setGroupType(googleGroupInfo.basicInfo.groupType);
        kwaiGroupInfo.setCreateTime(googleGroupInfo.basicInfo.createTime);
        kwaiGroupInfo.setForbiddenState(googleGroupInfo.basicInfo.forbiddenState);
        kwaiGroupInfo.setGroupStatus(googleGroupInfo.basicInfo.groupStatus);
        kwaiGroupInfo.setLastUpdateTime(googleGroupInfo.basicInfo.lastUpdateTime);
        kwaiGroupInfo.setIsMuteAll(googleGroupInfo.basicInfo.isMuteAll);
        kwaiGroupInfo.setMaxMemberCount(googleGroupInfo.basicInfo.maxMemberCount);
        kwaiGroupInfo.setOnlyAdminRemindAll(googleGroupInfo.basicInfo.onlyAdminRemindAll);
        kwaiGroupInfo.setOnlyAdminUpdateSetting(googleGroupInfo.basicInfo.onlyAdminUpdateSetting);
        kwaiGroupInfo.setMaxManagerCount(googleGroupInfo.basicInfo.maxManagerCount);
        kwaiGroupInfo.setTag(googleGroupInfo.basicInfo.tag);
        kwaiGroupInfo.setGroupNo(googleGroupInfo.basicInfo.groupNo);
        kwaiGroupInfo.setIntroduction(googleGroupInfo.basicInfo.introduction);
        kwaiGroupInfo.setGroupHeadUrl(googleGroupInfo.basicInfo.groupHeadUrl);
        kwaiGroupInfo.setGroupBackName(googleGroupInfo.basicInfo.groupBackName);
        kwaiGroupInfo.setExtra(googleGroupInfo.basicInfo.extra);
        // Location is set only when present; otherwise setLocation is never called and the entity
        // keeps its default.
        if (googleGroupInfo.basicInfo.location != null) {
          GroupLocation location = new GroupLocation();
          location.mPoi = googleGroupInfo.basicInfo.location.poi;
          location.mPoiId = googleGroupInfo.basicInfo.location.poiId;
          location.mLatitude = googleGroupInfo.basicInfo.location.latitude;
          location.mLongitude = googleGroupInfo.basicInfo.location.longitude;
          kwaiGroupInfo.setLocation(location);
        }
        // Boxes the int array element by element into a List<Integer>, keeping order; a null array
        // leaves the field unset, while an empty array sets an empty list.
        if (googleGroupInfo.basicInfo.multiForbiddenState != null) {
          List<Integer> forbiddenStates = new ArrayList<>();
          for (int i = 0; i < googleGroupInfo.basicInfo.multiForbiddenState.length; i++) {
            forbiddenStates.add(googleGroupInfo.basicInfo.multiForbiddenState[i]);
          }
          kwaiGroupInfo.setMultiForbiddenState(forbiddenStates);
        }
        // Whenever basicInfo exists, canTalkUsers and keepSilenceUsers are always set, possibly to
        // empty lists, as uid strings in the order received.
        List<String> canTalkUsers = new ArrayList<>();
        for (User canTalk : googleGroupInfo.basicInfo.canTalkUsers) {
          canTalkUsers.add(String.valueOf(canTalk.uid));
        }
        kwaiGroupInfo.setCanTalkUsers(canTalkUsers);
        List<String> keepSilenceUsers = new ArrayList<>();
        for (User silence : googleGroupInfo.basicInfo.keepSilenceUsers) {
          keepSilenceUsers.add(String.valueOf(silence.uid));
        }
        kwaiGroupInfo.setKeepSilenceUsers(keepSilenceUsers);
      }

      // Top members become uid strings, and memberCount comes from the same section.
      if (googleGroupInfo.memberInfo != null) {
        List<String> topMembers = new ArrayList<>();
        for (User topMember : googleGroupInfo.memberInfo.topMembers) {
          topMembers.add(String.valueOf(topMember.uid));
        }
        kwaiGroupInfo.setTopMembers(topMembers);
        kwaiGroupInfo.setMemberCount(googleGroupInfo.memberInfo.memberCount);
      }
    }
    return kwaiGroupInfo;
  }

  /**
   * For a null groupMember this returns an empty KwaiGroupMember rather than null. appId and
   * userId are filled only when the nested user is present.
   */
  public static KwaiGroupMember toMember(@NonNull String groupId, GroupMember groupMember) {
    KwaiGroupMember kwaiGroupMember = new KwaiGroupMember();
    if (groupMember != null) {
      kwaiGroupMember.setId(buildMemberId(groupId, groupMember));
      kwaiGroupMember.setAntiDisturbing(groupMember.antiDisturbing);
      kwaiGroupMember.setSilenceDeadline(groupMember.silenceDeadline);
      kwaiGroupMember.setCreateTime(groupMember.createTime);
      kwaiGroupMember.setGroupId(groupId);
      kwaiGroupMember.setInvitedUserId(String.valueOf(groupMember.inviterUid));
      kwaiGroupMember.setJoinTime(groupMember.joinTime);
      kwaiGroupMember.setNickName(groupMember.nickName);
      kwaiGroupMember.setRole(groupMember.role);
      kwaiGroupMember.setStatus(groupMember.status);
      kwaiGroupMember.setUpdateTime(groupMember.updateTime);
      if (groupMember.user != null) {
        kwaiGroupMember.setAppId(groupMember.user.appId);
        kwaiGroupMember.setUserId(String.valueOf(groupMember.user.uid));
      }
    }
    return kwaiGroupMember;
  }

  /**
   * The id has the form appId_groupId_uid; for example, appId 1, group "g9" and uid 42 give
   * "1_g9_42". Without a user, both ends are empty, giving "_g9_". Formatting is fixed to
   * Locale.US.
   */
  public static String buildMemberId(String groupId, GroupMember groupMember) {
    return String.format(Locale.US, "%s_%s_%s",
            groupMember.user != null ? StringUtils.getStringNotNull(String.valueOf(groupMember.user.appId)) : "",
            StringUtils.getStringNotNull(groupId),
            groupMember.user != null ? StringUtils.getStringNotNull(String.valueOf(groupMember.user.uid)) : "");
  }
}
