/*
 * Implements ClientEvent through getClientId, which returns null until setClientId has run.
 * Target, target type and readTime are final, and setClientId returns this so it can follow the
 * constructor in one expression.
 */
package com.kwai.imsdk.internal.event;

/**
 * A chat was read up to readTime on another device or by the peer.
 */
public class SubscriberNotifyEvent implements ClientEvent {
    public final String target;
    public final int targetType;
    public final long readTime;
    private String clientId;

    public SubscriberNotifyEvent(String target, int targetType, long readTime) {
        this.target = target;
        this.targetType = targetType;
        this.readTime = readTime;
    }

    public SubscriberNotifyEvent setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @Override
    public String getClientId() {
        return clientId;
    }
}
