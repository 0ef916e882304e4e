/*
 * Only the category is fixed at construction. The unread count starts at zero and the biz id at
 * null until their setters run, so a receiver cannot tell an unset count from a real zero.
 */
package com.kwai.imsdk.internal.event;

/**
 * The unread count of one conversation category changed.
 */
public class ConversationUnreadEvent {
    private final int category;
    private int unreadCount;
    private String bizId;

    public ConversationUnreadEvent(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
