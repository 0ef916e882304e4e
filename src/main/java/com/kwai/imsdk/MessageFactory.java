/*
 * Builds a non-null ChatMessage from a KwaiMessageBase and an int handler key.
 */
package com.kwai.imsdk;

import android.support.annotation.NonNull;

import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;

public interface MessageFactory {

    @NonNull
    ChatMessage create(KwaiMessageBase msg,int handlerKey);
}
