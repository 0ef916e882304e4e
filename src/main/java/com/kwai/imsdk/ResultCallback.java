/*
 * Receives a batch of chat messages with a hasMore flag, or an error code and message.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public interface ResultCallback {
    public void onMessages(boolean hasMore ,List<ChatMessage> chatMessages);

    public void onError(int errorCode, String message);
}
