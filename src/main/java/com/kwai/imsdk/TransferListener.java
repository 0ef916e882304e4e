/*
 * Reports an outbound send result by client temp id, with an error code and the response.
 */
package com.kwai.imsdk;

import com.kuaishou.protocol.im.outbound.message.OutboundMessageResponse;

public interface TransferListener {
    void onResult(String clientTempMsgId, int errorCode, OutboundMessageResponse outboundMessageResponse);
}
