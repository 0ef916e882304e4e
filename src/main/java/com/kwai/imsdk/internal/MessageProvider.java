/*
 * Set through MessageDispatcher.setProvider; builds ChatMessages from KwaiMessageBase and checks
 * Conversations.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;

public  interface MessageProvider {
    ChatMessage buildMessage(KwaiMessageBase message);
    boolean checkMessage(Conversation conversation);
}
