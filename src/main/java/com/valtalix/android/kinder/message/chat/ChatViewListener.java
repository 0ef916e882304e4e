/*
 * Callbacks the chat screen implements so ChatMessageHelper can push send state, receipts,
 * incoming messages, undo, deletion, rename and match events, and read imState.
 */
package com.valtalix.android.kinder.message.chat;

import com.kwai.imsdk.msg.ChatMessage;

public interface ChatViewListener {

    // 设置发送状态
    void setSendingState(boolean isFromMe);

    // onTargetReadReceipt
    void onReadReceipt();

    // 对方有新消息
    void onIncomingMessage();

    // 消息撤回
    void undoMessage(ChatMessage msg);

    // 消息删除
    void removeMessage(ChatMessage msg);

    // 响应改名
    void onRename();

    // goMatch 时使用
    int getImState();

    // GoMatch触发
    void onMatched();
}
