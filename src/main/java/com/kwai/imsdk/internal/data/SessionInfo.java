/*
 * A mutable holder filled field by field through setters. Every field starts at zero, false or
 * null until it is set, so a reader cannot tell an unset count from a real zero.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

/**
 * The state of one conversation as the server's session list reports it.
 */
public class SessionInfo {
    private int unreadCount;
    private int status;
    /**
     * Defaults to false, so a session whose mute flag was never set reads as not muted.
     */
    private boolean muted;
    private int priority;
    private int accountType;
    /**
     * Null when no draft was set.
     */
    private String draft;
    private int foldStatus;
    /**
     * Held by reference: the setter stores the caller's list, so later changes to that list show
     * through the getter.
     */
    private List<Reminder> reminders;
    /**
     * Null until set; the caller's message object is kept as it is.
     */
    private ChatMessage lastMessage;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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

    public int getFoldStatus() {
        return foldStatus;
    }

    public void setFoldStatus(int foldStatus) {
        this.foldStatus = foldStatus;
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
