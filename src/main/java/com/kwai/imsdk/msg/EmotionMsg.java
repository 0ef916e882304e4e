/*
 * Received emotion message: it decodes EmotionContent and uses the emotion name in brackets as its
 * summary.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kuaishou.proto.im.message.EmotionContent;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

public class EmotionMsg extends ChatMessage {

    private EmotionContent emotion;

    public EmotionMsg(KwaiMessageBase message) {
        super(message);
    }

    @Override
    public String getSummary() {
        // For example, the name "smile" gives "[smile]"; missing content or an empty name falls
        // back to the manager's summary.
        return emotion == null || TextUtils.isEmpty(emotion.name)
                ? KwaiIMManagerInternal.getInstance().buildSummary(this)
                : "[" + emotion.name+ "]";
    }

    @Override
    public void handleContent(byte[] content) {
        try {
            emotion = EmotionContent.parseFrom(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "imsdk_emotion_msg";
    }
}
