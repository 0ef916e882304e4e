/*
 * Single-method callback; implementers receive the event type as an int together with the raw
 * pass-through payload.
 */
package com.kwai.imsdk.internal.listener;

import com.kuaishou.proto.push.passthrough.PassThroughProtos.PassThroughPayload;

/**
 * Told of pass-through conversation events from the server.
 */
public interface ConversationListener {
    void onConversationChanged(int type, PassThroughPayload payload);
}
