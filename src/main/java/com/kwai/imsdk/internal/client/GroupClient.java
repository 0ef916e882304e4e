/*
 * Fetches group data for one bizId over synchronous signals: the user's group list, the members of
 * one group, and groups by id. Each public method builds a protobuf request in a private helper
 * and sends it through KwaiSignalManager with a timeout of 10 * 1000. It then passes the Packet to
 * MessageSDKClient.parseResponse. The list and member requests carry the sync offsets stored in
 * GroupSyncOffsets. An exception while building or sending becomes an error Packet instead of
 * propagating.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.Size;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.common.nano.SyncCookie;
import com.kuaishou.proto.im.group.nano.GroupMemberListRequest;
import com.kuaishou.proto.im.group.nano.GroupMemberListResponse;
import com.kuaishou.proto.im.group.nano.GroupsGetRequest;
import com.kuaishou.proto.im.group.nano.GroupsGetResponse;
import com.kuaishou.proto.im.group.nano.UserGroupListRequest;
import com.kuaishou.proto.im.group.nano.UserGroupListResponse;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.ImResult;
import com.kwai.imsdk.internal.util.GroupSyncOffsets;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GroupClient {

  private static final BizDispatcher<GroupClient> INSTANCES = new BizDispatcher<GroupClient>() {
    @Override
    protected GroupClient create(String bizId) {
      return new GroupClient(bizId);
    }
  };

  public static GroupClient getInstance(String bizId) {
    return INSTANCES.get(bizId);
  }

  private final String bizId;

  private GroupClient(String bizId) {
    this.bizId = bizId;
  }

  public final ImResult<UserGroupListResponse> getUserGroups() {
    // The cursor is the group-info sync offset stored for this bizId.
    Packet response = this.requestUserGroupList(GroupSyncOffsets.getGroupInfoSyncOffset(bizId));
    return MessageSDKClient.parseResponse(response, UserGroupListResponse.class);
  }

  public final ImResult<GroupMemberListResponse> getGroupMembers(@NonNull String groupId) {
    Packet response = this.requestGroupMembers(groupId);
    return MessageSDKClient.parseResponse(response, GroupMemberListResponse.class);
  }

  public final ImResult<GroupsGetResponse> getGroupsByIds(@Size(max = 20,min = 1) List<String> groupIds){
    Packet response = this.requestGroupsById(groupIds);
    return MessageSDKClient.parseResponse(response, GroupsGetResponse.class );
  }

  private Packet requestUserGroupList(long cursor) {
    try {
      UserGroupListRequest req = new UserGroupListRequest();
      req.syncCookie = new SyncCookie();
      req.syncCookie.syncOffset = cursor;
      // 10 * 1000 = 10000, the same timeout value passed by all three requests.
      Packet response = KwaiSignalManager.getInstance(bizId).sendSync("Group.UserGroupList", MessageNano.toByteArray(req), 10 * 1000);
      return response;
    } catch (Exception e) {
      return buildErrorResponse(e);
    }
  }

  private Packet requestGroupMembers(@NonNull String groupId) {
    try {
      GroupMemberListRequest req = new GroupMemberListRequest();
      req.groupId = groupId;
      req.syncCookie = new SyncCookie();
      // Each group has its own member sync offset, looked up by bizId and groupId.
      req.syncCookie.syncOffset = GroupSyncOffsets.getGroupMemberSyncOffset(bizId, groupId);
      Packet response = KwaiSignalManager.getInstance(bizId).sendSync("Group.MemberListGet", MessageNano.toByteArray(req), 10 * 1000);
      return response;
    } catch (Exception e) {
      return buildErrorResponse(e);
    }
  }

  private Packet requestGroupsById(@Size(min = 1) List<String> groupIds) {
    try {
      GroupsGetRequest req = new GroupsGetRequest();
      // An empty list gives an empty array; a null list throws here and is caught below, becoming
      // a 1004 error packet.
      req.groupIds = groupIds.toArray(new String[0]);
      Packet response = KwaiSignalManager.getInstance(bizId).sendSync("Group.UserGroupGet", MessageNano.toByteArray(req), 10 * 1000);
      return response;
    } catch (Exception e) {
      return buildErrorResponse(e);
    }
  }
  /**
   * Error code 1004 equals MSG_BODY_WRONGFUL's code, and the exception's message, possibly null,
   * becomes the error text.
   */
  private Packet buildErrorResponse(@NonNull Exception e) {
    Packet packet = new Packet();
    packet.setErrorCode(1004);
    packet.setErrorMsg(e.getMessage());
    return packet;
  }
}
