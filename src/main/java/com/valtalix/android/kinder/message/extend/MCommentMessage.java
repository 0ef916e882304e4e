/*
 * Comment message whose JSON payload Gson parses once into MCommentInfo, with the source adjusted
 * by message type. Its summary is the comment text, or a bracketed placeholder before the payload
 * is parsed.
 */
package com.valtalix.android.kinder.message.extend;

import com.google.gson.Gson;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;

public class MCommentMessage extends ChatMessage {
    private MCommentInfo commentInfo;

    public MCommentMessage(KwaiMessageBase kwaiMessageBase) {
        super(kwaiMessageBase);
    }

    @Override
    public String getSummary() {
        return commentInfo != null ? commentInfo.comment : "[" + KwaiApp.getAppContext().getString(R.string.moments_comment_im) + "]";
    }

    @Override
    public void handleContent(byte[] data) {
        try {
            // Parses only on the first successful call; later calls are ignored.
            if (commentInfo == null) {
                String dataStr = new String(data);
                LogManager.logInfo("MCommentMsg", "handleContent data->" + dataStr);
                commentInfo = new Gson().fromJson(dataStr, MCommentInfo.class);

                // Type 2005 always forces source 3. Type 2003 with no source (0) becomes 1, which
                // getItemType turns into 2.
                if (getMsgType() == 2005) {
                    commentInfo.source = 3;
                }
                if (getMsgType() == 2003 && commentInfo.source == 0) {
                    commentInfo.source = 1;
                }
            }
        } catch (Exception e) {
            LogManager.logError("MCommentMsg", "handleContent string->" + e);
        }
    }

    public MCommentInfo getCommentInfo() {
        return commentInfo;
    }
}
