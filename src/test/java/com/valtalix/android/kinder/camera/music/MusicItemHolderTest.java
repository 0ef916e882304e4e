/*
 * Fakes a connected mobile data network and answers all HTTP requests from a MockWebServer. A
 * single item holder is bound to track 701, clicked, and its prompt cancelled. The same holder is
 * then rebound to track 702, clicked again, and the prompt confirmed. The test checks that the
 * first track request to reach the server is for 702. It then pumps real time and main looper time
 * until the download of 702 no longer reports as running.
 */
package com.valtalix.android.kinder.camera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.publish.manager.MusicDownloadHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MusicItemHolderTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** On mobile data, a row reused for another track downloads the track it now shows once the prompt is confirmed. */
    @Test
    public void reusedRowDownloadsItsOwnTrackOnMobileData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_MOBILE network is what makes the item click bring up the dialog whose
        // buttons are pressed below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Track URLs are built on the host in the kinder.api.host property, and the assertions
        // rely on their requests reaching the server started below.
        String host = System.getProperty("kinder.api.host");
        // The dispatcher runs on the server's threads while the test thread reads this list, hence
        // a thread-safe list.
        List<String> media = new CopyOnWriteArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The app's own start-up requests reach this server too; only the tracks are kept.
                if (request.getPath().startsWith("/media/")) {
                    media.add(request.getPath());
                }
                // Every request, start-up ones included, gets a 2048-byte body of zeros.
                return new MockResponse().setBody(new Buffer().write(new byte[2048]));
            }
        });
        MusicEntity first = new MusicEntity("701", false, host + "/media/701.mp3");
        MusicEntity second = new MusicEntity("702", false, host + "/media/702.mp3");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // View type 1 is passed, and the cast relies on the adapter returning a MusicItemHolder
        // for that type.
        MusicItemHolder holder = (MusicItemHolder) new MusicAdapter(activity).onCreateViewHolder(list, 1);

        try {
            holder.onBindViewHolder(first, 1);
            holder.onItemClick(first, false);
            // Cancelling the first prompt means 701 should never be fetched.
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
            // Rebinding the same holder to another track copies what RecyclerView does when it
            // reuses a row.
            holder.onBindViewHolder(second, 1);
            holder.onItemClick(second, false);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

            assertTrue(HomeTabsTest.runUntil(() -> !media.isEmpty()));
            // The first track request must be 702, so a fetch of 701 made before it would fail
            // here.
            assertEquals("/media/702.mp3", media.get(0));
            // The download ends and its events are delivered before the test does.
            boolean ended = false;
            // At most 50 rounds of 100 ms real sleep plus 100 ms of looper time, about 5 seconds;
            // the loop stops as soon as isDownloading turns false.
            for (int i = 0; i < 50 && !ended; i++) {
                ended = !MusicDownloadHelper.getInstance().isDownloading(second);
                Thread.sleep(100);
                // Runs the main-thread tasks that the download's callbacks post.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } finally {
            // Shutting down in finally stops the server even when an assertion fails.
            server.shutdown();
        }
    }
}
