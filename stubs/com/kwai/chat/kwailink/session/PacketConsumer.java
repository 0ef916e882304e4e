// Stand-in for the long-connection client's response consumer (outside library): the outcome of one sent packet.
package com.kwai.chat.kwailink.session;

import com.kwai.chat.kwailink.data.Packet;

public interface PacketConsumer {
    void onResponse(Packet packet);

    void onFailed(int errorCode, Packet packet);
}
