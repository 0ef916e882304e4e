/*
 * Carries one page of pulled messages with a status code: the boolean constructor maps true to 0
 * and false to 1, while the int constructor keeps any code it is given.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

/**
 * The messages one pull returned, and whether older ones remain: code 0 when the next pull should
 * go on, 1 when the history is exhausted.
 */
public class MessagePullResult {
    private final int code;
    /**
     * Kept as passed, so it may be null.
     */
    private final List<ChatMessage> messages;

    public MessagePullResult(boolean needPullNext, List<ChatMessage> messages) {
        this.code = needPullNext ? 0 : 1;
        this.messages = messages;
    }

    public MessagePullResult(int code, List<ChatMessage> messages) {
        this.code = code;
        this.messages = messages;
    }

    public int getCode() {
        return code;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
