/*
 * Single callback naming the conversation by target and target type, with an int change type and
 * the affected messages.
 */
package com.kwai.imsdk.internal.listener;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

/**
 * Told when messages of one conversation change.
 */
public interface MsgListener {
    void onMessagesChanged(String target, int targetType, int changeType, List<ChatMessage> messages);
}
