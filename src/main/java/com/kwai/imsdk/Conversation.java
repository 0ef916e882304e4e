/*
 * Holds one conversation's state: target and target type, unread count, ordering fields, last
 * message, draft, read position, reminders and mute flag. It is filled either by the full
 * constructor or by updateFrom, which applies only the keys present in a ContentValues map, so a
 * partial update leaves the other fields unchanged. getLastMessage turns the stored ImMessage into
 * a ChatMessage through a DefaultMessageCreator that each instance owns. Mute is stored as an int,
 * and setMuted maps true and false to 1 and 0.
 */
package com.kwai.imsdk;

import android.content.ContentValues;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.imsdk.internal.DefaultMessageCreator;
import com.kwai.imsdk.internal.MessageProvider;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.db.ImMessage;
import com.kwai.imsdk.internal.db.JsonEntryListConverter;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public class Conversation implements TargetInfo2 {

    /**
     * A boxed Long, so it is null after the no-argument or two-argument constructor until setId
     * runs.
     */
    private Long id;
    /**
     * 发给谁
     */
    private String target;
    /**
     * 会话类型
     */
    private int targetType;
    /**
     * 会话未读数
     */
    private int unreadCount;

    private long updatedTime;

    /**
     * May be null; it is set only by the full constructor, setReminders, or the reminder key in
     * updateFrom.
     */
    private List<Reminder> reminders;

    /**
     * Becomes null when updateFrom receives an empty or null lastContent string.
     */
    private ImMessage lastContent;

    private int priority;

    private int accountType;
    private String draft;
    private long targetReadSeqId;
    /**
     * setMuted writes only 1 or 0, but setMute and updateFrom store any integer as given.
     */
    private int mute;
    private int categoryId;

    public Conversation() {

    }

    private int jumpCategoryId;

    /**
     * A new creator per instance, used only by getLastMessage.
     */
    private MessageProvider store = new DefaultMessageCreator();

    /**
     * Every other field keeps its default, for example unreadCount 0 and id null.
     */
    public Conversation(int targetType, String target) {
        this.target = target;
        this.targetType = targetType;
    }

    public Conversation(Long id, String target, int targetType, int unreadCount, long updatedTime, int priority,int categoryId,
                        ImMessage content, int accountType, int jumpCategoryId, String draft, long targetReadSeqId, List<Reminder> reminders, int muted) {
        this.id = id;
        this.target = target;
        this.targetType = targetType;
        this.unreadCount = unreadCount;
        this.updatedTime = updatedTime;
        this.priority = priority;
        this.categoryId = categoryId;
        this.lastContent = content;
        this.accountType = accountType;
        this.jumpCategoryId = jumpCategoryId;
        this.draft = draft;
        this.targetReadSeqId = targetReadSeqId;
        this.reminders = reminders;
        this.mute = muted;
    }

    /**
     * True only when targetType is 6.
     */
    public boolean isSecretary() {
        return getTargetType() == 6;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public ImMessage getLastContent() {
        return lastContent;
    }

    public void setLastContent(ImMessage lastContent) {
        this.lastContent = lastContent;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }


    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getTargetReadSeqId() {
        return targetReadSeqId;
    }

    public void setTargetReadSeqId(long targetReadSeqId) {
        this.targetReadSeqId = targetReadSeqId;
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    public int getMute() {
        return this.mute;
    }

    /**
     * Maps the boolean to the int read by getMute: true becomes 1 and false becomes 0.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMuted(boolean mute) {
        this.mute = mute ? 1 : 0;
    }

    /**
     * A null map is ignored. Each key is applied only if present, so a map holding just
     * unreadCount=3 changes unreadCount alone. Numeric values are unboxed, so a key that is
     * present but whose value is null or not convertible raises a NullPointerException.
     */
    public void updateFrom(ContentValues values) {
        if (values != null) {
            if (values.containsKey("targetType")) {
                targetType = values.getAsInteger("targetType");
            }

            if (values.containsKey("target")) {
                target = StringUtils2.normalize(values.getAsString("target"));
            }

            if (values.containsKey("unreadCount")) {
                unreadCount = values.getAsInteger("unreadCount");
            }

            if (values.containsKey("updatedTime")) {
                updatedTime = values.getAsLong("updatedTime");
            }

            if (values.containsKey("priority")) {
                priority = values.getAsInteger("priority");
            }

            if (values.containsKey("categoryId")) {
                categoryId = values.getAsInteger("categoryId");
            }

            // The ImMessage is built from targetType and target as they stand at this point. Those
            // keys are handled earlier in the method, so values from the same map are already
            // applied.
            if (values.containsKey("lastContent")) {
                String tmp = values.getAsString("lastContent");
                lastContent = TextUtils.isEmpty(tmp) ? null : new ImMessage(tmp, targetType, target);
            }

            if (values.containsKey("accountType")) {
                accountType = values.getAsInteger("accountType");
            }

            if (values.containsKey("jumpCategoryId")) {
                jumpCategoryId = values.getAsInteger("jumpCategoryId");
            }

            if (values.containsKey("draft")) {
                draft = values.getAsString("draft");
            }

            if (values.containsKey("targetReadSeqId")) {
                targetReadSeqId = values.getAsLong("targetReadSeqId");
            }

            // The key is the singular "reminder", and its value is a JSON string decoded into the
            // reminder list.
            if (values.containsKey("reminder")) {
                setReminders(new JsonEntryListConverter().fromJson(values.getAsString("reminder")));
            }

            // Goes through setMute, so the raw integer is stored without being mapped to 0 or 1.
            if (values.containsKey("mute")) {
                setMute(values.getAsInteger("mute"));
            }
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getJumpCategoryId() {
        return jumpCategoryId;
    }

    public void setJumpCategoryId(int jumpCategoryId) {
        this.jumpCategoryId = jumpCategoryId;
    }

    /**
     * Passes lastContent, which may be null, to the instance's message creator.
     */
    public ChatMessage getLastMessage() {
        return store.buildMessage(getLastContent());
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    private final Object lock = new Object();

}
