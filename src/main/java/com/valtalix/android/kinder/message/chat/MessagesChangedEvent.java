package com.valtalix.android.kinder.message.chat;

/** Posted when the messages of a chat changed; the chat screen reloads its messages. */
public class MessagesChangedEvent {
}
