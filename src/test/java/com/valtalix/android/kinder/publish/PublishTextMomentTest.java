/*
 * Publishes a text moment end to end in Robolectric. It opens the publish screen, picks the text
 * tab, types into the visible TextFragment and follows the launched TextEditActivity to its
 * publish button. A stub server records every request and answers each with result 0. Only the
 * upload-token request also gets an item id, which must then appear in the publish body. runFor
 * advances real time and the main looper together so the network callbacks can land.
 */
package com.valtalix.android.kinder.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The text post: the publish screen's text tab, the text typed, the editor's publish button; the
 * text is checked, an upload token fetched and the moment published, all against the test's server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTextMomentTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @After
    public void logOut() {
        TestUser.logOut();
    }

    @Test
    public void textPostIsCheckedAndPublished() throws Exception {
        // Filled from the server's thread while the test thread scans it, hence copy-on-write.
        List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = request.getPath().contains("/upload/tokens")
                        ? "{\"result\":0,\"itemId\":\"item-7\",\"tokens\":[]}" : "{\"result\":0}";
                return new MockResponse().setBody(body).setHeader("Content-Type", "application/json");
            }
        });
        try {
            // Logged in inside the try, so the server is shut down even if set-up fails.
            TestUser.logIn("42", "st");

            Application app = RuntimeEnvironment.getApplication();
            PublishActivity.start(app, 1);
            Intent intent = shadowOf(app).getNextStartedActivity();
            PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
            RecyclerView tabs = publish.findViewById(R.id.rv_tab);
            runFor(500);
            // The tab labelled 文字 switches to the text fragment.
            clickText(tabs, "文字");
            runFor(1500);

            View root = null;
            // Takes the TextFragment that is not hidden. If several match, the last one wins. If
            // none matches, root stays null and the next line throws.
            for (android.support.v4.app.Fragment fragment : publish.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.valtalix.android.kinder.publish.fragment.TextFragment && !fragment.isHidden()) {
                    root = fragment.getView();
                }
            }
            root.findViewById(R.id.tv_no_focus).performClick();
            ((EditText) root.findViewById(R.id.et_input)).setText("hello moments");
            root.findViewById(R.id.tv_next).performClick();
            Intent edit = shadowOf(publish).getNextStartedActivity();
            assertEquals(TextEditActivity.class.getName(), edit.getComponent().getClassName());

            TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, edit).setup().get();
            runFor(500);
            editor.findViewById(R.id.next_step_tv).performClick();
            RecordedRequest published = null;
            // Polls for up to 100 rounds of about 100 ms, scanning every recorded request for the
            // publish path each round.
            for (int i = 0; i < 100 && published == null; i++) {
                runFor(100);
                for (RecordedRequest r : requests) {
                    if (r.getRequestUrl().encodedPath().endsWith("/moment/publish")) {
                        published = r;
                    }
                }
            }
            assertNotNull("no publish request among " + requests, published);
            String body = published.getBody().readUtf8();
            assertTrue(body, body.contains("hello moments") && body.contains("item-7"));
            // The sensitive-text check must be among the requests. The message names the first
            // request.
            assertTrue(requests.get(0).getPath(), requests.toString().contains("/moment/sensitive/check"));
        } finally {
            server.shutdown();
        }
    }

    /**
     * Clicks every TextView whose text equals the given text exactly, not just the first, and
     * searches the whole tree.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }

    private static void runFor(long millis) throws InterruptedException {
        // Moves in 50 ms steps of sleep plus looper time, so a duration that is not a multiple
        // rounds up. For example, 120 ms takes three steps, 150 ms.
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
