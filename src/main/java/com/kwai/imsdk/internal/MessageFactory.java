/*
 * Turns a stored KwaiMessageBase into its typed ChatMessage. createMessage first offers type-2
 * messages to a replaceable filter. It then maps the type number to a built-in class and hands any
 * other number to a replaceable fallback factory. Both hooks are static and shared by every
 * caller, and are set through setInterceptor and setFactory. The defaults reject every custom
 * message and produce UnknownMessage.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.MessageFilter;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.EmotionMsg;
import com.kwai.imsdk.msg.FileMsg;
import com.kwai.imsdk.msg.ForwardMsg;
import com.kwai.imsdk.msg.ImageMsg;
import com.kwai.imsdk.msg.NoticeMsg;
import com.kwai.imsdk.msg.RecalledMessage;
import com.kwai.imsdk.msg.ReferenceMessage;
import com.kwai.imsdk.msg.SummaryMsg;
import com.kwai.imsdk.msg.TextMsg;
import com.kwai.imsdk.msg.UnknownMessage;
import com.kwai.imsdk.msg.VideoMessage;

public class MessageFactory {
    private static final MessageFilter interceptor = new MessageFilter() {
        @Override
        public boolean accept(CustomMsg message) {
            return false;
        }
    };
    private static final com.kwai.imsdk.MessageFactory defaultFactory = new com.kwai.imsdk.MessageFactory() {
        @NonNull
        @Override
        public ChatMessage create(KwaiMessageBase message, int msgType) {
            return new UnknownMessage(message);
        }
    };
    /**
     * The active filter starts as the reject-all default.
     */
    private static MessageFilter interceptor2 = interceptor;
    private static com.kwai.imsdk.MessageFactory factory = defaultFactory;

    /**
     * Passing null makes the next type-2 message throw NullPointerException inside isIntercepted.
     */
    public static void setInterceptor(MessageFilter interceptor) {
        MessageFactory.interceptor2 = interceptor;
    }

    public static void setFactory(com.kwai.imsdk.MessageFactory factory) {
        MessageFactory.factory = factory;
    }

    public static ChatMessage createMessage(KwaiMessageBase message) {
        ChatMessage msg = null;
        // A null input skips everything and returns null.
        if (message != null) {
            if (message.getMsgType() == 2) {
                CustomMsg customMsg = new CustomMsg(message);
                msg = customMsg;
                // If the filter accepts, the CustomMsg is returned with its content already
                // handled. Otherwise it is discarded and the message continues through the switch.
                // Type 2 has no case there, so it reaches the fallback factory.
                if (isIntercepted(customMsg)) {
                    return msg;
                }
            }

            int msgType = message.getMsgType();

            // 未支持且不超过 999 的类型按未知类型处理
            int caseSign;
            // Example: an unsupported type 3 becomes -1 and goes to the factory as -1. Type 1500
            // keeps its number and, having no case, reaches the factory as 1500.
            if (KwaiIMManagerInternal.getInstance().isSupportedEnv(message.getMsgType()) || msgType > 999) {
                caseSign = message.getMsgType();
            } else {
                caseSign = -1;
            }

            switch (caseSign) {
                case 0:
                    msg = new TextMsg(message);
                    break;
                case 1:
                    msg = new FileMsg(message);
                    break;
                case 3:
                    msg = new ImageMsg(message);
                    break;
                case 4:
                    msg = new AudioMsg(message);
                    break;
                case 5:
                    msg = new ReferenceMessage(message);
                    break;
                case 6:
                    msg = new EmotionMsg(message);
                    break;
                case 10:
                    msg = new NoticeMsg(message);
                    break;
                case 11:
                    msg = new SummaryMsg(message);
                    break;
                case 12:
                    msg = new VideoMessage(message);
                    break;
                case 13:
                    msg = new RecalledMessage(message);
                    break;
                case 200:
                    msg = new ForwardMsg(message);
                    break;
                default:
                    // A null from the fallback factory is replaced by UnknownMessage, so msg is
                    // non-null below.
                    msg = factory.create(message, caseSign);
                    if (msg == null) {
                        msg = new UnknownMessage(message);
                    }
                    break;
            }

            // Content is handled on the final object. For a type-2 message that the filter
            // rejected, it was also handled on the discarded CustomMsg.
            if (msg.getContentBytes() != null) {
                msg.handleContent(msg.getContentBytes());
            }
        }

        return msg;
    }

    /**
     * Runs handleContent before asking the filter, so accept sees the message after its content is
     * handled.
     */
    private static boolean isIntercepted(CustomMsg msg) {
        if (msg == null) {
            return false;
        } else {
            if (msg.getContentBytes() != null) {
                msg.handleContent(msg.getContentBytes());
            }
            return interceptor2.accept(msg);
        }
    }
}
