/*
 * Holds one group's settings together with the current user's membership data in a single mutable
 * value object, which can be passed between Android components as a Parcelable and is also marked
 * Serializable. The public constructor fills every field at once, and the setters let callers
 * change them one by one. writeToParcel and the protected Parcel constructor must write and read
 * the fields in exactly the same sequence, and CREATOR is what hands an incoming parcel to that
 * constructor. Equality and hashing look only at groupId, so two objects with the same id match
 * even when their other fields differ.
 */
package com.kwai.imsdk.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.imsdk.internal.db.GroupLocation;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.io.Serializable;
import java.util.List;

public class KwaiGroupInfo implements Parcelable, Serializable {
  /**
   * Fixed so Java serialization keeps accepting stored instances after fields are added; changing
   * it makes older serialized data fail with InvalidClassException.
   */
  private static final long serialVersionUID = -1238712925090132040L;


  /*
   * member属性
   */
  //表用户的成员状态
  private int memberStatus = 1;
  //全员禁言
  private boolean isMuteAll = false;
  //可以发言的人员列表
  private List<String> canTalkUsers;
  //保持禁言的人员列表
  private List<String> keepSilenceUsers;
  //置顶成员列表
  private List<String> topMembers;
  //管理员列表
  private List<String>  managerId;


  /**
   * Returns the stored list itself rather than a copy, so changes a caller makes to it show up in
   * this object.
   */
  public List<String> getTopMembers() {
    return topMembers;
  }

  /**
   * Keeps the caller's list by reference; passing null is allowed and is written to a parcel as a
   * null list.
   */
  public void setTopMembers(List<String> topMembers) {
    this.topMembers = topMembers;
  }

  // 群昵称
  private String nickName;
  //免打扰
  private boolean antiDisturbing;
  //邀请人id
  private String inviterUid;
  //角色
  private int role;
  //加群时间
  private Long joinTime;

  /*
   * group属性
   */
  //群ID
  private String groupId;
  //应用id
  private int appId;
  //群名字
  private String groupName;
  //群主id
  private String masterId;
  //群状态
  private int groupStatus = 1;
  //群描述
  private String description;
  //加群许可
  private int joinPermission;
  //邀请许可
  private int invitePermission;
  //创建时间戳
  private Long createTime;
  //最后更新时间戳
  private Long lastUpdateTime;
  //群类型
  private int groupType = 4;
  //群禁言状态
  private int forbiddenState = 1;
  //群成员总数
  private int memberCount;
  //群成员上限
  private int maxMemberCount;
  //最大允许多少管理员
  private int maxManagerCount;
  //仅管理只攒群提醒 @所有人
  private boolean onlyAdminRemindAll = false;
  //仅管理员可编辑群信息（头像、名字、介绍）
  private boolean onlyAdminUpdateSetting = false;
  //群标签
  private String tag;
  //群号
  private String groupNo;
  //群聊简介
  private String introduction;
  //群头像下载地址
  private String groupHeadUrl;
  //群聊名汉字转拼音
  private String groupNamePY;
  //群聊名拼音缩写
  private String groupNameAbbr;
  //群聊备注名汉字转拼音
  private String groupBackNamePY;
  //群聊备注名拼音缩写
  private String groupBackNameAbbr;
  //位置信息
  private GroupLocation location;
  //多个禁言状态
  private List<Integer> multiForbiddenState;
  //备注名
  private String groupBackName;
  //扩展信息
  private String extra ;


  /**
   * Leaves the field defaults in place: memberStatus, groupStatus and forbiddenState are 1,
   * groupType is 4, the mute and admin flags are false, and the Long timestamps and all lists are
   * null.
   */
  public KwaiGroupInfo(){

  }

