/*
 * Wraps a conversation list in a final field. The reference is stored as given, so later changes
 * the caller makes to the list show through getConversations.
 */
package com.kwai.imsdk.internal.event;

import com.kwai.imsdk.Conversation;

import java.util.List;

/**
 * Conversations that were read to their latest message.
 */
public class ConversationReadEvent {
    private final List<Conversation> conversations;

    public ConversationReadEvent(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }
}
