/*
 * Represents a message that quotes another. handleContent decodes a ReferenceContent, getSummary
 * shows the quoted text or a summary built by the manager, and beforeInsert makes sure the quoted
 * message is embedded in the payload. beforeInsert looks up the quoted message by referenceSeq,
 * first in the list KwaiIMManagerInternal returns for the target and then through MessageClient,
 * and fillFromReference writes it into contentBytes.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.ReferenceContent;
import com.kuaishou.proto.im.message.TextContent;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.data.ChatTarget;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;

import java.util.List;

public class ReferenceMessage extends ChatMessage {

    private long referenceSeq; //引用消息的 seq
    private ReferenceContent referenceContent;

    public ReferenceMessage(KwaiMessageBase data) {
        super(data);
    }

    @Override
    public String getSummary() {
        String summary;
        // Nested content of type 0 is decoded as TextContent and its text is used; a decode
        // failure gives an empty summary and does not fall back to the manager.
        if (referenceContent != null && referenceContent.content != null && referenceContent.content.type == 0) {
            try {
                summary = TextContent.parseFrom(referenceContent.content.data).text;
            } catch (Exception e) {
                e.printStackTrace();
                summary = "";
            }
        } else {
            summary = KwaiIMManagerInternal.getInstance().getMessageSummary(this);
        }
        return summary;
    }

    private void fillFromReference(@NonNull ChatMessage chatMessage) {
        // The whole ReferenceContent is serialized again so that contentBytes carries the embedded
        // origin message.
        referenceContent.originMessage = MessageUtils.toProtoMessageForTarget(chatMessage, true);
        setContentBytes(MessageNano.toByteArray(referenceContent));
    }

    public void handleContent(byte[] content) {
        try {
            referenceContent = ReferenceContent.parseFrom(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    @Override
    public void beforeInsert(String userIdForResource) {
        // Nothing is done when the payload already embeds the quoted message; otherwise
        // referenceSeq must be positive or this throws.
        if (referenceContent.originMessage == null) {
            if (referenceSeq <= 0) {
                throw new IllegalArgumentException("reference msg refer nothing...");
            }
            List<ChatMessage> chatMessageList = KwaiIMManagerInternal.getInstance(userIdForResource).getMessages(new ChatTarget(getTargetType(), getTarget()));
            if (chatMessageList != null && chatMessageList.size() > 0) {
                ChatMessage refMsg = null;
                for (ChatMessage chatMessage : chatMessageList) {
                    // Messages with outboundStatus 2 are skipped, and the first remaining message
                    // whose seq matches referenceSeq is used.
                    if (chatMessage != null && chatMessage.getOutboundStatus() != 2) {
                        if (chatMessage.getSeq() == referenceSeq) {
                            refMsg = chatMessage;
                            break;
                        }
                    }
                }
                if (refMsg != null) {
                    fillFromReference(refMsg);
                    return;
                }
            }

            // Fallback query that passes referenceSeq and 1; its first row is embedded, and an
            // empty result throws.
            List<ChatMessage> msgs = MessageClient.getInstance(userIdForResource).getMessagesOrderBySeqDesc(getTarget(), getTargetType(), referenceSeq, 1);
            if (CollectionUtils.sizeOf(msgs) > 0) {
                fillFromReference(msgs.get(0));
            } else {
                if (referenceContent.originMessage == null) {
                    throw new IllegalArgumentException("reference msg refer nothing...");
                }
            }
        }

    }
}
