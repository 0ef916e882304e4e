/*
 * Runs LiveRoomActivity against two local servers. One is a MockWebServer for the HTTP live API,
 * whose startPlay answer names a loopback ServerSocket as the long-connection host. The other is
 * that ServerSocket itself, read and written as frames of a type int, a length int and a protobuf
 * body. Rooms open either from the live tab in MainActivity or through
 * LiveRoomActivity.startSingleRoom, and the startPlay latch holds back the HTTP answer until the
 * room has been set up. Requests are logged as in HomeTabsTest and checked with sent; confirm taps
 * dialogs, and shows finds pushed comments.
 */
package com.valtalix.android.kinder.liveroom;

import static com.valtalix.android.kinder.home.HomeTabsTest.findText;
import static com.valtalix.android.kinder.home.HomeTabsTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.account.login.api.KwaiTokenResponse;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.velbeno.livestream.longconnection.LongConnection;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A live room opened from the live tab or a push, against a live server and the live long connection it names. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Written by the dispatcher on server threads and read on the test thread, hence a
     * copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** The live server answers startPlay once this is let go. */
    private final CountDownLatch startPlay = new CountDownLatch(1);

    @After
    public void logOut() {
        // LiveRoomApi is reached through getInstance and keeps its token response across tests, so
        // it is cleared here so that a bound user does not carry into the next test.
        LiveRoomApi.getInstance().setTokenResponse(null);
        TestUser.logOut();
    }

    private MockWebServer serve(int longConnectionPort) throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                // Matching uses the encoded path without the query, unlike HomeTabsTest, which
                // matches the full path with its query.
                String path = request.getRequestUrl().encodedPath();
                // The recommended and the followed lists both return the same live, stream-9 by
                // anchor 2, so whichever list the tab loads shows it.
                if (path.endsWith("/live/reco") || path.contains("/live/getFollow")) {
                    return new MockResponse().setBody("{\"result\":0,\"liveList\":[{\"streamId\":\"stream-9\",\"anchorId\":\"2\","
                            + "\"status\":1,\"caption\":\"Evening songs\",\"user\":{\"userId\":\"2\",\"nickname\":\"Ann\"}}]}");
                }
                if (path.endsWith("/api/partner/live/startPlay")) {
                    // The server thread waits on the latch for at most 10 s; the await's result is
                    // ignored, so the answer goes out after 10 s even if the latch was never
                    // released.
                    startPlay.await(10, TimeUnit.SECONDS);
                    // The answer names the anchor, lists the long-connection host as loopback at
                    // longConnectionPort, and gives a play address on loopback.
                    return new MockResponse().setBody("{\"result\":1,\"liveStreamId\":\"stream-9\","
                            + "\"author\":{\"user_id\":\"2\",\"user_name\":\"Anchor Ann\"},"
                            + "\"socketHostPorts\":[\"127.0.0.1:" + longConnectionPort + "\"],"
                            + "\"playUrls\":[{\"cdn\":\"local\",\"url\":\"http://127.0.0.1:9/live.flv\"}]}");
                }
                if (path.endsWith("/api/partner/live/gift/list")) {
                    // One gift, id 7 with price 1, that can combo; the gift test looks for giftId
                    // 7 in the sendGift bodies.
                    return new MockResponse().setBody("{\"result\":0,\"gifts\":[{\"id\":7,\"name\":\"Rose\",\"price\":1,\"canCombo\":true,"
                            + "\"picUrl\":[{\"cdn\":\"local\",\"url\":\"http://127.0.0.1:9/rose.png\"}]}]}");
                }
                if (path.endsWith("/feed/abtest")) {
                    return new MockResponse().setBody("{\"result\":0,\"openLive\":true}");
                }
                if (path.endsWith("/wallet/getBalance")) {
                    // A balance of 10 is what lets the gift test's getBalance() check pass once it
                    // is above 0.
                    return new MockResponse().setBody("{\"result\":0,\"balance\":10}");
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
    }

    /** Logged in, opens the live tab and taps the room in its list; the room comes to the front at once. */
    private LiveRoomActivity openFromTheLiveTab() throws Exception {
        // openLive is set on RequestHelper's A/B object before MainActivity is built, so the live
        // tab exists on this first start without waiting for the A/B answer and a second start.
        HomeTabsTest.logIn();
        RequestHelper.getAbTest2().openLive = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment live = main.getSupportFragmentManager().findFragmentByTag("live");
        runUntil(live::isAdded);
        main.findViewById(R.id.rl_tab_live).performClick();
        View lives = live.getView();
        assertTrue("the live list " + requests, runUntil(() -> findText(lives, R.id.tv_live_title, "Evening songs") != null));
        // Two parents up from the title is the list cell, which holds the cover that is tapped.
        View cell = (View) findText(lives, R.id.tv_live_title, "Evening songs").getParent().getParent();
        cell.findViewById(R.id.iv_live_cover).performClick();
        // Robolectric records the room intent instead of starting it, so the room is built by hand
        // from that intent.
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is set up before the latch task is queued, so startPlay is answered only after
        // setup.
        LiveRoomActivity entering = Robolectric.buildActivity(LiveRoomActivity.class, room).setup().get();
        // The live server answers once the app's work on coming to the front (on the init modules' thread) is done.
        new BaseInitModule().runOnModulePool(startPlay::countDown);
        return entering;
    }

    /** Logged in, the room as a push opens it (startSingleRoom); it comes to the front at once. */
    private LiveRoomActivity openFromAPush() {
        // On the push path the latch is released at once, so startPlay answers as soon as it is
        // asked.
        startPlay.countDown();
        HomeTabsTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The room is asked for anchor 2 and stream-9, the live the dispatcher serves; the intent
        // it starts is recorded on the application's shadow and built on the next line.
        LiveRoomActivity.startSingleRoom(app, "2", "stream-9", 6);
        return Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void send(Socket connection, int type, MessageNano message) throws Exception {
        // Writes one long-connection frame: the message type and the body length as big-endian
        // ints from DataOutputStream, then the serialized protobuf. The tests read the app's
        // frames in the same layout.
        byte[] body = MessageNano.toByteArray(message);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.writeInt(type);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    @Test
    public void aRoomFromTheLiveTabEntersItsLongConnectionAndShowsThePushedComments() throws Exception {
        // Port 0 picks a free port, backlog 1 allows one pending connection, and the loopback
        // address keeps the socket on this machine.
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MockWebServer server = serve(live.getLocalPort());
            try {
                LiveRoomActivity room = openFromTheLiveTab();
                // The author name comes from startPlay's author, so once it is shown, startPlay
                // has been answered and the room has the socket host.
                assertTrue(runUntil(() -> "Anchor Ann".contentEquals(((TextView) room.findViewById(R.id.author_name)).getText())));
                // accept gives up with a SocketTimeoutException after 10 s instead of hanging the
                // test.
                live.setSoTimeout(10000);
                try (Socket connection = live.accept()) {
                    DataInputStream in = new DataInputStream(connection.getInputStream());
                    // The app's first frame must be an enter-room frame whose body names stream-9.
                    assertEquals(LongConnection.CS_ENTER_ROOM, in.readInt());
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    assertEquals("stream-9", LiveStreamMessages.CSEnterRoom.parseFrom(body).liveStreamId);

                    LiveStreamMessages.CommentFeed comment = new LiveStreamMessages.CommentFeed();
                    comment.id = "c1";
                    comment.user = new LiveStreamMessages.UserInfo();
                    comment.user.userName = "Bea";
                    comment.content = "Lovely song";
                    LiveStreamMessages.SCFeedPush push = new LiveStreamMessages.SCFeedPush();
                    push.commentFeeds = new LiveStreamMessages.CommentFeed[] {comment};
                    // The comment is pushed as an SC_FEED_PUSH frame holding one CommentFeed.
                    send(connection, LongConnection.SC_FEED_PUSH, push);
                    View comments = room.findViewById(R.id.comment_recycler);
                    // shows matches by substring anywhere under the comment list, because the
                    // content may share a view with other text.
                    assertTrue("the pushed comment", runUntil(() -> shows(comments, "Lovely song")));
                }
            } finally {
                server.shutdown();
            }
        }
    }

    /** When the live server drops the long connection, the room opens a new one and enters again. */
    @Test
    public void aRoomWhoseLongConnectionDropsConnectsAgainAndEntersOnceMore() throws Exception {
        // Opens the room as openFromAPush does, but keeps the controller so the room can be
        // destroyed at the end.
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MockWebServer server = serve(live.getLocalPort());
            startPlay.countDown();
            HomeTabsTest.logIn();
            Application app = RuntimeEnvironment.getApplication();
            LiveRoomActivity.startSingleRoom(app, "2", "stream-9", 6);
            ActivityController<LiveRoomActivity> controller =
                    Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            try {
                assertTrue(runUntil(() -> "Anchor Ann".contentEquals(((TextView) controller.get().findViewById(R.id.author_name)).getText())));
                live.setSoTimeout(10000);
                try (Socket dropped = live.accept()) {
                    // Only the frame's type is read; closing the socket at the end of the
                    // try-with-resources then drops the connection.
                    assertEquals(LongConnection.CS_ENTER_ROOM, new DataInputStream(dropped.getInputStream()).readInt());
                }
                // The second accept blocks, so it runs on its own thread while runUntil keeps the
                // main looper moving for the app to reconnect; the task returns the first int the
                // new connection sends.
                FutureTask<Integer> again = new FutureTask<>(() -> {
                    try (Socket connection = live.accept()) {
                        return new DataInputStream(connection.getInputStream()).readInt();
                    }
                });
                new Thread(again).start();
                assertTrue(runUntil(again::isDone));
                // isDone already held, so get returns at once, and the new connection must open
                // with another enter-room frame.
                assertEquals(LongConnection.CS_ENTER_ROOM, (int) again.get());
            } finally {
                controller.pause().stop().destroy();
                server.shutdown();
            }
        }
    }

    @Test
    public void aBoundUserPicksAGiftInThePanelAndSendsItAndTheOneBesideTheComment() throws Exception {
        // The live gift feature is switched on in RequestHelper's config before the room is
        // opened.
        RequestHelper.getConfig().liveOpenGift = true;
        // A token response with a user id and a service token makes the user count as bound, while
        // the visitor test sets none.
        KwaiTokenResponse bound = new KwaiTokenResponse();
        bound.kwaiUserId = 100;
        bound.serviceToken = "kwai-st";
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MockWebServer server = serve(live.getLocalPort());
            try {
                LiveRoomActivity room = openFromAPush();
                // Bound to Kwai, with the wallet's balance the live tab fetches.
                LiveRoomApi.getInstance().setTokenResponse(bound);
                PayStore.getInstance().refreshBalance();
                View outside = room.findViewById(R.id.fl_gift_outside);
                // Waits until the gift button beside the comment field has a click listener and
                // the balance from /wallet/getBalance has come in.
                assertTrue(runUntil(() -> outside.hasOnClickListeners() && PayStore.getInstance().getBalance() > 0));

                room.findViewById(R.id.iv_gift).performClick();
                View panel = room.findViewById(android.R.id.content);
                // A gift's tile is the parent of its name text; the tile is tapped first, then
                // send.
                assertTrue("the gift panel", runUntil(() -> findText(panel, R.id.tv_gift_name, "Rose") != null));
                ((View) findText(panel, R.id.tv_gift_name, "Rose").getParent()).performClick();
                room.findViewById(R.id.tv_send).performClick();
                // Sending the gift needs the confirmation that confirm taps.
                confirm();
                assertTrue("the picked gift", runUntil(() -> sent("/live/sendGift", "\"giftId\":7")));
                // Clearing the log means the second sendGift check can only pass on the quick
                // gift's own request.
                requests.clear();
                // The panel closes once the gift's combo window has passed.
                assertTrue(runUntil(() -> findText(panel, R.id.tv_gift_name, "Rose") == null));

                // The gift beside the comment field, once its send is confirmed.
                outside.performClick();
                confirm();
                assertTrue("the quick gift", runUntil(() -> sent("/live/sendGift", "\"giftId\":7")));
            } finally {
                server.shutdown();
            }
        }
    }

    @Test
    public void aVisitorIsAskedToBindBeforeSendingAGift() throws Exception {
        RequestHelper.getConfig().liveOpenGift = true;
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MockWebServer server = serve(live.getLocalPort());
            try {
                LiveRoomActivity room = openFromAPush();
                View gift = room.findViewById(R.id.fl_gift_outside);
                // The click listener on the gift button shows that the room has finished wiring
                // it.
                assertTrue(runUntil(gift::hasOnClickListeners));

                // No token response is set in this test, so the user counts as a visitor when the
                // tap comes.
                gift.performClick();
                // The bind card is laid over the room's content.
                assertTrue(runUntil(() -> room.findViewById(R.id.bind_container) != null));
            } finally {
                server.shutdown();
            }
        }
    }

    @Test
    public void aDoubleTapOnTheCommentsLikesTheRoom() throws Exception {
        KwaiTokenResponse bound = new KwaiTokenResponse();
        // Only the user id is set, and the like request must carry it as kwaiUid 104.
        bound.kwaiUserId = 104;
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MockWebServer server = serve(live.getLocalPort());
            try {
                startPlay.countDown();
                HomeTabsTest.logIn();
                LiveRoomApi.getInstance().setTokenResponse(bound);
                Application app = RuntimeEnvironment.getApplication();
                LiveRoomActivity.startSingleRoom(app, "2", "stream-9", 6);
                ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class,
                        shadowOf(app).getNextStartedActivity()).setup();
                View comments = controller.get().findViewById(R.id.comment_recycler);
                long at = SystemClock.uptimeMillis();
                // Two taps 100 ms apart, each a down at (20, 20) and an up 50 ms later, make one
                // double tap on the comment list.
                for (long down : new long[] {at, at + 100}) {
                    comments.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
                    comments.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20, 20, 0));
                }
                assertTrue("the like", runUntil(() -> sent("/live/like", "\"kwaiUid\":\"104\"")));
                controller.pause().stop().destroy();
            } finally {
                server.shutdown();
            }
        }
    }

    private boolean sent(String path, String part) {
        // The same check as HomeTabsTest.sent, run on this class's own log.
        return requests.stream().anyMatch(r -> r.contains(path) && r.contains(part));
    }

    private static void confirm() throws Exception {
        // Waits for a dialog that is still showing, since the latest dialog may be one that has
        // closed, then taps its tv_dialog_btn_text.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_text).performClick();
    }

    private static boolean shows(View view, String text) {
        // Depth first, true when any shown TextView under the view contains text; unlike findText
        // it ignores ids and matches anywhere in the text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
