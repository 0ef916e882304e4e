/*
 * Callbacks that message item presenters fire toward the host; MsgTextPresenter calls
 * onMessageLongClick when its text is long-pressed.
 */
package com.valtalix.android.kinder.message.im;

import android.graphics.Rect;
import android.view.View;

import com.kwai.imsdk.msg.ChatMessage;

public interface MsgOperationListener {

    void onMessageClick(ChatMessage message);

    void onMessageLongClick(View view, ChatMessage message);

    void onMessageShown(ChatMessage message, Rect rect);

    void onUrlClick(String url);

}
