/*
 * Pairs a conversation with the target type it was dispatched under; both fields are fixed at
 * construction.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.Conversation;

/**
 * One dispatched conversation and the target type it was dispatched under.
 */
public class MsgEntry {
    public final int targetType;
    public final Conversation conversation;

    public MsgEntry(int targetType, Conversation conversation) {
        this.targetType = targetType;
        this.conversation = conversation;
    }
}
