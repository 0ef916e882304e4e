/*
 * Drives the moment screens against a MockWebServer. serve() logs in a test user and starts a
 * dispatcher that answers each API path with canned JSON and records every request in asked. Each
 * test then opens an activity, lets the main looper run, and searches the view tree for shown
 * text. next() launches whatever activity another context last started, which follows chains such
 * as notification center to detail and profile to slide. stop() runs after every test to shut the
 * server down and log out.
 */
package com.valtalix.android.kinder.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.square.SquareDetailActivity;
import com.valtalix.android.kinder.login.LoginTest;
import com.valtalix.android.kinder.message.notification.NotificationCenterActivity;
import com.valtalix.android.kinder.retrofit.ApiHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Moments: a user's moment list, a moment's detail with its comments, and a comment sent from it;
 * a liked video moment opened from the notification center with its music, counts and comment
 * sheet; a profile's moments and the slide its video moment opens; a detail that failed to load.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    @BeforeClass
    public static void noNativeLibraries() {
        // Puts SoLoader in its test mode once, before any activity in this class is built.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * A text moment (itemType 3) with 5 likes and 1 comment. It is reused by the list and the
     * detail responses.
     */
    private static final String MOMENT = "{\"itemId\":\"m1\",\"itemType\":3,\"content\":\"hello moments\",\"likeCnt\":5,"
            + "\"cmtCnt\":1,\"authorInfo\":{\"id\":\"7\",\"nickName\":\"Bo\"}}";
    /**
     * The image address points at the API host, so images load from the test server too.
     */
    private static final String PICTURE = "{\"url\":{\"url\":\"" + System.getProperty(ApiHost.PROPERTY) + "/a.png\"},\"width\":3,\"height\":4}";
    private static final String PICTURES = "{\"itemId\":\"m2\",\"itemType\":2,\"content\":\"two pictures\",\"imageInfos\":["
            + PICTURE + "," + PICTURE + "],\"authorInfo\":{\"id\":\"7\",\"nickName\":\"Bo\"}}";
    /**
     * A video moment (itemType 1) with 3 likes and 1 comment. The notification test expects these
     * counts as "3" and "1", and the author's nickname Bo in the music label.
     */
    private static final String VIDEO = "{\"itemId\":\"v1\",\"itemType\":1,\"content\":\"a video\",\"likeCnt\":3,\"cmtCnt\":1,\"videoInfo\":"
            + "{\"videoUrl\":{\"url\":\"" + System.getProperty(ApiHost.PROPERTY) + "/v.mp4\"},\"width\":3,\"height\":4,\"coverImg\":" + PICTURE + "},"
            + "\"authorInfo\":{\"id\":\"7\",\"nickName\":\"Bo\"}}";
    /**
     * Holds one entry per request: the path cut before "&User-Agent", a space, then the body.
     * Tests match on its prefix and content, and print it as the failure message.
     */
    private final List<String> asked = new ArrayList<>();
    private MockWebServer server;

    private void serve() throws Exception {
        TestUser.logIn("42", "st-1");
        server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Cutting at "&User-Agent" drops that parameter and everything after it, e.g.
                // "/list?uid=7&User-Agent=x" is kept as "/list?uid=7". Reading the body consumes
                // it, so the dispatcher reads it only here.
                asked.add(path.split("&User-Agent")[0] + " " + request.getBody().readUtf8());
                // The uid=8 branches must come before the general moment/list and getProfile
                // branches, because those prefixes also match uid=8 requests.
                if (path.startsWith("/kinder-server/api/v1/moment/list") && path.contains("uid=8")) {
                    // The uid 8 moment has no authorInfo and carries its comments inline. This
                    // covers a listed moment without an author.
                    return new MockResponse().setBody("{\"result\":0,\"momentInfos\":[{\"itemId\":\"m8\",\"itemType\":3,"
                            + "\"content\":\"no author here\",\"cmtCnt\":1,\"commentInfos\":[{\"cmtId\":3,\"userId\":\"9\",\"nickName\":\"Cy\","
                            + "\"content\":\"first\"}]}],\"nextCursor\":\"-1\"}");
                } else if (path.startsWith("/kinder-server/api/v1/moment/list")) {
                    return new MockResponse().setBody("{\"result\":0,\"momentInfos\":[" + MOMENT + "],\"nextCursor\":\"-1\"}");
                } else if (path.startsWith("/kinder-server/api/v1/square/detail")) {
                    // Detail requests for itemId v1 get the video moment; every other item gets
                    // the text moment.
                    return new MockResponse().setBody("{\"result\":0,\"momentInfo\":" + (path.contains("itemId=v1") ? VIDEO : MOMENT) + "}");
                } else if (path.startsWith("/kinder-server/api/v1/square/comments")) {
                    return new MockResponse().setBody("{\"result\":0,\"cmtCnt\":1,\"nextCursor\":\"-1\",\"commentInfos\":"
                            + "[{\"cmtId\":1,\"userId\":\"9\",\"nickName\":\"Cy\",\"content\":\"nice one\"}]}");
                } else if (path.startsWith("/kinder-server/api/v1/profile/getProfile") && path.contains("uid=8")) {
                    return new MockResponse().setBody("{\"result\":0,\"momentInfos\":[{\"itemId\":\"m8\",\"itemType\":3,"
                            + "\"content\":\"no author here\"}],\"nextCursor\":\"-1\",\"totalCnt\":1,\"userInfo\":{\"id\":\"8\",\"nickName\":\"Di\"}}");
                } else if (path.startsWith("/kinder-server/api/v1/profile/getProfile")) {
                    return new MockResponse().setBody("{\"result\":0,\"momentInfos\":[" + VIDEO + "," + MOMENT + "," + PICTURES + "],\"nextCursor\":\"-1\","
                            + "\"totalCnt\":3,\"userInfo\":{\"id\":\"7\",\"nickName\":\"Bo\"}}");
                } else if (path.startsWith("/kinder-server/api/v1/square/getMsgList")) {
                    // One message of msgType 1 on moment v1, whose text "a video" is what the
                    // notification center lists.
                    return new MockResponse().setBody("{\"result\":0,\"kinderMsgs\":[{\"msgId\":1,\"msgType\":1,\"itemId\":\"v1\","
                            + "\"momentText\":\"a video\",\"userInfo\":{\"id\":\"9\",\"nickName\":\"Cy\"}}]}");
                } else if (path.startsWith("/comment-server/api/v1/comments")) {
                    // The comment server's reply has a different shape: root ids in rootCmts and
                    // the comments keyed by id in cmtMap.
                    return new MockResponse().setBody("{\"result\":0,\"cmtCnt\":1,\"rootCmts\":[\"1\"],"
                            + "\"cmtMap\":{\"1\":{\"cmtId\":1,\"userId\":\"9\",\"nickName\":\"Cy\",\"content\":\"nice one\"}}}");
                } else if (path.startsWith("/kinder-server/api/v1/square/comment")) {
                    // The reply to a sent comment: comment 2 from user 42 with the text "great".
                    return new MockResponse().setBody("{\"result\":0,\"cmtId\":2,\"userId\":\"42\",\"nickName\":\"Ann\",\"content\":\"great\"}");
                }
                // Any path not listed gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void stop() throws Exception {
        // server stays null when a test fails before it starts one.
        if (server != null) {
            server.shutdown();
        }
        // Logs out the app-wide current user, whichever way the test logged in.
        KwaiApp.ME.logout("test");
    }

    @Test
    public void userMomentsListShowsTheUsersMoments() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMomentsActivity.class)
                .putExtra("userId", "7").putExtra("nick", "Bo");
        Activity activity = Robolectric.buildActivity(UserMomentsActivity.class, intent).setup().get();
        // Runs the looper long enough for the list request and its reply to be handled.
        LoginTest.runFor(1500);

        // The list must be requested for uid 7, the userId passed in the intent.
        assertTrue(asked.toString(), asked.stream().anyMatch(a -> a.startsWith("/kinder-server/api/v1/moment/list?") && a.contains("uid=7")));
        assertNotNull(findText(activity.getWindow().getDecorView(), "hello moments"));
        // A text moment is its text, not the row for moments this version can't show.
        assertNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.im_unsupport_tip)));
    }

    @Test
    public void momentWithoutItsAuthorIsListed() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMomentsActivity.class)
                .putExtra("userId", "8").putExtra("nick", "Di");
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<UserMomentsActivity> controller = Robolectric.buildActivity(UserMomentsActivity.class, intent).setup();
        LoginTest.runFor(1500);

        assertNotNull(findText(controller.get().getWindow().getDecorView(), "no author here"));
        // "first" is the inline comment from the uid 8 list response, so inline comments also show
        // in the list.
        assertNotNull(findText(controller.get().getWindow().getDecorView(), "first"));
        controller.pause().stop().destroy();
    }

    @Test
    public void detailShowsCommentsAndSendsANewOne() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("itemId", "m1");
        MomentDetailActivity activity = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        LoginTest.runFor(1500);
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "hello moments"));
        assertNull(findText(root, activity.getString(R.string.im_unsupport_tip)));
        assertNotNull(findText(root, "nice one"));

        // Tapping the comment icon opens the input dialog fragment tagged CmtInputDialog, which is
        // looked up by that tag below.
        root.findViewById(R.id.iv_m_cmt).performClick();
        LoginTest.runFor(300);
        View input = activity.getSupportFragmentManager().findFragmentByTag("CmtInputDialog").getView();
        ((EditText) input.findViewById(R.id.like_input)).setText("great");
        input.findViewById(R.id.send_btn).performClick();
        LoginTest.runFor(1500);

        // The sent comment's body must carry both the item id m1 and the text as JSON fields.
        assertTrue(asked.toString(), asked.stream().anyMatch(a -> a.startsWith("/kinder-server/api/v1/square/comment?")
                && a.contains("\"itemId\":\"m1\"") && a.contains("\"content\":\"great\"")));
        // The cached moment's count goes from the server's 1 to 2 after one comment is sent.
        assertEquals(2, com.valtalix.android.kinder.moments.cache.MomentStore.getInstance().getMoment("m1").cmtCnt);
        assertNotNull(findText(root, "great"));
    }

    @Test
    public void likedVideoMomentOpensFromTheNotificationCenterWithItsMusicCountsAndComments() throws Exception {
        serve();
        // Records a start intent on the application; next() builds the center activity from that
        // intent.
        NotificationCenterActivity.start(RuntimeEnvironment.getApplication(), 1);
        Activity center = next(RuntimeEnvironment.getApplication());
        assertTrue(HomeTabsTest.runUntil(() -> findText(center.getWindow().getDecorView(), "a video") != null));
        // Tapping the listed message opens the detail for v1, which the server answers with the
        // video moment.
        center.findViewById(R.id.rl_item).performClick();
        Activity detail = next(center);
        View root = detail.getWindow().getDecorView();
        assertTrue(HomeTabsTest.runUntil(() -> findText(root, "Bo的原声") != null));
        assertNotNull(findText(root, "a video"));
        // These are the video moment's cmtCnt 1 and likeCnt 3, shown as text.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_cmt)).getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_like)).getText().toString());

        // Tapping the comment count opens the comment sheet, which must list the server's comment
        // "nice one".
        detail.findViewById(R.id.tv_cmt).performClick();
        assertTrue("the comment sheet", HomeTabsTest.runUntil(() -> findText(root, "nice one") != null));
    }

    @Test
    public void profileListsTheMomentsAndOneOpensTheSlide() throws Exception {
        serve();
        // The uid 7 profile returns three moments in order: video, text, then two pictures.
        ProfileActivity.startProfile(RuntimeEnvironment.getApplication(), "7", 10);
        Activity profile = next(RuntimeEnvironment.getApplication());
        View root = profile.getWindow().getDecorView();
        assertTrue(HomeTabsTest.runUntil(() -> findText(root, "hello moments") != null));
        assertNotNull(findText(root, "a video"));

        // findViewById returns the first cover in the view tree, which belongs to the video moment
        // at the top of the profile list.
        profile.findViewById(R.id.iv_item_cover).performClick();
        Activity slide = next(profile);
        // The first moment is the video: its page shows the text and the music disc with the author's label.
        assertTrue(HomeTabsTest.runUntil(() -> findText(slide.getWindow().getDecorView(), "a video") != null));
        assertNotNull(findText(slide.getWindow().getDecorView(), "Bo的原声"));
        ViewPager pager = slide.findViewById(R.id.vertical_view_pager);
        // One page per moment in the profile response, so 3.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void profileListsATextMomentWithoutCoverOrAuthor() throws Exception {
        serve();
        // The uid 8 profile's only moment has no cover, images or author.
        ProfileActivity.startProfile(RuntimeEnvironment.getApplication(), "8", 10);
        Activity profile = next(RuntimeEnvironment.getApplication());
        assertTrue(HomeTabsTest.runUntil(() -> findText(profile.getWindow().getDecorView(), "no author here") != null));
    }

    @Test
    public void detailThatFailedToLoadTakesATapOnTheCommentBoxWithoutCrashing() throws Exception {
        // Logs in another user and answers every request with 500, so the detail never loads.
        TestUser.logIn("43", "st-3");
        server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        SquareDetailActivity.startByMid(RuntimeEnvironment.getApplication(), "m9", 11);
        // startByMid records the intent on the application, and it is taken from there to build
        // the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SquareDetailActivity> detail = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup();
        try {
            LoginTest.runFor(1500);
            // Taps the comment box on a detail that has no loaded moment.
            detail.get().findViewById(R.id.tv_cmt_view).performClick();
            LoginTest.runFor(300);
            // After the tap, no emoji comment dialog must be attached, and the test must reach
            // this point without throwing.
            assertNull(detail.get().getSupportFragmentManager().findFragmentByTag("cmt_emoji_dialog"));
        } finally {
            // Runs in finally, so the activity is destroyed even when an assertion fails.
            detail.pause().stop().destroy();
        }
    }

    /** Starts the activity the given context started last, as the host would. */
    private static Activity next(Context from) throws Exception {
        // An activity records the intents it starts on its own shadow, while other contexts record
        // them on the application's shadow. The wrong shadow would return null.
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Loads the target class from the intent's component name and brings it to the resumed
        // state with that intent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text contains the given text and that
     * isShown. isShown is true only when the view and all its ancestors are visible and attached.
     * Containment means a search for "a video" also matches longer text that includes it. Returns
     * null when nothing matches.
     */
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
