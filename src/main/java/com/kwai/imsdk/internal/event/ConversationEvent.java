/*
 * Pairs a channel's basic info with its channel id. The client id is not part of the constructor,
 * stays null until setClientId is called, and that setter returns this for chaining.
 */
package com.kwai.imsdk.internal.event;

import com.kuaishou.proto.push.channel.basic.ChannelBasicProtos.ChannelBasicInfo;

/**
 * A channel's basic information arrived by push.
 */
public class ConversationEvent {
    public final ChannelBasicInfo basicInfo;
    public final String channelId;
    private String clientId;

    public ConversationEvent(ChannelBasicInfo basicInfo, String channelId) {
        this.basicInfo = basicInfo;
        this.channelId = channelId;
    }

    public ConversationEvent setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getClientId() {
        return clientId;
    }
}
