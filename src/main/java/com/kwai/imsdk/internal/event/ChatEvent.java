/*
 * Immutable carrier: all four fields are public, final and set only by the constructor, so a
 * receiver reads them directly and cannot reassign them.
 */
package com.kwai.imsdk.internal.event;

import com.kuaishou.proto.push.passthrough.PassThroughProtos.PassThroughPayload;

/**
 * A pass-through message: its type, target, extra text and payload.
 */
public class ChatEvent {
    public final int type;
    public final String target;
    public final String extra;
    public final PassThroughPayload payload;

    public ChatEvent(int type, String target, String extra, PassThroughPayload payload) {
        this.type = type;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }
}
