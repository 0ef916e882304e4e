/*
 * Decides which chat messages show a time bubble and which one carries the new-message tip,
 * walking the list from its last element back to index 0.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public class MessageTimeMarker {
    /**
     *  根据读扩散写扩散，显示不同的时间气泡
     * @param cursor 拉取的消息列表的起始点
     */
    public static void markShowTimes(long cursor, List<ChatMessage> messageList,
                                     long localSortSeq, boolean isNewMessageTipEnable) {
        // Null or empty lists are left untouched.
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        int index = messageList.size() - 1;
        ChatMessage lastMessage = messageList.get(index);
        // The last element always shows its time and seeds both reference times used in the loop.
        lastMessage.setShowTime(true);

        // true while no message has been marked as the first new message yet
        boolean isNewMessageUnmarked = true;
        // With tips enabled, the last message gets the tip when localSortSeq is non-positive or
        // the message's local sort seq is larger; in that case no other message gets one.
        if (isNewMessageTipEnable && (localSortSeq <= 0 || lastMessage.getLocalSortSeq() > localSortSeq)) {
            lastMessage.setShowNemMessage(true);
            isNewMessageUnmarked = false;
        } else {
            lastMessage.setShowNemMessage(false);
        }

        long previousMessageSentTime = lastMessage.getSentTime();
        long lastDisplayedTimeForSpecificPeriod = lastMessage.getSentTime();

        for (int i = index - 1; i >= 0; --i) {
            ChatMessage message = messageList.get(i);
            // Messages whose local id exceeds cursor show a time after a gap of more than 3
            // minutes from the previously walked message. The others need more than 5 minutes
            // since the last shown time. For example, a 200 s gap shows the first kind but not the
            // second.
            boolean isReadDiffusionMsg = message.getLocalMsgId() > cursor;
            if (isReadDiffusionMsg) {
                if (message.getSentTime() - previousMessageSentTime > 180000L) {
                    message.setShowTime(true);
                    lastDisplayedTimeForSpecificPeriod = message.getSentTime();
                } else {
                    message.setShowTime(false);
                }
            } else {
                if (message.getSentTime() - lastDisplayedTimeForSpecificPeriod > 300000L) {
                    message.setShowTime(true);
                    lastDisplayedTimeForSpecificPeriod = message.getSentTime();
                } else {
                    message.setShowTime(false);
                }
            }
            previousMessageSentTime = message.getSentTime();
            // lastMessage is reassigned each step, so the tip goes to the first walked message
            // above localSortSeq whose previously walked neighbour is not above it.
            if (isNewMessageTipEnable && isNewMessageUnmarked && lastMessage.getLocalSortSeq() <= localSortSeq && message.getLocalSortSeq() > localSortSeq) {
                isNewMessageUnmarked = false;
                message.setShowNemMessage(true);
            } else {
                message.setShowNemMessage(false);
            }

            lastMessage = message;
        }
    }
}
