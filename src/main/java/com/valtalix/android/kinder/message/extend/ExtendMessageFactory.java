/*
 * Turns IM messages into typed chat messages by custom type. 2000, 2002 and 2004 become like
 * messages, 2001, 2003 and 2005 comment messages, and 2006 a flower message. Any other type
 * becomes an UnknownMessage, so the result is never null.
 */
package com.valtalix.android.kinder.message.extend;

import android.support.annotation.NonNull;

import com.kwai.imsdk.MessageFactory;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.UnknownMessage;
import com.kwai.logger.LogManager;

public class ExtendMessageFactory implements MessageFactory {
    @NonNull
    @Override
    public ChatMessage create(KwaiMessageBase message, int type) {

        LogManager.logInfo("ExtendMessageFactory","getMessage->"+type);

        ChatMessage chatMessage = null;
        switch (type) {
            // Each like/comment pair differs only in type. The message classes and
            // BaseMomentInfo.getItemType later tell the pairs apart, for example by forcing source
            // 3 for 2004 and 2005.
            case 2000:
                chatMessage = new MLikeMessage(message);
                break;
            case 2001:
                chatMessage = new MCommentMessage(message);
                break;
            case 2002:
                chatMessage = new MLikeMessage(message);
                break;
            case 2003:
                chatMessage = new MCommentMessage(message);
                break;
            case 2004:
                chatMessage = new MLikeMessage(message);
                break;
            case 2005:
                chatMessage = new MCommentMessage(message);
                break;
            case 2006:
                chatMessage = new FlowerMessage(message);
                break;
            default:
                chatMessage = new UnknownMessage(message);
        }
        return chatMessage;
    }
}
