/*
 * Callback receiving a batch of changed chat messages together with an int change type.
 */
package com.kwai.imsdk.internal.client;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public interface MessageChangeListener {
  void onMessagesChanged(int changeType, List<ChatMessage> messages);
}
