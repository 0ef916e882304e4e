/*
 * Only the operation is fixed at construction; every other field stays null until its setter runs,
 * so a receiver must null-check each part it reads. The collections are stored as given, not
 * copied. Three of them key chats by an Integer and String pair built with android.util.Pair,
 * whose equals and hashCode compare both elements, so two pairs with equal parts find the same
 * entry.
 */
package com.kwai.imsdk.internal.event;

import android.util.Pair;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages were inserted (1) or updated (2): which ones, which chats they touch and how each
 * chat's unread count moves.
 */
public class DatabaseChangedEvent {
    private final int operation;
    private List<ChatMessage> messages;
    private Set<Pair<Integer, String>> changedTargets;
    /**
     * Values are boxed Integers, so unboxing the result of get for an absent key throws
     * NullPointerException.
     */
    private Map<Pair<Integer, String>, Integer> unreadChanges;
    private Set<Pair<Integer, String>> conversations;
    private String subBiz;
    private String userId;

    public DatabaseChangedEvent(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public Set<Pair<Integer, String>> getChangedTargets() {
        return changedTargets;
    }

    public void setChangedTargets(Set<Pair<Integer, String>> changedTargets) {
        this.changedTargets = changedTargets;
    }

    public Map<Pair<Integer, String>, Integer> getUnreadChanges() {
        return unreadChanges;
    }

    public void setUnreadChanges(Map<Pair<Integer, String>, Integer> unreadChanges) {
        this.unreadChanges = unreadChanges;
    }

    public Set<Pair<Integer, String>> getConversations() {
        return conversations;
    }

    public void setConversations(Set<Pair<Integer, String>> conversations) {
        this.conversations = conversations;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
