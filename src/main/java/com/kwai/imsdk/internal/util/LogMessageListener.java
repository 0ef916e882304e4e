/*
 * A message listener that only logs, through ImLog: send success, send failure with its result
 * code and extra text, and upload progress.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.Nullable;

import com.kwai.imsdk.MessageListener;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.msg.ChatMessage;

public class LogMessageListener extends MessageListener {
    @Override
    public void onSuccess(ChatMessage message) {
        ImLog.log("onSendSuccess:" + message);
    }

    @Override
    public void onError(@Nullable ChatMessage message, int resultCode, String extra) {
        // The result code and the extra text are joined with no separator between them.
        ImLog.log("onSendFailed:" + message + ", error:" + resultCode + extra);
    }

    @Override
    public void onProgress(ResourceMessage message, float progress) {
        ImLog.log("onUploadProgress:" + message + ", progress:" + progress);
    }
}
