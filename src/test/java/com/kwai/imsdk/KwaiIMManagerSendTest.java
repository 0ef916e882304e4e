package com.kwai.imsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.TextMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A message sent before the user is logged in is stored in its conversation, marked unsent so it
 * can be sent again, and the sender hears the not-logged-in error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiIMManagerSendTest {

    @Test
    public void sendingWithoutLoginKeepsTheMessageAsUnsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwaiSignalManager.getInstance().init(app, new IMClientAppInfo.Builder().setDeviceId("device").build(), false);
        AtomicInteger error = new AtomicInteger();
        TextMsg message = new TextMsg(0, "2002", "hello");

        KwaiIMManager.getInstance().sendMessage(message, new MessageListener() {
            @Override
            public void onSuccess(ChatMessage sent) {
            }

            @Override
            public void onError(@Nullable ChatMessage failed, int errorCode, String errorMsg) {
                error.set(errorCode);
            }
        });
        for (int i = 0; i < 200 && error.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1000, error.get());
        ChatMessage stored = MessageBiz.getInstance(null).getMessageByClientSeq("2002", 0, message.getClientSeq());
        assertEquals("hello", stored.getText());
        assertEquals(2, stored.getOutboundStatus());
    }
}
