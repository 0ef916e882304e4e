/*
 * Deprecated message carrying a free-form string in CustomContent. The sending constructor encodes
 * it at once, while received messages decode through handleContent. customType and attachment are
 * plain local fields and are not part of the encoded content.
 */
package com.kwai.imsdk.msg;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.CustomContent;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

@Deprecated
public class CustomMsg extends ChatMessage {
    protected CustomContent content;

    private int customType;
    private Object attachment;

    /**
     * Content bytes are set here, so unlike the resource messages no load step is needed.
     */
    public CustomMsg(int targetType, String target, String data) {
        super(targetType, target);
        setMsgType(2);
        this.content = new CustomContent();
        this.content.data = data;
        setContentBytes(MessageNano.toByteArray(this.content));
    }

    public CustomMsg(KwaiMessageBase messageBase) {
        super(messageBase);
    }

    @Override
    public String getSummary() {
        return KwaiIMManagerInternal.getInstance().buildSummary(this);
    }

    /**
     * A parse failure is printed and leaves content unchanged.
     */
    @Override
    public void handleContent(byte[] content) {
        try {
            this.content = CustomContent.parseFrom(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "imsdk_custom_msg";
    }

    /**
     * Returns "" when no content has been built or decoded.
     */
    public String getData() {
        return content != null ? content.data : "";
    }

    /**
     * attachment and customType live only in this object; they are never written into the content
     * bytes.
     */
    @Deprecated
    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    @Deprecated
    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }
}
