/*
 * Runs ContactsActivity against a mock server that answers only the relation-list path and picks
 * its answer by the request's cursor and by how many requests came before. The dispatcher records
 * each cursor and type query in order. The test then posts a FollowItem through EventBus to cause
 * a reload that fails, and drags the list upward to cause load more. Finally it checks that the
 * last request asked for cursor c2 and that the second page's relation is shown.
 */
package com.valtalix.android.kinder.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.login.LoginTest;
import com.valtalix.android.kinder.moments.MomentsTest;
import com.valtalix.android.kinder.moments.model.FollowItem;

import org.greenrobot.eventbus.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The contacts page lists the user's relations from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** The first page lists the relations; after a failed reload, load-more asks for the next page, not the first again. */
    @Test
    public void showsTheRelationList() throws Exception {
        // Logs in as user 42 with its token before the activity is built.
        TestUser.logIn("42", "st-1");
        // Both lists are filled on the server's thread and read on the test thread after runFor
        // has let the requests go through.
        List<String> asked = new ArrayList<>();
        List<String> types = new ArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/kinder-server/api/v1/friend/getRelationList")) {
                    // Every other path answers 404, so only the relation list can feed the page.
                    return new MockResponse().setResponseCode(404);
                }
                String cursor = request.getRequestUrl().queryParameter("cursor");
                asked.add(cursor);
                types.add(request.getRequestUrl().queryParameter("type"));
                // Cursor c2 always gets the last page: one relation and next cursor -1, with
                // totalCnt 2 covering both pages.
                if ("c2".equals(cursor)) {
                    return new MockResponse().setBody("{\"result\":0,\"nextCursor\":\"-1\",\"totalCnt\":2,"
                            + "\"feedInfos\":[{\"userInfo\":{\"id\":\"6\",\"nickName\":\"Eve\"}}]}");
                }
                // The first request gets page one with next cursor c2; any later request not for
                // c2 gets 500. So the reload, as the second request, fails, and only a load more
                // that keeps c2 succeeds.
                if (asked.size() > 1) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("{\"result\":0,\"nextCursor\":\"c2\",\"totalCnt\":2,"
                        + "\"feedInfos\":[{\"userInfo\":{\"id\":\"5\",\"nickName\":\"Dee\"}}]}");
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
            LoginTest.runFor(1500);
            // The first request's type query must be 2.
            assertEquals("2", types.get(0));
            assertNotNull(MomentsTest.findText(activity.getWindow().getDecorView(), "Dee"));
            // The FollowItem event for user 7 sets off the reload that gets the 500.
            EventBus.getDefault().post(new FollowItem("7", null));
            LoginTest.runFor(1500);

            RecyclerView list = activity.findViewById(com.valtalix.android.kinder.R.id.recycler_view);
            // A synthetic drag at x 100 from y 300 up to y 200, with down, move and up 50 ms
            // apart, scrolls the list upward to set off load more.
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
            LoginTest.runFor(1500);

            // If the last cursor asked is not c2, the failure message shows every cursor asked,
            // which tells whether load more went back to the first page.
            assertEquals(asked.toString(), "c2", asked.get(asked.size() - 1));
            assertNotNull(MomentsTest.findText(activity.getWindow().getDecorView(), "Eve"));
        } finally {
            server.shutdown();
            // Logs out through KwaiApp.ME so the next test does not start with this user.
            KwaiApp.ME.logout("test");
        }
    }
}
