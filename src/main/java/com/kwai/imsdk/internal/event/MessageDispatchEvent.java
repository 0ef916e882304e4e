/*
 * Immutable wrapper whose public final list is the caller's own, stored without copying, so
 * receivers share it with the sender.
 */
package com.kwai.imsdk.internal.event;

import com.kwai.imsdk.internal.data.MsgEntry;

import java.util.List;

/**
 * Conversations whose messages were dispatched, one entry each.
 */
public class MessageDispatchEvent {
    public final List<MsgEntry> msgEntries;

    public MessageDispatchEvent(List<MsgEntry> msgEntries) {
        this.msgEntries = msgEntries;
    }
}
