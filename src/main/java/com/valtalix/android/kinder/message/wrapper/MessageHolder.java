/*
 * Carries the ChatMessage of the voice message now playing, so receivers can compare it with the
 * message they play.
 */
package com.valtalix.android.kinder.message.wrapper;

import com.kwai.imsdk.msg.ChatMessage;

/**
 * Event posted when a voice message starts playing, so the other voice rows stop theirs.
 */
public class MessageHolder {

    public final ChatMessage message;

    public MessageHolder(ChatMessage message) {
        this.message = message;
    }
}
