/*
 * Opens the match list with the A/B flag matchOpen on, against a MockWebServer that lists one
 * match, user 302, whose first feed detail reply is a 500 and whose later replies succeed. The
 * test waits for the match to show, then taps its video shade; the UserCardFragment must hide
 * after the failed load. After a second of main-looper time a second tap must make that same
 * fragment visible with the name. The @After resets the flag and logs out so neither leaks into
 * other tests.
 */
package com.valtalix.android.kinder.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The match list, with its timeout tab on: the matches from the server show, and a tapped one opens its card. */
@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @After
    public void logOut() {
        // The test switches this shared flag on, so it is put back here even when the test fails.
        RequestHelper.getAbTestResponse().matchOpen = false;
        TestUser.logOut();
    }

    /** A tapped match opens its card; a card whose first load failed and closed opens again on the next tap. */
    @Test
    public void tappedMatchOpensItsCard() throws Exception {
        // Counts feed detail requests for 302; because of the && on the next checks, it only
        // increments when the path matches.
        AtomicInteger details = new AtomicInteger();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the list request with type=1 gets the match; any other list type falls
                // through to an empty success.
                if (request.getPath().contains("/allMatchList") && request.getPath().contains("type=1")) {
                    return new MockResponse().setBody("{\"result\":0,\"totalCnt\":1,\"feedInfos\":["
                            + "{\"userInfo\":{\"id\":\"302\",\"nickName\":\"Dora\",\"gender\":\"f\"}}]}");
                }
                // getAndIncrement returns 0 only on the first detail request, so only that one
                // fails; every later request falls to the success branch below.
                if (request.getPath().contains("/feed/detail?uid=302") && details.getAndIncrement() == 0) {
                    return new MockResponse().setResponseCode(500);
                }
                if (request.getPath().contains("/feed/detail?uid=302")) {
                    return new MockResponse().setBody("{\"result\":0,\"userInfo\":{\"id\":\"302\",\"nickName\":\"Dora\",\"gender\":\"f\"}}");
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
        try {
            // Logs in before the activity is built.
            HomeTabsTest.logIn();
            TestUser.enableClicks();
            RequestHelper.getAbTestResponse().matchOpen = true;
            MatchListActivity activity = Robolectric.buildActivity(MatchListActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            assertTrue("the match", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(screen, R.id.user_name, "Dora") != null));
            ((View) HomeTabsTest.findText(screen, R.id.user_name, "Dora").getParent()).findViewById(R.id.view_video_shade).performClick();
            // The card is looked up right after the click, and the check below requires it to
            // exist before waiting for it to hide.
            Fragment card = activity.getSupportFragmentManager().findFragmentByTag("UserCardFragment");
            // The first detail reply is a 500, so the card must end up hidden.
            assertTrue("the failed card closes", card != null && HomeTabsTest.runUntil(card::isHidden));

            // A second tap, a moment later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((View) HomeTabsTest.findText(screen, R.id.user_name, "Dora").getParent()).findViewById(R.id.view_video_shade).performClick();
            // Waits on the same fragment instance: the second tap must show it again, now filled
            // from the successful reply.
            assertTrue("the card", HomeTabsTest.runUntil(() -> card.isVisible()
                    && HomeTabsTest.findText(card.getView(), R.id.tv_person_name, "Dora") != null));
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            server.shutdown();
        }
    }
}
