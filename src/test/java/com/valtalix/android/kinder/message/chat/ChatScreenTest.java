/*
 * Drives the chat screen against a MockWebServer for API calls and a TestLinkServer for the IM
 * link. serve turns pictures on through the picturable reply and answers uploads with a fixed uri.
 * openChat grants storage access, builds the chat for a user id and waits until the IM SDK's
 * executor is idle, so later typing is not overwritten. The tests send an emoji with text, receive
 * a pushed text and a moment comment, and send an album picture, which is uploaded, sent over the
 * link and opened in the preview. shownImage finds the first visible image view in the message
 * list.
 */
package com.valtalix.android.kinder.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.kuaishou.proto.im.message.ImageContent;
import com.kuaishou.proto.im.message.Message;
import com.kwai.chat.sdk.threading.TaskExecutor;
import com.kwai.imsdk.IMLoginSyncTest;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestLinkServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.message.album.AlbumImageActivity;
import com.valtalix.android.kinder.message.photo.PhotoPreviewActivity;
import com.valtalix.android.kinder.message.emoji.EmojiImageSpan;
import com.valtalix.android.kinder.widget.EmojiEditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chat screen with one user: text with an emoji and a picture from the album are sent and shown
 * in the list; a tap on the picture opens the photo preview; a text and a moment comment pushed from
 * the other side show.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @After
    public void logOut() {
        // Logs out through an instance of HomeTabsTest after every test, so the next test starts
        // logged out.
        new HomeTabsTest().logOut();
    }

    static MockWebServer serve() throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/picturable")) {
                    // Until this reply arrives, the picture button does not open the album, which
                    // is why the picture test taps in a loop.
                    return new MockResponse().setBody("{\"result\":0,\"enablePic\":true}");
                }
                if (request.getPath().contains("/rest/v2/app/upload")) {
                    // This uri is what the picture test expects inside the ImageContent sent over
                    // the link.
                    return new MockResponse().setBody("{\"uri\":\"ks://picked/1\"}");
                }
                // Every other API call gets a bare success.
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
    }

    /** The chat with the user, opened by the logged-in user. */
    static InstantMessageActivity openChat(String userId) throws Exception {
        // Butterknife's click debounce is one static flag, set again by a posted runnable; a
        // test that ended before that runnable ran leaves every bound click ignored.
        TestUser.enableClicks();
        // Granted before the activity is built, so the album path is not held up by a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantMessageActivity.class)
                .putExtra("userId", userId);
        InstantMessageActivity activity = Robolectric.buildActivity(InstantMessageActivity.class, intent).setup().get();
        // The chat restores its draft into the input from an IM SDK thread; text typed before that
        // lands would be replaced, so the SDK's threads are let finish first.
        ThreadPoolExecutor sdk = (ThreadPoolExecutor) TaskExecutor.getDefaultExecutor();
        // The boolean result is not checked; the wait only bounds how long typing is held back.
        HomeTabsTest.runUntil(() -> sdk.getActiveCount() == 0 && sdk.getQueue().isEmpty());
        return activity;
    }

    /** An emoji picked from the panel joins the typed text as its picture; the sent text shows it too. */
    @Test
    public void pickedEmojiAndTextAreSentAndShownWithTheEmojiPicture() throws Exception {
        MockWebServer server = serve();
        try {
            HomeTabsTest.logIn();
            InstantMessageActivity activity = openChat("201");
            EmojiEditText input = activity.findViewById(R.id.et_input);
            input.setText("hi ");
            // Puts the cursor after the three typed characters, so the emoji goes in at index 3.
            input.setSelection(3);
            activity.findViewById(R.id.input_emotion_btn).performClick();
            RecyclerView emojis = activity.findViewById(R.id.emoji_rv);
            assertTrue("the emoji panel", HomeTabsTest.runUntil(() -> emojis.isShown() && emojis.getChildCount() > 0));
            // Picks the panel's first emoji, which the checks below expect to read as [Smile].
            emojis.getChildAt(0).performClick();
            // Waits for the insertion, which makes the text longer than the three typed
            // characters.
            HomeTabsTest.runUntil(() -> input.length() > 3);
            Spanned typed = input.getText();
            assertEquals("hi [Smile]", typed.toString());
            // The emoji is one EmojiImageSpan over its text form, not plain characters.
            assertEquals(1, typed.getSpans(0, typed.length(), EmojiImageSpan.class).length);

            activity.findViewById(R.id.send_btn).performClick();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertTrue("the sent message", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(list, R.id.message, "hi [Smile]") != null));
            Spanned shown = (Spanned) HomeTabsTest.findText(list, R.id.message, "hi [Smile]").getText();
            EmojiImageSpan[] spans = shown.getSpans(0, shown.length(), EmojiImageSpan.class);
            assertEquals(1, spans.length);
            // The received rendering keeps the span right after hi and the space, at index 3.
            assertEquals(3, shown.getSpanStart(spans[0]));
            // Sending clears the input.
            assertEquals("", input.getText().toString());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void textAndMomentCommentPushedFromTheOtherSideShowInTheChat() throws Exception {
        MockWebServer server = serve();
        // Try-with-resources closes the link server even when an assertion fails.
        try (TestLinkServer link = new TestLinkServer()) {
            link.logIn();
            // A Message.Session request shows the link session is up before anything is pushed or
            // opened.
            assertTrue("the link", HomeTabsTest.runUntil(() -> link.request("Message.Session") != null));
            InstantMessageActivity activity = openChat("2002");

            // The push uses 2002, the same id the chat was opened with, so the text lands in this
            // chat.
            link.push("Push.Message", IMLoginSyncTest.text(2002, 1, "Are you there?"));

            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertTrue("the received text", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(list, R.id.message, "Are you there?") != null));

            // A comment on a moment shows with the moment's card above it.
            Message comment = IMLoginSyncTest.text(2002, 2, "");
            // Content type 2001 carries JSON with the comment, the moment's title and its itemId
            // instead of plain text.
            comment.contentType = 2001;
            comment.content = "{\"comment\":\"Nice view\",\"title\":\"At the lake\",\"itemId\":\"m1\"}".getBytes();
            link.push("Push.Message", comment);
            // Both the comment text and the moment's title must show in the list.
            assertTrue("the moment comment", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(list, R.id.message, "Nice view") != null
                    && HomeTabsTest.findText(list, R.id.tv_moment_title, "At the lake") != null));
        } finally {
            server.shutdown();
        }
    }

    /** The picture is uploaded to the API server, sent over the link, shown and opened in the preview. */
    @Test
    public void pickedPictureIsSentAndOpensInThePreview() throws Exception {
        MockWebServer server = serve();
        try (TestLinkServer link = new TestLinkServer()) {
            link.logIn();
            assertTrue("the link", HomeTabsTest.runUntil(() -> link.request("Message.Session") != null));
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Writes a real 40 by 30 PNG into the cache directory for the album result to
                // point at.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            InstantMessageActivity activity = openChat("202");
            // Pictures may be sent once the server's answer (picturable) has come; until then a tap
            // only shows a toast.
            assertTrue("the album", HomeTabsTest.runUntil(() -> {
                activity.findViewById(R.id.input_image_btn).performClick();
                return shadowOf(activity).peekNextStartedActivity() != null;
            }));
            Intent album = shadowOf(activity).getNextStartedActivity();
            assertEquals(AlbumImageActivity.class.getName(), album.getComponent().getClassName());
            // Hands back the album result with the file's path as the only entry under images.
            shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("images", new ArrayList<>(Collections.singletonList(picture.getPath()))));

            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertTrue("the sent picture", HomeTabsTest.runUntil(() -> shownImage(list) != null));
            assertTrue("sent over the link", HomeTabsTest.runUntil(() -> link.request("Message.Send") != null));
            // The payload of the Message.Send request is parsed back into a Message to read its
            // image uri.
            Message sent = Message.parseFrom(link.request("Message.Send").payloadData);
            assertEquals("ks://picked/1", ImageContent.parseFrom(sent.content).uri);
            // takeRequest returns recorded requests in arrival order, so the loop skips earlier
            // calls such as picturable until it reaches the upload.
            RecordedRequest upload = server.takeRequest();
            while (!upload.getPath().contains("/rest/v2/app/upload")) {
                upload = server.takeRequest();
            }
            // The upload carries the kpn header with KINDER.
            assertEquals("KINDER", upload.getHeader("kpn"));

            shownImage(list).performClick();
            Intent preview = shadowOf(activity).getNextStartedActivity();
            // The sent picture is the uploaded resource, fetched from the API host.
            assertEquals(1, preview.getStringArrayListExtra("photos").size());
            // The preview gets one photo: a download URL on the host from the kinder.api.host
            // property, whose resourceId starts with picked.
            assertTrue(preview.getStringArrayListExtra("photos").get(0).startsWith(System.getProperty("kinder.api.host") + "/rest/v2/app/download?resourceId=picked"));
            PhotoPreviewActivity previewScreen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
            RecyclerView pages = previewScreen.findViewById(R.id.image_rv);
            // The preview must show one page, with its preview view visible.
            assertTrue("the preview", HomeTabsTest.runUntil(() -> pages.getChildCount() == 1
                    && pages.getChildAt(0).findViewById(R.id.preview).isShown()));
        } finally {
            server.shutdown();
        }
    }
    /**
     * Walks the tree depth-first in child order and returns the first view with id image that is
     * shown, or null if none is. isShown also needs every ancestor to be visible.
     */
    static View shownImage(View view) {
        if (view.getId() == R.id.image && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
