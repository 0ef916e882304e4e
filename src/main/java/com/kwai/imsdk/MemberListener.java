/*
 * Receives a scope int and a non-null message list when members change.
 */
package com.kwai.imsdk;

import android.support.annotation.NonNull;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public interface MemberListener {

    void onMembersChanged(int groupChatScope,@NonNull List<ChatMessage> messages);

}
