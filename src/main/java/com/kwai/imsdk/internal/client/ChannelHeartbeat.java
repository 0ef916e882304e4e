/*
 * Sends a synchronous Channel.Heartbeat signal for a set of channel ids and turns the reply into a
 * typed result, with one instance per bizId. heartbeat checks the input, and sendHeartbeatRequest
 * encodes the ids and sends them through the bizId's KwaiSignalManager.
 * MessageSDKClient.parseResponse then converts the returned Packet.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.RestrictTo;

import com.kuaishou.proto.im.channel.heartbeat.nano.ChannelHeartbeatRequest;
import com.kuaishou.proto.im.channel.heartbeat.nano.ChannelHeartbeatResponse;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.ImResult;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ChannelHeartbeat {

    private static final BizDispatcher<ChannelHeartbeat> INSTANCES = new BizDispatcher<ChannelHeartbeat>() {
        @Override
        protected ChannelHeartbeat create(String bizId) {
            return new ChannelHeartbeat(bizId);
        }
    };

    public static ChannelHeartbeat getInstance(String bizId) {
        return INSTANCES.get(bizId);
    }

    private final String bizId;

    private ChannelHeartbeat(String bizId) {
        this.bizId = bizId;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final ImResult<ChannelHeartbeatResponse> heartbeat(String[] channelIds) {
        // Null or empty ids are rejected before any network call, using the MSG_BODY_WRONGFUL code
        // (1004).
        if (channelIds == null || channelIds.length == 0) {
            return new ImResult(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code).setErrorMsg("channel ids is empty");
        }
        Packet response = sendHeartbeatRequest(channelIds);
        return MessageSDKClient.parseResponse(response, ChannelHeartbeatResponse.class);
    }

    private Packet sendHeartbeatRequest(String[] channelIds) {
        ChannelHeartbeatRequest request = new ChannelHeartbeatRequest();
        request.channelIds = channelIds;
        // No timeout argument is passed here, unlike the requests in GroupClient.
        return KwaiSignalManager.getInstance(bizId).sendSync("Channel.Heartbeat", ChannelHeartbeatRequest.toByteArray(request));
    }
}
