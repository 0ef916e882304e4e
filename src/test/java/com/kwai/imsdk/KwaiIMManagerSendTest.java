/*
 * Exercises two failure paths of KwaiIMManager.sendMessage. Both go through sendForError, which
 * sends with a listener that records the error code and polls the main looper until one arrives.
 * The first test sends with no user id set and then reads the stored copy back through MessageBiz.
 * The second sets a user and token so the send gets as far as the upload, whose answer from the
 * local server has no uri.
 */
package com.kwai.imsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.ImageMsg;
import com.kwai.imsdk.msg.TextMsg;
import com.valtalix.android.kinder.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
        // The signal manager gets only a device id and no user id, which is the logged-out state
        // this test sends from.
        KwaiSignalManager.getInstance().init(app, new IMClientAppInfo.Builder().setDeviceId("device").build(), false);
        TextMsg message = new TextMsg(0, "2002", "hello");

        // 1000 is the code this test expects for the not-logged-in error; the message must then be
        // found by its client sequence with status 2.
        assertEquals(1000, sendForError(message));
        // The stored message is looked up by target "2002", target type 0 and the client sequence
        // assigned to the sent message.
        ChatMessage stored = MessageBiz.getInstance(null).getMessageByClientSeq("2002", 0, message.getClientSeq());
        assertEquals("hello", stored.getText());
        assertEquals(2, stored.getOutboundStatus());
    }

    /** An upload answered without the uploaded file's uri fails the send instead of leaving it hanging. */
    @Test
    public void pictureWhoseUploadAnswerLacksTheUriFails() throws Exception {
        // Every request, the upload included, is answered with an empty JSON object, so the upload
        // reply carries no uri.
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            KwaiIMManagerInternal.getInstance().init2(app, KwaiIMConfig.builder().setSupportedMsgTypes(1)
                    .setFileSavePath(app.getFilesDir().getPath()).setLogDir(app.getCacheDir().getPath()).build());
            // A user id and service token are set so the send passes the login check and reaches
            // the upload.
            KwaiSignalManager.getInstance().getClientUserInfo().setUserId("1001");
            KwaiSignalManager.getInstance().getClientUserInfo().setServiceToken("token");
            File picture = new File(app.getCacheDir(), "picture.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Three bytes are enough; the file only has to exist for the upload to start.
                out.write(new byte[] {1, 2, 3});
            }
            // -105 is the failure code this test expects when the upload answer lacks the uri.
            assertEquals(-105, sendForError(new ImageMsg(0, "2002", picture.getPath(), null)));
        } finally {
            server.shutdown();
        }
    }

    /** Sends the message and waits up to three seconds for the error code its listener gets (0 if none). */
    private static int sendForError(ChatMessage message) throws InterruptedException {
        // Zero means no error yet, so an error code of 0 could not be told apart from none.
        AtomicInteger error = new AtomicInteger();
        KwaiIMManager.getInstance().sendMessage(message, new MessageListener() {
            @Override
            public void onSuccess(ChatMessage sent) {
            }

            @Override
            public void onError(@Nullable ChatMessage failed, int errorCode, String errorMsg) {
                error.set(errorCode);
            }
        });
        // At most 300 rounds of 10 ms, about three seconds, each idling the main looper so
        // callbacks posted there run.
        for (int i = 0; i < 300 && error.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return error.get();
    }
}
