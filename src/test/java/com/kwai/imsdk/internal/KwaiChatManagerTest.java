/*
 * Checks that KwaiChatManager.existsInDb reports a saved text message as existing and leaves it
 * unchanged. The message is saved through MessageBiz. Afterwards it is read back by its target and
 * client seq 7, and the text and message type must still be the ones it was saved with.
 */
package com.kwai.imsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiChatManagerTest {

    /** Asking whether a stored message exists leaves it stored as it was. */
    @Test
    public void checkingAStoredMessageKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The signal manager gets a device id and user 1001 before MessageBiz is touched. The
        // message's sender is set to that same user.
        KwaiSignalManager.getInstance().init(app, new IMClientAppInfo.Builder().setDeviceId("device").build(), false);
        KwaiSignalManager.getInstance().getClientUserInfo().setUserId("1001");
        TextMsg message = new TextMsg(0, "2002", "hello");
        message.setSender("1001");
        message.setClientSeq(7);
        message.setOutboundStatus(2);
        MessageBiz.getInstance(null).saveMessages(Collections.singletonList(message));

        // The manager is built for target "2002", the message's target; its other arguments are
        // passed as they stand.
        assertTrue(new KwaiChatManager("", null, 0, "2002").existsInDb(message));
        ChatMessage stored = MessageBiz.getInstance(null).getMessageByClientSeq("2002", 0, 7);
        assertEquals("hello", stored.getText());
        assertEquals(0, stored.getMsgType());
    }
}
