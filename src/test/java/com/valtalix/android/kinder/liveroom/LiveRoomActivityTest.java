package com.valtalix.android.kinder.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.retrofit.RequestHelper;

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

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private final List<String> requests = new CopyOnWriteArrayList<>();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Enters stream-9 of anchor 2 as the program does, against a live server that answers every call. */
    private LiveRoomActivity enterRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveRoomActivity.startSingleRoom(app, "2", "stream-9", 6);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The room is entered on create; it comes to the front once the live server answered (a
        // resume before that ends the entry: see the report).
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).create().start();
        TextView anchor = controller.get().findViewById(R.id.author_name);
        waitFor(() -> "Anchor Ann".contentEquals(anchor.getText()));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private MockWebServer serve() throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/api/partner/live/startPlay")) {
                    return new MockResponse().setBody("{\"result\":1,\"liveStreamId\":\"stream-9\","
                            + "\"author\":{\"user_id\":\"2\",\"user_name\":\"Anchor Ann\"},"
                            + "\"playUrls\":[{\"cdn\":\"local\",\"url\":\"http://127.0.0.1:9/live.flv\"}]}");
                }
                if (path.endsWith("/api/partner/live/gift/list")) {
                    return new MockResponse().setBody("{\"result\":0,\"gifts\":[{\"id\":7,\"name\":\"Rose\",\"price\":1,"
                            + "\"picUrl\":[{\"cdn\":\"local\",\"url\":\"http://127.0.0.1:9/rose.png\"}]}]}");
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
    }

    @Test
    public void enteringARoomShowsItsAnchorFromTheLiveServer() throws Exception {
        MockWebServer server = serve();
        try {
            LiveRoomActivity room = enterRoom();

            assertEquals("Anchor Ann", ((TextView) room.findViewById(R.id.author_name)).getText().toString());
            assertTrue(requests.toString(), requests.stream().anyMatch(p -> p.contains("/api/partner/live/startPlay") && p.contains("author=2")));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void theRoomsGiftIsOfferedAndAVisitorIsAskedToBindBeforeSending() throws Exception {
        RequestHelper.getConfig().liveOpenGift = true;
        MockWebServer server = serve();
        try {
            LiveRoomActivity room = enterRoom();
            View gift = room.findViewById(R.id.fl_gift_outside);
            waitFor(() -> gift.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, gift.getVisibility());

            gift.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The bind card is laid over the room's content.
            assertTrue(room.findViewById(R.id.bind_container) != null);
        } finally {
            server.shutdown();
        }
    }
}
