/*
 * All four fields are public, final and set once by the constructor. The message list is the
 * caller's reference, and changeType is a plain int that is never checked.
 */
package com.kwai.imsdk.internal.event;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

/**
 * Messages of one conversation that changed.
 */
public class MessageUpdateEvent {
    public final String target;
    public final int targetType;
    public final int changeType;
    public final List<ChatMessage> messages;

    public MessageUpdateEvent(String target, int targetType, int changeType, List<ChatMessage> messages) {
        this.target = target;
        this.targetType = targetType;
        this.changeType = changeType;
        this.messages = messages;
    }
}
