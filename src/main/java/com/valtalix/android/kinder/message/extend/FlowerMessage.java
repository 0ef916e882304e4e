/*
 * Chat message for type 2006 whose preview is a fixed string resource. The payload bytes are
 * ignored, so it holds no content of its own.
 */
package com.valtalix.android.kinder.message.extend;

import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;

public class FlowerMessage extends ChatMessage {


    public FlowerMessage(KwaiMessageBase kwaiMessageBase) {
        super(kwaiMessageBase);
    }

    @Override
    public String getSummary() {
        return ResourceUtils.getString(R.string.flower_show_text);
    }

    @Override
    public void handleContent(byte[] bytes) {

    }
}
