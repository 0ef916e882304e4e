/*
 * Plain-text message: the sending constructor wraps the text in TextContent and encodes it into
 * the content bytes at once, while received messages decode through handleContent. getSummary and
 * getText both return the text.
 */
package com.kwai.imsdk.msg;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.TextContent;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

import java.io.Serializable;

public class TextMsg extends ChatMessage implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = -4972703869671537669L;

    private TextContent mTextContent;

    public TextMsg(int targetType, String target, String text) {
        this(targetType, target, text, null);
    }

    public TextMsg(int targetType, String target, String text, byte[] extra) {
        super(targetType, target);
        setMsgType(0);
        setExtra(extra);
        mTextContent = new TextContent();
        mTextContent.text = StringUtils2.ensureNotNull(text);
        setContentBytes(MessageNano.toByteArray(mTextContent));
    }

    public TextMsg(KwaiMessageBase messageBase) {
        super(messageBase);
    }

    @Override
    public String getSummary() {
        return getText();
    }

    /**
     * A parse failure is printed and leaves mTextContent unchanged; getText returns "" if nothing
     * was ever decoded.
     */
    @Override
    public void handleContent(byte[] content) {
        try {
            mTextContent = TextContent.parseFrom(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getText() {
        return mTextContent != null ? mTextContent.text : "";
    }
}
