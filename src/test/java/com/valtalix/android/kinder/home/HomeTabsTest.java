/*
 * Tests MainActivity after login against a mock server that picks a canned feed, match list, live
 * list or A/B answer by path. The class also offers logIn, runUntil and findText to other test
 * classes. The dispatcher appends every request's path and body to requests, and sent searches
 * that list, so a test can wait until the app has called an endpoint. Tests find fragments by tag,
 * tap tabs and card views, and wait with runUntil for a shown text or a recorded request; the
 * After hook logs the user out between tests.
 */
package com.valtalix.android.kinder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.presenter.CardView;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.moments.UserMomentsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home screen after login: its tabs (the live tab's right button), the card feed from the
 * server, and a card's moments row, share, report and like.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Two feed users: 201, who alone has momentCount and momentInfos and whose card the feed test
     * taps, and 202.
     */
    static final String FEED = "{\"result\":0,\"llsid\":\"7\",\"feedInfos\":["
            + "{\"userInfo\":{\"id\":\"201\",\"nickName\":\"Ann\",\"gender\":\"f\"},"
            + "\"momentCount\":1,\"momentInfos\":[{\"momentId\":\"m1\"}]},"
            + "{\"userInfo\":{\"id\":\"202\",\"nickName\":\"Bea\",\"gender\":\"f\"}}]}";

    /**
     * One recent match, user 301, for the message tab's row.
     */
    static final String MATCHES = "{\"result\":0,\"feedInfos\":["
            + "{\"userInfo\":{\"id\":\"301\",\"nickName\":\"Cleo\",\"gender\":\"f\"}}]}";
    /**
     * One live, stream s1 by anchor a1, whose user nickname the live tab's online-name view shows.
     */
    static final String LIVES = "{\"result\":0,\"liveList\":[{\"streamId\":\"s1\",\"anchorId\":\"a1\","
            + "\"caption\":\"Evening songs\",\"user\":{\"userId\":\"401\",\"nickname\":\"Dana\"}}]}";

    /** Puts a logged-in user with a complete profile in place, where the login stores one. */
    public static void logIn() {
        // TestUser.logIn sets user 100 with token t; the profile that follows adds name, birthday
        // and gender through KwaiApp.ME.updateUserInfo.
        TestUser.logIn("100", "t");
        User me = new User();
        me.userId = "100";
        me.name = "Me";
        me.birthday = "1990-01-01";
        me.gender = User.Gender.MALE;
        KwaiApp.ME.updateUserInfo(me);
        // Granting these permissions on the application's shadow makes checks for them succeed
        // while the test runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void logOut() {
        TestUser.logOut();
    }

    /** Lets the main looper and the app's threads run until the condition holds (at most 15 s). */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms of real time so background threads and the mock server can work,
        // then moves the main looper's clock on by 50 ms and runs what has become due; 300 rounds
        // make the 15 s limit.
        for (int spent = 0; spent < 15000 && !condition.getAsBoolean(); spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is tested once more after the loop, so a success in the last round still
        // counts.
        return condition.getAsBoolean();
    }

    /** Server paths (with their query) and bodies the app sent. */
    final List<String> requests = new CopyOnWriteArrayList<>();

    MockWebServer serve() throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Reading the body consumes it, so each request is logged once as its path, a
                // space and its body; a request with no body ends with the space.
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                // Paths are matched by substring in this order; any unmatched path gets a bare
                // result 0.
                if (request.getPath().contains("/feed/reco")) {
                    return new MockResponse().setBody(FEED);
                }
                if (request.getPath().contains("/newMatchList")) {
                    return new MockResponse().setBody(MATCHES);
                }
                if (request.getPath().contains("/live/")) {
                    return new MockResponse().setBody(LIVES);
                }
                if (request.getPath().contains("/feed/abtest")) {
                    return new MockResponse().setBody("{\"result\":0,\"openLive\":true}");
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
    }

    boolean sent(String path, String part) {
        // True when a single logged entry contains both strings; an empty part matches every
        // entry, so sent(path, "") only checks that the path was asked for.
        return requests.stream().anyMatch(r -> r.contains(path) && r.contains(part));
    }

    public static TextView findText(View view, int id, String prefix) {
        // Searches depth first, in child order, for the first shown TextView with the given id
        // whose text starts with prefix. isShown needs every ancestor to be visible, View.NO_ID
        // matches views with no id, and null means nothing matched.
        if (view.getId() == id && view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), id, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheRecentMatchesAndTheLives() throws Exception {
        MockWebServer server = serve();
        try {
            logIn();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The message fragment is found by its tag msg and must be added before its tab is
            // tapped.
            Fragment messages = activity.getSupportFragmentManager().findFragmentByTag("msg");
            runUntil(messages::isAdded);
            activity.findViewById(R.id.rl_tab_msg).performClick();
            assertTrue(runUntil(messages::isVisible));
            assertTrue("the recent match", runUntil(() -> findText(messages.getView(), R.id.name, "Cleo") != null));
            // By this point the app must have sent both a live tabSwitch request with tab 3 and
            // the A/B settings request.
            assertTrue(runUntil(() -> sent("/live/tabSwitch?tab=3", "") && sent("/feed/abtest", "")));

            // The live tab is there once the A/B settings (openLive) have come, on the next start.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The live fragment is looked up on the second activity, which is the one started
            // after the A/B answer.
            Fragment lives = again.getSupportFragmentManager().findFragmentByTag("live");
            runUntil(lives::isAdded);
            again.findViewById(R.id.rl_tab_live).performClick();
            assertTrue(runUntil(lives::isVisible));
            assertTrue("the followed live", runUntil(() -> findText(lives.getView(), R.id.tv_online_name, "Dana") != null));
            assertTrue(sent("/live/reco", ""));

            // The live tab's right title button must open FollowLiveActivity;
            // getNextStartedActivity reads the intent that Robolectric recorded instead of
            // starting it.
            again.findViewById(R.id.tv_title_right_normal).performClick();
            assertEquals(FollowLiveActivity.class.getName(),
                    shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    /** A recent match unbound from the message tab's row (long press, unbind, a reason) leaves the row. */
    @Test
    public void unboundRecentMatchLeavesTheMessageTabRow() throws Exception {
        // The class's matches: the app keeps the match list in memory for every later test.
        MockWebServer server = serve();
        ActivityController<MainActivity> controller = null;
        try {
            logIn();
            // Clicks are enabled through TestUser before the activity is built.
            TestUser.enableClicks();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            Fragment messages = activity.getSupportFragmentManager().findFragmentByTag("msg");
            runUntil(messages::isAdded);
            activity.findViewById(R.id.rl_tab_msg).performClick();
            assertTrue("the recent match", runUntil(() -> findText(messages.getView(), R.id.name, "Cleo") != null));

            View row = findText(messages.getView(), R.id.name, "Cleo");
            // Climbs from the name text to the row's item_root, the view that gets the long press.
            while (row.getId() != R.id.item_root) {
                row = (View) row.getParent();
            }
            row.performLongClick();
            View content = activity.findViewById(android.R.id.content);
            String unbind = activity.getString(R.string.menu_unbind);
            // The menu's unbind row is matched by its string alone, with no id.
            assertTrue("the row menu", runUntil(() -> findText(content, View.NO_ID, unbind) != null));
            findText(content, View.NO_ID, unbind).performClick();
            ViewGroup reasons = activity.findViewById(R.id.list_items_view);
            assertTrue(runUntil(() -> reasons != null && reasons.getChildCount() > 0));
            // The first reason in the list is the one tapped.
            reasons.getChildAt(0).performClick();
            assertTrue("the unbind", runUntil(() -> sent("/deMatch", "")));

            // After deMatch has gone out, the row must no longer show the match's name.
            assertTrue("the row without her", runUntil(() -> findText(messages.getView(), R.id.name, "Cleo") == null));
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            server.shutdown();
        }
    }

    @Test
    public void homeShowsTheFeedCardsAndSendsShareReportAndLike() throws Exception {
        MockWebServer server = serve();
        try {
            logIn();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The home fragment's view is taken once, right after setup; its cards fill in later
            // when the feed answer arrives.
            View home = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
            assertTrue("the feed card", runUntil(() -> findText(home, R.id.tv_person_name_w, "Ann") != null));
            assertTrue(sent("/feed/reco", ""));

            View card = findText(home, R.id.tv_person_name_w, "Ann");
            // Climbs from the name to the enclosing CardView, so the buttons found next belong to
            // this card and not to the one behind it.
            while (!(card instanceof CardView)) {
                card = (View) card.getParent();
            }
            card.findViewById(R.id.layout_card_moments).performClick();
            // The moments row must start UserMomentsActivity with the card user's id 201 in the
            // userId extra.
            Intent moments = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserMomentsActivity.class.getName(), moments.getComponent().getClassName());
            assertEquals("201", moments.getStringExtra("userId"));

            card.findViewById(R.id.layout_share).performClick();
            // The share must go out as a request whose path carries uid 201.
            assertTrue("the share", runUntil(() -> sent("/share/user?uid=201", "")));

            card.findViewById(R.id.video_btn_more).performClick();
            View content = activity.findViewById(android.R.id.content);
            String complain = activity.getString(R.string.menu_complain);
            assertTrue("the card menu", runUntil(() -> findText(content, View.NO_ID, complain) != null));
            findText(content, View.NO_ID, complain).performClick();
            ViewGroup reasons = activity.findViewById(R.id.list_items_view);
            assertTrue(runUntil(() -> reasons.getChildCount() > 0));
            reasons.getChildAt(0).performClick();
            // The report request's body must hold the card user's uid as a JSON field.
            assertTrue("the report", runUntil(() -> sent("/api/v1/report", "\"uid\":\"201\"")));

            card.findViewById(R.id.btn_like).performClick();
            // The like is checked the same way, on the action endpoint.
            assertTrue("the like", runUntil(() -> sent("/api/v1/action", "\"uid\":\"201\"")));
        } finally {
            server.shutdown();
        }
    }
}
