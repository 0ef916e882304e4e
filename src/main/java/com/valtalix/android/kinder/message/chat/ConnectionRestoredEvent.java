package com.valtalix.android.kinder.message.chat;

/** Posted when the chat's connection came back; the chat screen reloads its messages. */
public class ConnectionRestoredEvent {
}
