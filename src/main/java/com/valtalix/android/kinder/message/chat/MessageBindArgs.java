/*
 * Holds the operation listener and target id that MessageBindResolver exposes by name.
 */
package com.valtalix.android.kinder.message.chat;

public class MessageBindArgs {

    public MessageOperationListener listener;

    public String targetId;

    public MessageBindArgs(MessageOperationListener listener, String targetId) {
        this.targetId = targetId;
        this.listener = listener;
    }

}
