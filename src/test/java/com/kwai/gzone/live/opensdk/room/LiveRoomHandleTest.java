/*
 * Exercises a live room prepared through LivePlaySDK against the API host named by the ApiHost
 * system property. When nothing listens at that host, entering the room must report a pre-connect
 * error to a listener and leave pre-connect undone. When a MockWebServer answers every request
 * with one room info, pre-connect completes and the prepared info's watch count comes from
 * displayWatchingCount. Both tests poll, sleeping and draining the main looper, because the
 * callback and the pre-connect state are reached only as time passes and queued main-thread work
 * runs.
 */
package com.kwai.gzone.live.opensdk.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.kwai.gzone.live.opensdk.CompositeListener;
import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKAgent;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKConfig;
import com.kwai.gzone.live.opensdk.interfaces.LivePrepareInfo;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.Location;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.retrofit.ApiHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomHandleTest {

    /**
     * JUnit builds a new instance for each test, so this reads the property before that test
     * changes it, and restoreHost puts back the value the run started with.
     */
    private final String host = System.getProperty(ApiHost.PROPERTY);

    @After
    public void restoreHost() {
        // A null saved value means the property was unset. System.setProperty rejects a null
        // value, so the property is cleared instead.
        if (host == null) {
            System.clearProperty(ApiHost.PROPERTY);
        } else {
            System.setProperty(ApiHost.PROPERTY, host);
        }
    }

    @Test
    public void enteringARoomWhoseServerIsAbsentReportsAPreConnectError() throws Exception {
        // The API host setting points the live API at a port of this machine where nothing listens.
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:9");
        RoomHandler room = prepareRoom();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Registered under the key "test". Only onPreConnectError is overridden, and each error it
        // receives replaces the last one stored.
        room.addListener("test", new CompositeListener() {
            @Override
            public void onPreConnectError(Throwable t) {
                error.set(t);
            }
        });

        room.enterRoom();
        // Runs up to 200 rounds of 25 ms, about 5 s in all, and stops as soon as an error is
        // stored. Idling the main looper runs whatever has been posted to it by then.
        for (int i = 0; i < 200 && error.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(error.get());
        // The failure must not leave the room marked as pre-connected.
        assertFalse(room.isPreConnectDone());
    }

    @Test
    public void aRoomsInfoGivesItsWatchingCountAsTheWatchCount() throws Exception {
        // Every request, whatever its path, gets the same body: result 1, like count "5" and
        // watching count "9". Because the two counts differ, the assertion can tell them apart.
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(
                        "{\"result\":1,\"liveStreamId\":\"stream\",\"displayLikeCount\":\"5\",\"displayWatchingCount\":\"9\"}");
            }
        });
        try {
            RoomHandler room = prepareRoom();
            room.enterRoom();
            // Uses the same 5 s polling bound as the first test, but here it ends once pre-connect
            // is done.
            for (int i = 0; i < 200 && !room.isPreConnectDone(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // Expects "9", the displayWatchingCount value, not "5", the like count.
            assertEquals("9", room.getPreparedRoomInfo().getWatchCount());
            // Leaves the room before the finally block shuts the server down.
            room.exitRoom();
        } finally {
            server.shutdown();
        }
    }

    /**
     * Starts the SDK singleton with user id "1", device id "test" and an empty Location, then
     * prepares a room for author "2". Both tests call this, so the SDK is started once per test.
     */
    private static RoomHandler prepareRoom() {
        LivePlaySDK.get().startWithConfig(RuntimeEnvironment.getApplication(), LivePlaySDKConfig.builder()
                .agent(new LivePlaySDKAgent() {
                    @Override
                    public String getKwaiUserId() {
                        return "1";
                    }

                    @Override
                    public String accessToken() {
                        return "";
                    }

                    @Override
                    public Location location() {
                        return new Location();
                    }
                })
                .deviceId("test")
                .build());
        // The liveStreamId is "stream", the same value the mock server's room info returns.
        return LivePlaySDK.get().prepareRoom(
                LivePrepareInfo.builder().authorId("2").liveStreamId("stream").source(31).build());
    }
}
