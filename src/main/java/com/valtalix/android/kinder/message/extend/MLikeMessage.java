/*
 * Like message whose JSON payload Gson parses once into MLikeInfo, with the source adjusted by
 * message type. A failed parse leaves likeInfo null, so a later call tries again.
 */
package com.valtalix.android.kinder.message.extend;

import com.google.gson.Gson;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.logger.LogManager;

public class MLikeMessage extends ChatMessage {
    private MLikeInfo likeInfo;

    public MLikeMessage(KwaiMessageBase kwaiMessageBase) {
        super(kwaiMessageBase);
    }

    @Override
    public String getSummary() {
        // The summary is the like type as a number string, "0" before the payload is parsed.
        int type = likeInfo == null ? 0 : likeInfo.likeType;
        return String.valueOf(type);
    }

    @Override
    public void handleContent(byte[] data) {
        try {
            if (likeInfo == null) {
                String dataStr = new String(data);
                LogManager.logInfo("MLikeMsg", "handleContent data->" + dataStr);
                likeInfo = new Gson().fromJson(dataStr, MLikeInfo.class);

                // Type 2004 always forces source 3. Type 2002 with no source (0) becomes 1, which
                // getItemType turns into 2.
                if (getMsgType() == 2004) {
                    likeInfo.source = 3;
                }
                if (getMsgType() == 2002 && likeInfo.source == 0) {
                    likeInfo.source = 1;
                }
            }
        } catch (Exception e) {
            LogManager.logError("MLikeMsg", "handleContent string->" + e);
        }
    }

    public MLikeInfo getLikeInfo() {
        return likeInfo;
    }
}
