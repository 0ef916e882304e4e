/*
 * Represents a recalled message. handleContent decodes a RecallContent payload, and
 * getRecalledMessage turns its origin message back into a ChatMessage through MessageUtils and
 * MessageFactory, then caches the result. The summary text comes from the SDK manager.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;

import com.kuaishou.proto.im.message.RecallContent;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.MessageFactory;
import com.kwai.imsdk.internal.message.MessageUtils;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

public class RecalledMessage extends ChatMessage {

    private RecallContent content;

    public RecalledMessage(KwaiMessageBase data) {
        super(data);
    }

    @Override
    public String getSummary() {
        return KwaiIMManagerInternal.getInstance().getMessageSummary(this);
    }

    @Override
    public String getName() {
        return "recalled_msg";
    }


    /**
     * A parse failure is logged and leaves content as it was, which is null on a fresh instance.
     */
    public void handleContent(byte[] bytes) {
        try {
            content = RecallContent.parseFrom(bytes);
        } catch (Exception e) {
            MyLog.error(e);
        }
    }

    private ChatMessage recalledMessage;

    /**
     * 获得撤回的消息
     *
     * @return 撤回的消息，其 localSortSeq 与当前消息相同
     */
    @NonNull
    public ChatMessage getRecalledMessage() {
        if (recalledMessage == null) {
            // Built once; the copy takes this message's localSortSeq so it sorts where the recall
            // sits, and a null factory result is tried again on the next call.
            recalledMessage = MessageFactory.createMessage(MessageUtils.toMessage(null, content.originMessage, getTarget(), getTargetType()));
            if (recalledMessage != null) {
                recalledMessage.setLocalSortSeq(getLocalSortSeq());
            }
        }
        return recalledMessage;
    }
}
