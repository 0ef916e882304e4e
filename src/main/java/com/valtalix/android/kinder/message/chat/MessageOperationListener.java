/*
 * Callbacks a message bubble reports to its host: click, long-click and URL taps, lifecycle events
 * from start through destroy and dismiss, an enabled flag, a duration, and per-message view and
 * visibility notices.
 */
package com.valtalix.android.kinder.message.chat;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.kwai.imsdk.msg.ChatMessage;

/**
 * 消息气泡的操作监听
 */
public interface MessageOperationListener {
    void onMessageClick(@NonNull ChatMessage message);

    void onMessageLongClick(@NonNull ChatMessage message);

    void onUrlClick(String url);

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onDismiss();

    boolean isEnabled();

    long getDuration();

    void onMessageView(View v, ChatMessage message);

    void onMessageVisible(ChatMessage msg, Rect rect);

}
