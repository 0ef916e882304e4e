/*
 * Registers the conversation manager, stores two received messages through MessageBiz and polls
 * ConversationBiz until the conversation for user 2002 reaches two unread. It then checks the
 * unread count and that the newer message is the conversation's last content. Storing and
 * conversation updating are linked only through the registration, so the conversation is read in a
 * loop rather than right after the save.
 */
package com.kwai.imsdk.internal.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.biz.ConversationBiz;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.TextMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Messages that arrive and are stored show in their conversation: it is created, its last message
 * is the newest one, and each unread message counts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiConversationManagerTest {

    @Test
    public void storedMessagesUpdateTheirConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwaiSignalManager.getInstance().init(app, new IMClientAppInfo.Builder().setDeviceId("device").build(), false);
        KwaiSignalManager.getInstance().getClientUserInfo().setUserId("1001");
        // Registration comes before the save so the manager hears about the stored messages.
        KwaiConversationManager.getInstance(null).register();

        MessageBiz.getInstance(null).saveMessages(Arrays.asList(received("hello", 5), received("again", 6)));

        Conversation conversation = null;
        // Polls up to 100 times at 20 ms, about two seconds, and keeps going while the
        // conversation is missing or has fewer than 2 unread, since it may appear after only the
        // first message counts.
        for (int i = 0; i < 100 && (conversation == null || conversation.getUnreadCount() < 2); i++) {
            Thread.sleep(20);
            conversation = ConversationBiz.getInstance(null).getConversation("2002", 0);
        }
        assertNotNull(conversation);
        assertEquals(2, conversation.getUnreadCount());
        assertEquals("again", conversation.getLastContent().getText());
    }

    private static ChatMessage received(String text, long seq) {
        TextMsg message = new TextMsg(0, "2002", text);
        message.setSender("2002");
        message.setSeq(seq);
        message.setClientSeq(seq);
        // Sent time is 1000 ms times the sequence, so sequence 6, "again", is newer than sequence
        // 5 and becomes the last content.
        message.setSentTime(1000L * seq);
        message.setReadStatus(1);
        // Both flags are set on each message; the test expects them to make each message count
        // once toward the unread total.
        message.setImpactUnread(1);
        return message;
    }
}
