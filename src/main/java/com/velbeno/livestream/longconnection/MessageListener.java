package com.velbeno.livestream.longconnection;

import com.velbeno.livestream.longconnection.message.ServerMessage;

/**
 * Single-method callback that receives each ServerMessage passed to it.
 */
public interface MessageListener {
    /**
     * 接收消息
     */
    void onMessage(ServerMessage message);
}