  /**
   * Assigns every field, with lists and location kept by reference. The parameter order matches
   * neither the field declarations nor the parcel order, so a new field has to be added here, in
   * writeToParcel and in the Parcel constructor separately.
   */
  public KwaiGroupInfo(String groupId, int appId, String groupName, String masterId, int groupStatus, String description,
      int joinPermission, int invitePermission, Long createTime, Long lastUpdateTime, int groupType,
      int forbiddenState, int memberCount, int maxMemberCount, int maxManagerCount, String nickName,
      boolean antiDisturbing, boolean onlyAdminRemindAll, boolean onlyAdminUpdateSetting, String inviterUid, int role,
      Long joinTime, String extra, String tag, String groupNo, String introduction, String groupHeadUrl, String groupBackName,
      String groupNamePY, String groupNameAbbr, String groupBackNamePY, String groupBackNameAbbr,
      GroupLocation location, int memberStatus, boolean isMuteAll, List<String> canTalkUsers, List<String> keepSilenceUsers,
      List<String> topMembers, List<Integer> multiForbiddenState,List<String> managerId) {
    this.groupId = groupId;
    this.appId = appId;
    this.groupName = groupName;
    this.masterId = masterId;
    this.groupStatus = groupStatus;
    this.description = description;
    this.joinPermission = joinPermission;
    this.invitePermission = invitePermission;
    this.createTime = createTime;
    this.lastUpdateTime = lastUpdateTime;
    this.groupType = groupType;
    this.forbiddenState = forbiddenState;
    this.memberCount = memberCount;
    this.maxMemberCount = maxMemberCount;
    this.maxManagerCount = maxManagerCount;
    this.nickName = nickName;
    this.antiDisturbing = antiDisturbing;
    this.onlyAdminRemindAll = onlyAdminRemindAll;
    this.onlyAdminUpdateSetting = onlyAdminUpdateSetting;
    this.inviterUid = inviterUid;
    this.role = role;
    this.joinTime = joinTime;
    this.extra = extra;
    this.tag = tag;
    this.groupNo = groupNo;
    this.introduction = introduction;
    this.groupHeadUrl = groupHeadUrl;
    this.groupBackName = groupBackName;
    this.groupNamePY = groupNamePY;
    this.groupNameAbbr = groupNameAbbr;
    this.groupBackNamePY = groupBackNamePY;
    this.groupBackNameAbbr = groupBackNameAbbr;
    this.location = location;
    this.memberStatus = memberStatus;
    this.isMuteAll = isMuteAll;
    this.canTalkUsers = canTalkUsers;
    this.keepSilenceUsers = keepSilenceUsers;
    this.topMembers = topMembers;
    this.multiForbiddenState = multiForbiddenState;
    this.managerId = managerId;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public int getAppId() {
    return appId;
  }

  public void setAppId(int appId) {
    this.appId = appId;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getMasterId() {
    return masterId;
  }

  public void setMasterId(String masterId) {
    this.masterId = masterId;
  }

  public int getGroupStatus() {
    return groupStatus;
  }

  public void setGroupStatus(int groupStatus) {
    this.groupStatus = groupStatus;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getJoinPermission() {
    return joinPermission;
  }

  public void setJoinPermission(int joinPermission) {
    this.joinPermission = joinPermission;
  }

  public int getInvitePermission() {
    return invitePermission;
  }

  public void setInvitePermission(int invitePermission) {
    this.invitePermission = invitePermission;
  }

  /**
   * createTime is a nullable Long, so a caller that unboxes it to long throws NullPointerException
   * when it was never set.
   */
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Like createTime, this value may be null, and the parcel code keeps that null.
   */
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public int getGroupType() {
    return groupType;
  }

  public void setGroupType(int groupType) {
    this.groupType = groupType;
  }

  public int getForbiddenState() {
    return forbiddenState;
  }

  public void setForbiddenState(int forbiddenState) {
    this.forbiddenState = forbiddenState;
  }

  public int getMemberCount() {
    return memberCount;
  }

  public void setMemberCount(int memberCount) {
    this.memberCount = memberCount;
  }

  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  /**
   * A primitive boolean, so it reads false when no value was ever given.
   */
  public boolean getAntiDisturbing() {
    return antiDisturbing;
  }

  public void setAntiDisturbing(boolean antiDisturbing) {
    this.antiDisturbing = antiDisturbing;
  }

  public String getInviterUid() {
    return inviterUid;
  }

  public void setInviterUid(String inviterUid) {
    this.inviterUid = inviterUid;
  }

  public int getRole() {
    return role;
  }

  public void setRole(int role) {
    this.role = role;
  }

  /**
   * Nullable like the other timestamps; a null written to a parcel comes back as null, not 0.
   */
  public Long getJoinTime() {
    return joinTime;
  }

  public void setJoinTime(Long joinTime) {
    this.joinTime = joinTime;
  }

  public int getMemberStatus() {
    return memberStatus;
  }

  public void setMemberStatus(int memberStatus) {
    this.memberStatus = memberStatus;
  }

  /**
   * Named getIsMuteAll rather than isMuteAll, so tools that look for the standard boolean accessor
   * name will not pair it with setIsMuteAll.
   */
  public boolean getIsMuteAll() {
    return isMuteAll;
  }

  public void setIsMuteAll(boolean isMuteAll) {
    this.isMuteAll = isMuteAll;
  }

  public List<String> getCanTalkUsers() {
    return canTalkUsers;
  }

  public void setCanTalkUsers(List<String> canTalkUsers) {
    this.canTalkUsers = canTalkUsers;
  }

  public List<String> getKeepSilenceUsers() {
    return keepSilenceUsers;
  }

  public void setKeepSilenceUsers(List<String> keepSilenceUsers) {
    this.keepSilenceUsers = keepSilenceUsers;
  }

  public int getMaxMemberCount() {
    return maxMemberCount;
  }

  public void setMaxMemberCount(int maxMemberCount) {
    this.maxMemberCount = maxMemberCount;
  }

  public boolean getOnlyAdminRemindAll() {
    return onlyAdminRemindAll;
  }

  public void setOnlyAdminRemindAll(boolean onlyAdminRemindAll) {
    this.onlyAdminRemindAll = onlyAdminRemindAll;
  }

  public boolean getOnlyAdminUpdateSetting() {
    return onlyAdminUpdateSetting;
  }

  public void setOnlyAdminUpdateSetting(boolean onlyAdminUpdateSetting) {
    this.onlyAdminUpdateSetting = onlyAdminUpdateSetting;
  }

  public int getMaxManagerCount() {
    return maxManagerCount;
  }

  public void setMaxManagerCount(int maxManagerCount) {
    this.maxManagerCount = maxManagerCount;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getGroupNo() {
    return groupNo;
  }

  public void setGroupNo(String groupNo) {
    this.groupNo = groupNo;
  }

  public String getIntroduction() {
    return introduction;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public String getGroupHeadUrl() {
    return groupHeadUrl;
  }

  public void setGroupHeadUrl(String groupHeadUrl) {
    this.groupHeadUrl = groupHeadUrl;
  }

  public String getGroupNamePY() {
    return groupNamePY;
  }

  public void setGroupNamePY(String groupNamePY) {
    this.groupNamePY = groupNamePY;
  }

  public String getGroupNameAbbr() {
    return groupNameAbbr;
  }

  public void setGroupNameAbbr(String groupNameAbbr) {
    this.groupNameAbbr = groupNameAbbr;
  }

  public String getGroupBackNamePY() {
    return groupBackNamePY;
  }

  public void setGroupBackNamePY(String groupBackNamePY) {
    this.groupBackNamePY = groupBackNamePY;
  }

  /**
   * Its setter sits further down, next to setGroupBackName.
   */
  public String getGroupBackNameAbbr() {
    return groupBackNameAbbr;
  }

  public GroupLocation getLocation() {
    return location;
  }

  public void setLocation(GroupLocation location) {
    this.location = location;
  }

  /**
   * After a parcel round trip this is an ArrayList built by readArrayList, or null if null was
   * written.
   */
  public List<Integer> getMultiForbiddenState() {
    return multiForbiddenState;
  }

  public void setMultiForbiddenState(List<Integer> multiForbiddenState) {
    this.multiForbiddenState = multiForbiddenState;
  }

  public String getGroupBackName() {
    return groupBackName;
  }

  public void setGroupBackName(String groupBackName) {
    this.groupBackName = groupBackName;
  }

  public void setGroupBackNameAbbr(String groupBackNameAbbr) {
    this.groupBackNameAbbr = groupBackNameAbbr;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public List<String> getManagerId() {
    return managerId;
  }

  public void setManagerId(List<String> managerId) {
    this.managerId = managerId;
  }

  /**
   * Returns 0 because none of the flattened fields are file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.groupId);
    dest.writeInt(this.appId);
    dest.writeString(this.groupName);
    dest.writeString(this.masterId);
    dest.writeInt(this.groupStatus);
    dest.writeString(this.description);
    dest.writeInt(this.joinPermission);
    dest.writeInt(this.invitePermission);
    // A nullable Long is written as a presence byte, then the value only when it is present. For
    // example, null writes just byte 0, while 5 writes byte 1 followed by long 5, and the reader
    // uses that byte to decide whether to read a long.
    if (this.createTime == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.createTime);
    }
    if (this.lastUpdateTime == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.lastUpdateTime);
    }
    dest.writeInt(this.groupType);
    dest.writeInt(this.forbiddenState);
    dest.writeInt(this.memberCount);
    dest.writeInt(this.maxMemberCount);
    dest.writeInt(this.maxManagerCount);
    dest.writeString(this.nickName);
    // Booleans travel as one byte each, 1 for true and 0 for false, and the reader treats any
    // nonzero byte as true.
    dest.writeByte((byte) (this.antiDisturbing ? 1 : 0));
    dest.writeByte((byte) (this.onlyAdminRemindAll ? 1 : 0));
    dest.writeByte((byte) (this.onlyAdminUpdateSetting ? 1 : 0));
    dest.writeString(this.inviterUid);
    dest.writeInt(this.role);
    if (this.joinTime == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.joinTime);
    }
    // writeString also accepts null and readString gives it back as null, so optional text fields
    // need no presence byte.
    dest.writeString(this.extra);
    dest.writeString((this.tag));
    dest.writeString((this.groupNo));
    dest.writeString((this.introduction));
    dest.writeString((this.groupHeadUrl));
    dest.writeString((this.groupBackName));
    dest.writeString((this.groupNamePY));
    dest.writeString((this.groupNameAbbr));
    dest.writeString((this.groupBackNamePY));
    dest.writeString((this.groupBackNameAbbr));
    // memberStatus is written here, after the name strings, even though it is declared first among
    // the fields; the reader follows this same position.
    dest.writeInt(this.memberStatus);
    dest.writeByte((byte) (this.isMuteAll ? 1 : 0));
    // A null list is written with a negative length, and createStringArrayList then returns null,
    // so null and empty lists stay distinct.
    dest.writeStringList(this.canTalkUsers);
    dest.writeStringList(this.keepSilenceUsers);
    dest.writeStringList(this.topMembers);
    // managerId goes after topMembers and before location, and the Parcel constructor reads it at
    // this same point.
    dest.writeStringList(this.managerId);
    // writeValue records a type tag before the object, so GroupLocation has to be a type
    // Parcel.writeValue supports, or writing throws a RuntimeException.
    dest.writeValue(this.location);
    // Each Integer is written through writeValue with its own type tag.
    dest.writeList(this.multiForbiddenState);
  }


  /**
   * Reads fields in exactly the order writeToParcel wrote them. The field defaults do not apply
   * here, because every field is overwritten from the parcel.
   */
  protected KwaiGroupInfo(Parcel in) {
    this.groupId = in.readString();
    this.appId = in.readInt();
    this.groupName = in.readString();
    this.masterId = in.readString();
    this.groupStatus = in.readInt();
    this.description = in.readString();
    this.joinPermission = in.readInt();
    this.invitePermission = in.readInt();
    // The presence byte decides between null and reading the long that follows; 0 means no long
    // was written.
    if (in.readByte() == 0) {
      this.createTime = null;
    } else {
      this.createTime = in.readLong();
    }
    if (in.readByte() == 0) {
      this.lastUpdateTime = null;
    } else {
      this.lastUpdateTime = in.readLong();
    }
    this.groupType = in.readInt();
    this.forbiddenState = in.readInt();
    this.memberCount = in.readInt();
    this.maxMemberCount = in.readInt();
    this.maxManagerCount = in.readInt();
    this.nickName = in.readString();
    // Any nonzero byte counts as true, which matches the 1 or 0 written by writeToParcel.
    this.antiDisturbing = in.readByte() != 0;
    this.onlyAdminRemindAll = in.readByte() != 0;
    this.onlyAdminUpdateSetting = in.readByte() != 0;
    this.inviterUid = in.readString();
    this.role = in.readInt();
    if (in.readByte() == 0) {
      this.joinTime = null;
    } else {
      this.joinTime = in.readLong();
    }
    this.extra = in.readString();
    this.tag = in.readString();
    this.groupNo = in.readString();
    this.introduction = in.readString();
    this.groupHeadUrl = in.readString();
    this.groupBackName = in.readString();
    this.groupNamePY = in.readString();
    this.groupNameAbbr = in.readString();
    this.groupBackNamePY = in.readString();
    this.groupBackNameAbbr = in.readString();
    this.memberStatus = in.readInt();
    this.isMuteAll = in.readByte() != 0;
    // Rebuilds each string list as a new ArrayList, or as null when a null list was written.
    this.canTalkUsers = in.createStringArrayList();
    this.keepSilenceUsers = in.createStringArrayList();
    this.topMembers = in.createStringArrayList();
    this.managerId = in.createStringArrayList();
    // Passes GroupLocation's class loader so readValue can find that class when it rebuilds the
    // object from its type tag.
    this.location = (GroupLocation) in.readValue(GroupLocation.class.getClassLoader());
    // readArrayList returns a raw ArrayList of the tagged Integer values, which is assigned to
    // List<Integer> without a checked cast.
    this.multiForbiddenState = in.readArrayList(Integer.class.getClassLoader());
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild instances from a parcel; without
   * it, unparceling fails.
   */
  public static final Creator<KwaiGroupInfo> CREATOR = new Creator<KwaiGroupInfo>() {
    @Override
    public KwaiGroupInfo createFromParcel(Parcel source) {
      // Delegates to the protected Parcel constructor, so the read sequence lives in one place.
      return new KwaiGroupInfo(source);
    }

    @Override
    public KwaiGroupInfo[] newArray(int size) {
      // Returns an array whose slots are all null, for Parcel to fill when it reads typed arrays.
      return new KwaiGroupInfo[size];
    }
  };

  /**
   * Two KwaiGroupInfo objects count as equal when this object's groupId is non-null and equals the
   * other's groupId, and every other field is ignored. For anything that is not a KwaiGroupInfo,
   * including null, Object.equals compares identity, and that comparison cannot match because the
   * argument is not this object.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof KwaiGroupInfo) {
      KwaiGroupInfo other = (KwaiGroupInfo) o;
      return groupId != null && groupId.equals(other.groupId);
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    if(!TextUtils.isEmpty(groupId)) {
      return groupId.hashCode();
    }
    return super.hashCode();
  }

}
