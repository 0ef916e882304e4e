package com.valtalix.android.kinder.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.model.User;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The own profile editor: the name and hometown are changed and saved to the server; the add-video tile opens the cover menu. */
@RunWith(RobolectricTestRunner.class)
public class MyCardEditActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** ButterKnife ignores clicks until a click's re-enable runs; an earlier test may have ended before it did. */
    @Before
    public void clicksEnabled() throws Exception {
        TestUser.enableClicks();
    }

    @After
    public void logOut() {
        TestUser.logOut();
    }

    @Test
    public void editedNameAndHometownAreSavedAndTheAddVideoTileOpensTheCoverMenu() throws Exception {
        BlockingQueue<String> edits = new LinkedBlockingQueue<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = "{\"result\":0}";
                if (request.getRequestUrl().encodedPath().endsWith("/editProfile")) {
                    edits.add(request.getBody().readUtf8());
                    body = "{\"result\":0,\"userInfo\":{\"id\":\"42\",\"nickName\":\"Bea\",\"gender\":\"f\"}}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            TestUser.logIn("42", "st", "Ann", User.Gender.FEMALE);

            Application app = RuntimeEnvironment.getApplication();
            MyCardEditActivity.start(app);
            Intent intent = shadowOf(app).getNextStartedActivity();
            MyCardEditActivity editor = Robolectric.buildActivity(MyCardEditActivity.class, intent).setup().get();
            TextView name = editor.findViewById(R.id.tv_edit_name);
            assertEquals("Ann", name.getText().toString());

            editor.findViewById(R.id.layout_edit_name).performClick();
            runFor(200);
            EditText input = editor.findViewById(R.id.edit_view);
            input.setText("Bea");
            View panel = input;
            while (((View) panel.getParent()).getId() != android.R.id.content) {
                panel = (View) panel.getParent();
            }
            panel.findViewById(R.id.iv_title_right).performClick();
            assertEquals("Bea", name.getText().toString());

            editor.findViewById(R.id.layout_edit_home).performClick();
            runFor(100);
            editor.findViewById(R.id.finish).performClick();
            assertEquals("北京海淀区", ((TextView) editor.findViewById(R.id.tv_edit_home)).getText().toString());

            editor.findViewById(R.id.iv_add_video).performClick();
            runFor(100);
            TextView menuTitle = editor.findViewById(R.id.tv_menu_title);
            assertTrue(menuTitle.isShown());
            assertEquals(editor.getString(R.string.mine_upload_cover), menuTitle.getText().toString());

            editor.findViewById(R.id.iv_title_right).performClick();
            String sent = null;
            for (int i = 0; i < 50 && sent == null; i++) {
                runFor(100);
                sent = edits.poll();
            }
            assertNotNull("no profile edit sent", sent);
            assertTrue(sent, sent.contains("Bea") && sent.contains("110108"));
            runFor(300);
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            assertTrue(editor.isFinishing());
            assertEquals("Bea", KwaiApp.ME.name);
        } finally {
            server.shutdown();
        }
    }

    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
