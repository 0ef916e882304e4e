package com.kwai.imsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.basic.User;
import com.kuaishou.proto.im.message.ChatSession;
import com.kuaishou.proto.im.message.Message;
import com.kuaishou.proto.im.message.MessageReceipt;
import com.kuaishou.proto.im.message.ReceiptEntry;
import com.kuaishou.proto.im.message.SessionResponse;
import com.kuaishou.proto.im.message.TextContent;
import com.kwai.chat.kwailink.account.AccountContext;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestLinkServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.home.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's login state reaches the IM SDK: once a user is logged in, the link connects to the link
 * server setting with the user's credentials, syncs the sessions, and the message tab lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class IMLoginSyncTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void loggedInUserSyncsItsSessionsAndTheMessageTabListsThem() throws Exception {
        // The users' cards (their names) come from the API server, which has nothing else.
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("/feed/batchCard")
                        ? new MockResponse().setBody("{\"result\":0,\"feedInfos\":[{\"userInfo\":{\"id\":\"2001\",\"nickName\":\"Ann\"}}]}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        try (TestLinkServer link = new TestLinkServer()) {
            SessionResponse sessions = new SessionResponse();
            sessions.sessions = new ChatSession[]{session(2001, "Hello there", 2), session(2002, "See you", 1), session(2003, "Thanks", 0)};
            link.answer("Message.Session", sessions);

            // As after a phone login: the home screen opens on the login's answer, and the link syncs a moment later.
            HomeTabsTest.logIn();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Fragment messages = activity.getSupportFragmentManager().findFragmentByTag("msg");
            HomeTabsTest.runUntil(messages::isAdded);
            activity.findViewById(R.id.rl_tab_msg).performClick();
            link.logIn();

            // The link is ready to send once connected: the session list is asked for at login.
            assertTrue("the session sync", HomeTabsTest.runUntil(() -> link.request("Message.Session") != null));
            // The link holds the user's own credentials: the token it sends and the key it encrypts with.
            assertArrayEquals("t".getBytes(), AccountContext.getInstance().getServiceToken());
            assertArrayEquals(android.util.Base64.decode(TestLinkServer.SECURITY, android.util.Base64.DEFAULT),
                    AccountContext.getInstance().getSecurityKey());

            assertTrue("the conversations", HomeTabsTest.runUntil(() -> Stream.of("Hello there", "See you", "Thanks")
                    .allMatch(text -> HomeTabsTest.findText(messages.getView(), R.id.content, text) != null)));
            assertNotNull("the unread count", HomeTabsTest.findText(messages.getView(), R.id.im_unread_num, "2"));
            assertTrue("the name from the server", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(messages.getView(), R.id.name, "Ann") != null));
            assertFalse("the no-network banner", messages.getView().findViewById(R.id.tv_connect_fail).isShown());
        } finally {
            server.shutdown();
            TestUser.logOut();
        }
    }

    /** The receipts of a channel conversation's messages come back from the server. */
    @Test
    public void channelReceiptsComeBackFromTheServer() throws Exception {
        try (TestLinkServer link = new TestLinkServer()) {
            ReceiptEntry entry = new ReceiptEntry();
            entry.seq = 3;
            entry.readCount = 2;
            MessageReceipt receipt = new MessageReceipt();
            receipt.entries = new ReceiptEntry[]{entry};
            link.answer("Message.Channel.ReceiptEntry", receipt);
            link.logIn();
            assertTrue("the session sync", HomeTabsTest.runUntil(() -> link.request("Message.Session") != null));

            List<ReceiptEntry> receipts = MessageClient.getInstance(null).getMessageReceipts("c1", 5, Collections.singletonList(3L));
            assertEquals(1, receipts.size());
            assertEquals(2, receipts.get(0).readCount);
        } finally {
            TestUser.logOut();
        }
    }

    /** Tearing the SDK down takes the default client off the event bus. */
    @Test
    public void releaseAllUnregistersTheDefaultClient() {
        SignalClient.getDefault().register();
        MessageSDKClient.releaseAll();
        assertFalse(EventBus.getDefault().isRegistered(SignalClient.getDefault()));
    }

    /** A one-to-one session with the user whose last message is a text from that user. */
    static ChatSession session(long uid, String text, int unread) {
        ChatSession session = new ChatSession();
        session.targetType = 0;
        session.targetUser = user(uid);
        session.unreadCount = unread;
        session.maxSeq = 5;
        session.readSeq = 5 - unread;
        session.latestMessages = new Message[]{text(uid, 5, text)};
        return session;
    }

    /** A text message from the user to the logged-in user 100. */
    public static Message text(long fromUid, long seq, String text) {
        TextContent content = new TextContent();
        content.text = text;
        Message message = new Message();
        message.fromUser = user(fromUid);
        message.toUser = user(100);
        message.seq = seq;
        message.clientSeq = seq;
        message.timestamp = System.currentTimeMillis() - 1000 * (10 - seq);
        message.contentType = 0;
        message.content = MessageNano.toByteArray(content);
        return message;
    }

    private static User user(long uid) {
        User user = new User();
        user.uid = uid;
        return user;
    }
}
