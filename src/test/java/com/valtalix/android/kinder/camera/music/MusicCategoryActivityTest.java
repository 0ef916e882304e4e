/*
 * Drives MusicCategoryActivity under Robolectric against a MockWebServer. The library loads a
 * channel list, then that channel's feed pages, and a picked track goes back to the caller as the
 * activity result. Both tests open the library through openLibrary and wait with waitFor, which
 * alternates real sleeps with main-looper idling so network threads and posted UI work both move
 * forward. The second test records every feed cursor requested, so the order of failures, retries
 * and pages is checked, not only the rows shown.
 */
package com.valtalix.android.kinder.camera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MusicCategoryActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Polls up to 50 rounds of 100 ms, about 5 s. It returns quietly on timeout, so callers assert
     * afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The music library as the camera opens it, not from the editor. */
    private static ActivityController<MusicCategoryActivity> openLibrary() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicCategoryActivity.class);
        intent.putExtra("isEdit", false);
        return Robolectric.buildActivity(MusicCategoryActivity.class, intent).setup();
    }

    /** The music library lists a channel's tracks from the server; a downloaded track is picked. */
    @Test
    public void channelTracksAreListedAndOneIsPicked() throws Exception {
        // A fixed ANDROID_ID, so code reading the device id gets a value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String host = System.getProperty("kinder.api.host");
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/feed-server/api/v1/music/channels")) {
                    return new MockResponse().setBody("{\"status\":0,\"data\":{\"channels\":[{\"id\":\"7\",\"name\":\"Pop\"}]}}");
                }
                // The feed is served only for channelId=7, the id the channel list gave, so rows
                // appearing proves the library used it.
                if (path.startsWith("/feed-server/api/v1/music/feeds") && path.contains("channelId=7")) {
                    // nextCursor is -1, as on the last page in the other test, so no second page
                    // is asked for.
                    return new MockResponse().setBody("{\"status\":0,\"data\":{\"nextCursor\":\"-1\",\"feeds\":[{\"vid\":\"501\","
                            + "\"musicName\":\"Summer Wind\",\"artistName\":\"Lin\",\"mp3\":\"" + host + "/media/501.mp3\"}]}}");
                }
                if (path.equals("/media/501.mp3")) {
                    // The track body is 2048 zero bytes; only its arrival matters to the row.
                    return new MockResponse().setBody(new Buffer().write(new byte[2048]));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            ActivityController<MusicCategoryActivity> controller = openLibrary();
            Activity activity = controller.get();
            waitFor(() -> {
                RecyclerView list = activity.findViewById(R.id.rv_music_list);
                // Item count and child count are both checked, because the adapter can hold rows
                // before layout has attached a child to read.
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
            });
            RecyclerView list = activity.findViewById(R.id.rv_music_list);
            assertEquals("Summer Wind", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_music_list_name)).getText().toString());

            list.getChildAt(0).performClick();
            // A tap fetches the track; once downloaded, the row offers it for use.
            waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_item_music_list_use).isShown());
            assertTrue(list.getChildAt(0).findViewById(R.id.tv_item_music_list_use).isShown());
            list.getChildAt(0).findViewById(R.id.tv_item_music_list_use).performClick();
            // Lets the tap's result and finish take effect before they are checked.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The music_entity extra must carry the vid of the tapped row, 501.
            MusicEntity picked = shadowOf(activity).getResultIntent().getParcelableExtra("music_entity");
            assertEquals("501", picked.getVid());
            controller.pause().stop().destroy();
        } finally {
            server.shutdown();
        }
    }

    /** A failed page leaves the rows as they were; after a retry the list pages on. */
    @Test
    public void failedPagesAreRetriedWithoutRepeatingRows() throws Exception {
        // Filled on the dispatcher thread and read by the test thread. String.valueOf turns a
        // request with no cursor into "null".
        List<String> cursors = new CopyOnWriteArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/feed-server/api/v1/music/channels")) {
                    return new MockResponse().setBody("{\"status\":0,\"data\":{\"channels\":[{\"id\":\"8\",\"name\":\"Jazz\"}]}}");
                }
                if (path.startsWith("/feed-server/api/v1/music/feeds")) {
                    String cursor = request.getRequestUrl().queryParameter("cursor");
                    cursors.add(String.valueOf(cursor));
                    // The first request and the first request for page 2 fail.
                    if (cursors.size() == 1 || cursors.size() == 3) {
                        return new MockResponse().setResponseCode(500);
                    }
                    // Any cursor but "2", including none and "0", is served as page 1, with vids
                    // 600 to 611 and next cursor 2. Cursor 2 gets vids 700 to 711 and next cursor
                    // -1.
                    boolean first = !"2".equals(cursor);
                    StringBuilder feeds = new StringBuilder();
                    for (int i = 0; i < 12; i++) {
                        feeds.append(i == 0 ? "" : ",").append("{\"vid\":\"").append(first ? 600 + i : 700 + i)
                                .append("\",\"musicName\":\"Track ").append(i).append("\",\"artistName\":\"Lin\"}");
                    }
                    return new MockResponse().setBody("{\"status\":0,\"data\":{\"nextCursor\":\"" + (first ? "2" : "-1")
                            + "\",\"feeds\":[" + feeds + "]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            ActivityController<MusicCategoryActivity> controller = openLibrary();
            Activity activity = controller.get();
            // The first page fails; the empty view's retry loads it.
            waitFor(() -> activity.findViewById(R.id.tv_empty_retry_connect) != null && activity.findViewById(R.id.tv_empty_retry_connect).isShown());
            activity.findViewById(R.id.tv_empty_retry_connect).performClick();
            RecyclerView list = activity.findViewById(R.id.rv_music_list);
            // 12 rows are one page; the retry must load it exactly once.
            waitFor(() -> list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0);

            // Page 2 fails once: the rows stay as they were, and the next scroll asks again.
            list.scrollBy(0, 100000);
            waitFor(() -> cursors.size() == 3);
            // About another second passes after the failure, so a late or repeated load would show
            // in the count.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Still 12: the failed page neither added nor cleared rows.
            assertEquals(12, list.getAdapter().getItemCount());
            // Scrolling back and then forward again triggers the next request for page 2.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() > 12);
            // 24 is 12 + 12: page 2 was added once, and page 1 was not repeated.
            assertEquals(24, list.getAdapter().getItemCount());
            // The first load sends cursor 0 and fails. The retry sends none, recorded as "null".
            // Page 2 is asked for twice with cursor 2, failing and then succeeding, and with next
            // cursor -1 no fifth request follows.
            assertEquals(Arrays.asList("0", "null", "2", "2"), cursors);
            controller.pause().stop().destroy();
        } finally {
            server.shutdown();
        }
    }
}
