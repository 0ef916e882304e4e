package com.valtalix.android.kinder.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.login.LoginTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Moments: a user's moment list, a moment's detail with its comments, and a comment sent from it. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static final String MOMENT = "{\"itemId\":\"m1\",\"itemType\":3,\"content\":\"hello moments\","
            + "\"authorInfo\":{\"id\":\"7\",\"nickName\":\"Bo\"}}";
    private final List<String> asked = new ArrayList<>();
    private MockWebServer server;

    private void serve() throws Exception {
        TestUser.logIn("42", "st-1");
        server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path.split("&User-Agent")[0] + " " + request.getBody().readUtf8());
                if (path.startsWith("/kinder-server/api/v1/moment/list")) {
                    return new MockResponse().setBody("{\"result\":0,\"momentInfos\":[" + MOMENT + "],\"nextCursor\":\"-1\"}");
                } else if (path.startsWith("/kinder-server/api/v1/square/detail")) {
                    return new MockResponse().setBody("{\"result\":0,\"momentInfo\":" + MOMENT + "}");
                } else if (path.startsWith("/kinder-server/api/v1/square/comments")) {
                    return new MockResponse().setBody("{\"result\":0,\"cmtCnt\":1,\"nextCursor\":\"-1\",\"commentInfos\":"
                            + "[{\"cmtId\":1,\"userId\":\"9\",\"nickName\":\"Cy\",\"content\":\"nice one\"}]}");
                } else if (path.startsWith("/kinder-server/api/v1/square/comment")) {
                    return new MockResponse().setBody("{\"result\":0,\"cmtId\":2,\"userId\":\"42\",\"nickName\":\"Ann\",\"content\":\"great\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        KwaiApp.ME.logout("test");
    }

    @Test
    public void userMomentsListShowsTheUsersMoments() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMomentsActivity.class)
                .putExtra("userId", "7").putExtra("nick", "Bo");
        Activity activity = Robolectric.buildActivity(UserMomentsActivity.class, intent).setup().get();
        LoginTest.runFor(1500);

        assertTrue(asked.toString(), asked.stream().anyMatch(a -> a.startsWith("/kinder-server/api/v1/moment/list?") && a.contains("uid=7")));
        assertNotNull(findText(activity.getWindow().getDecorView(), "hello moments"));
    }

    @Test
    public void detailShowsCommentsAndSendsANewOne() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("itemId", "m1");
        MomentDetailActivity activity = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        LoginTest.runFor(1500);
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "hello moments"));
        assertNotNull(findText(root, "nice one"));

        root.findViewById(R.id.iv_m_cmt).performClick();
        LoginTest.runFor(300);
        View input = activity.getSupportFragmentManager().findFragmentByTag("CmtInputDialog").getView();
        ((EditText) input.findViewById(R.id.like_input)).setText("great");
        input.findViewById(R.id.send_btn).performClick();
        LoginTest.runFor(1500);

        assertTrue(asked.toString(), asked.stream().anyMatch(a -> a.startsWith("/kinder-server/api/v1/square/comment?")
                && a.contains("\"itemId\":\"m1\"") && a.contains("\"content\":\"great\"")));
        assertEquals(2, com.valtalix.android.kinder.moments.cache.MomentStore.getInstance().getMoment("m1").cmtCnt);
        assertNotNull(findText(root, "great"));
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
