/*
 * Receives message-list results: subclasses must handle success and error, and the error list may
 * be null. The add and remove hooks are no-ops unless overridden.
 */
package com.kwai.imsdk;

import android.support.annotation.Nullable;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public abstract class MessageListAdapter {
    public abstract void onSuccess(List<ChatMessage> messages);

    public abstract void onError(@Nullable List<ChatMessage> messages, int errorCode, String errorMsg);

    public void onItemsAdded(List<ChatMessage> messages) {

    }

    public void onItemsRemoved(List<ChatMessage> messages) {

    }
}
