package com.valtalix.android.kinder.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.message.emoji.EmojiImageSpan;
import com.valtalix.android.kinder.widget.EmojiEditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chat screen with one user: an emoji picked from the panel joins the typed text as its picture,
 * and the sent text shows in the list with the picture in place of the emoji code.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @After
    public void logOut() {
        new HomeTabsTest().logOut();
    }

    @Test
    public void pickedEmojiAndTextAreSentAndShownWithTheEmojiPicture() throws Exception {
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
        try {
            HomeTabsTest.logIn();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantMessageActivity.class)
                    .putExtra("userId", "201");
            InstantMessageActivity activity = Robolectric.buildActivity(InstantMessageActivity.class, intent).setup().get();
            EmojiEditText input = activity.findViewById(R.id.et_input);
            input.setText("hi ");
            input.setSelection(3);
            activity.findViewById(R.id.input_emotion_btn).performClick();
            RecyclerView emojis = activity.findViewById(R.id.emoji_rv);
            assertTrue("the emoji panel", HomeTabsTest.runUntil(() -> emojis.isShown() && emojis.getChildCount() > 0));
            emojis.getChildAt(0).performClick();
            HomeTabsTest.runUntil(() -> input.length() > 3);
            Spanned typed = input.getText();
            assertEquals("hi [Smile]", typed.toString());
            assertEquals(1, typed.getSpans(0, typed.length(), EmojiImageSpan.class).length);
            activity.findViewById(R.id.send_btn).performClick();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertTrue("the sent message", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(list, R.id.message, "hi [Smile]") != null));
            Spanned shown = (Spanned) HomeTabsTest.findText(list, R.id.message, "hi [Smile]").getText();
            EmojiImageSpan[] spans = shown.getSpans(0, shown.length(), EmojiImageSpan.class);
            assertEquals(1, spans.length);
            assertEquals(3, shown.getSpanStart(spans[0]));
            assertEquals("", input.getText().toString());
        } finally {
            server.shutdown();
        }
    }
}
