/*
 * Forwarded bundle of messages: it decodes ForwardContent and builds a multi-line summary from the
 * title plus each message's sender uid and summary.
 */
package com.kwai.imsdk.msg;

import com.kuaishou.proto.im.message.ForwardContent;
import com.kuaishou.proto.im.message.Message;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.middleware.azeroth.utils.TextUtils;

public class ForwardMsg extends ChatMessage {

    private ForwardContent content;

    public ForwardMsg(KwaiMessageBase base) {
        super(base);
    }

    @Override
    public String getSummary() {
        // For example, title "Chat", a message from uid 7 with summary "hi" and one from uid 8
        // with no summary give "Chat7:hi\n8:...\n"; the title is not separated from the first
        // line, and null entries are skipped.
        if (content != null) {
            StringBuilder sb = new StringBuilder(content.title);
            if (content.messages == null) {
                return TextUtils.emptyIfNull(content.title);
            } else {
                for (Message msg: content.messages) {
                    if (msg != null) {
                        sb.append(msg.fromUser.uid).append(":").append(TextUtils.isEmpty(msg.summary) ? "..." : msg.summary).append("\n");
                    }
                }
            }

            return sb.toString();
        } else {
            // Without decoded content, the type name stands in as the summary.
            return getName();
        }
    }

    @Override
    public void handleContent(byte[] content) {
        try {
            this.content = ForwardContent.parseFrom(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return"imsdk_forward_msg";
    }
}
