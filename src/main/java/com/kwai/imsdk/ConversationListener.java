/*
 * Conversation loading lifecycle: start, action callback, loaded count, finish or failure code.
 */
package com.kwai.imsdk;

import android.support.annotation.NonNull;

public interface ConversationListener {

    void onStart();

    void setActionCallback(@NonNull ActionCallback callback);

    void onLoad(int conversationCount);

    void onFinish();

    void onFailed(int errorCode);
}
