/*
 * Callback contract that receives a whole batch of incoming packets in one call.
 */
package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.Packet;

import java.util.List;

public interface ReceiveListener {
    public void onReceive(List<Packet> data);
}
