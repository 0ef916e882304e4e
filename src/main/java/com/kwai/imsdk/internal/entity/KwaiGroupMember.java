/*
 * Mutable bean for one group member's row, read and written only through plain getters and setters
 * with no validation; a new instance starts with null strings, zero numbers and false for
 * antiDisturbing.
 */
package com.kwai.imsdk.internal.entity;

/**
 * One member of a group (table kwai_group_member); the id is appId_groupId_userId.
 */
public class KwaiGroupMember {
    /**
     * Nothing here builds the id from appId, groupId and userId; setId stores whatever string it
     * is given, so the caller must keep the id and those three fields matching.
     */
    private String id;
    private String groupId;
    private int appId;
    private String userId;
    private String nickName;
    private String invitedUserId;
    private int role;
    private int status;
    /**
     * Primitive boolean, so an unset value reads as false rather than null.
     */
    private boolean antiDisturbing;
    /**
     * Primitive long, like the three time fields below, so zero stands for unset; the unit is
     * whatever the caller stores.
     */
    private long silenceDeadline;
    private long joinTime;
    private long createTime;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInvitedUserId() {
        return invitedUserId;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Named getAntiDisturbing rather than isAntiDisturbing, so anything that finds the accessor by
     * name must use this form.
     */
    public boolean getAntiDisturbing() {
        return antiDisturbing;
    }

    public void setAntiDisturbing(boolean antiDisturbing) {
        this.antiDisturbing = antiDisturbing;
    }

    public long getSilenceDeadline() {
        return silenceDeadline;
    }

    public void setSilenceDeadline(long silenceDeadline) {
        this.silenceDeadline = silenceDeadline;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
