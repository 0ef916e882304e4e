/*
 * Base observer whose change and removal hooks are no-ops until a subclass overrides them.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.ChatMessage;

public abstract class MessageObserver {
    public void onMessageChanged(ChatMessage message) {

    }

    public void onMessageRemoved(ChatMessage message) {

    }
}
