/*
 * Single-message result listener: subclasses must handle success and error, and the error message
 * may be null. The progress and change hooks are no-ops unless overridden.
 */
package com.kwai.imsdk;

import android.support.annotation.Nullable;

import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.msg.ChatMessage;

public abstract class MessageListener extends MessageObserver {
    public abstract void onSuccess(ChatMessage message);

    public abstract void onError(@Nullable ChatMessage message, int errorCode, String errorMsg);

    public void onProgress(ResourceMessage message, float progress) {

    }

    @Override
    public void onMessageChanged(ChatMessage message) {

    }
}
