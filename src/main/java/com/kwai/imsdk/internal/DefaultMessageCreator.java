/*
 * Default MessageProvider: accepts only non-null conversations whose target type is 0, 4 or 6, and
 * builds each message through MessageFactory.createMessage.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;

public class DefaultMessageCreator implements MessageProvider {
    public DefaultMessageCreator() {
    }

    @Override
    public boolean checkMessage(Conversation item) {
        return item != null && (item.getTargetType() == 0 || item.getTargetType() == 4 || item.getTargetType() == 6);
    }

    @Override
    public ChatMessage buildMessage(KwaiMessageBase message) {
        // A null message yields null.
        return MessageFactory.createMessage(message);
    }
}
