/*
 * Robolectric tests of the song library inside MyCardEditActivity, with music API replies from a
 * MockWebServer started through TestApiServer. openSongLibrary logs in, starts the editor and taps
 * its song row. Replies arrive on other threads, so the tests pump the main looper with runFor and
 * find rows by text with find. The first test lists album 7, plays a song and makes it the profile
 * song; the second follows a search across two pages linked by nextCursor.
 */
package com.valtalix.android.kinder.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.User;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The song library opened from the profile editor: an album's songs from the server, one played and
 * chosen as the profile song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongFragmentTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @After
    public void logOut() {
        TestUser.logOut();
    }

    @Test
    public void albumSongsLoadAndTheChosenOneBecomesTheProfileSong() throws Exception {
        String audio = System.getProperty("kinder.api.host") + "/tide.mp3";
        // Registers the audio URL with Robolectric's ShadowMediaPlayer as 30000 ms long with no
        // preparation delay, so the player has media for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String body = "{\"result\":0}";
                // Categories list album 7, and the rank list answers only when categoryId is that
                // same 7, so the song is listed only if the album's id is passed on.
                if (path.endsWith("/music/hotQueryAndCategories")) {
                    body = "{\"result\":0,\"hotQueryList\":[],\"categories\":[{\"albumId\":\"7\",\"albumName\":\"Pop\"}]}";
                } else if (path.endsWith("/music/getRankList") && "7".equals(request.getRequestUrl().queryParameter("categoryId"))) {
                    body = "{\"result\":0,\"nextCursor\":\"-1\",\"musicList\":[{\"musicId\":\"s1\",\"musicName\":\"Tide\","
                            + "\"singer\":\"Sol\",\"audioUrl\":\"" + audio + "\"}]}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            MyCardEditActivity editor = openSongLibrary();
            View library = editor.findViewById(R.id.fl_song_container);
            View song = null;
            // Up to 50 rounds of 100 ms, stopping once a view in the library reads exactly Tide.
            for (int i = 0; i < 50 && song == null; i++) {
                runFor(100);
                song = find(library, "Tide");
            }
            assertNotNull("the album's song is not listed", song);

            View row = song;
            // Climbs from the title to the nearest ancestor holding the use button, which is the
            // song's row.
            while (row.findViewById(R.id.fl_song_use) == null) {
                row = (View) row.getParent();
            }
            // A tap on the row plays the song.
            row.findViewById(R.id.fl_item_root).performClick();
            runFor(300);
            SongModel tide = new SongModel();
            tide.musicId = "s1";
            // Only musicId is set on the model, and it is checked together with album id 7.
            assertTrue(SongPlayHelper.getInstance().isPlaying(tide, "7"));

            row.findViewById(R.id.fl_song_use).performClick();
            runFor(300);
            // The chosen song is shown as its name and singer joined by a dash.
            assertEquals("Tide-Sol", ((TextView) editor.findViewById(R.id.tv_song_name)).getText().toString());
        } finally {
            server.shutdown();
        }
    }

    /** A search's next page, asked for as its first page is shown, is listed after it. */
    @Test
    public void searchListsTheNextPageOfResults() throws Exception {
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String cursor = request.getRequestUrl().queryParameter("cursor");
                // Search pages by cursor: 0 gives Tide with nextCursor 2, 2 gives Wave, and other
                // paths get a bare result of 0. Wave therefore appears only if the app asks again
                // with the cursor from the first page.
                String body = !request.getRequestUrl().encodedPath().endsWith("/music/search") ? "{\"result\":0}"
                        : "0".equals(cursor) ? "{\"result\":0,\"nextCursor\":\"2\",\"musicList\":[{\"musicId\":\"s1\",\"musicName\":\"Tide\"}]}"
                        : "2".equals(cursor) ? "{\"result\":0,\"nextCursor\":\"-1\",\"musicList\":[{\"musicId\":\"s2\",\"musicName\":\"Wave\"}]}"
                        : "{\"result\":0,\"musicList\":[]}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            MyCardEditActivity editor = openSongLibrary();
            runFor(300);
            TextView search = editor.findViewById(R.id.tv_search);
            search.setText("t");
            // Hands the send action to the field's editor action listener, as a keyboard's send
            // key would.
            search.onEditorAction(EditorInfo.IME_ACTION_SEND);
            View results = editor.findViewById(R.id.rv_search_result);
            // Waits for the second page; Tide is checked afterwards, so both pages must be listed
            // together.
            for (int i = 0; i < 50 && find(results, "Wave") == null; i++) {
                runFor(100);
            }
            assertNotNull("the first page", find(results, "Tide"));
            assertNotNull("the next page", find(results, "Wave"));
        } finally {
            server.shutdown();
        }
    }

    /** Logs in, opens the card editor from its start and taps its song row. */
    private static MyCardEditActivity openSongLibrary() {
        TestUser.logIn("42", "st", "Ann", User.Gender.FEMALE);
        MyCardEditActivity.start(RuntimeEnvironment.getApplication());
        // start goes through the Application context, so the intent is taken from the shadow's
        // started queue and the activity is built from it by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyCardEditActivity editor = Robolectric.buildActivity(MyCardEditActivity.class, intent).setup().get();
        editor.findViewById(R.id.rl_song_layout).performClick();
        return editor;
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, returning
     * null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Works in 50 ms steps: each sleeps 50 ms, then runs looper tasks due in the next 50 ms.
     * Lengths round up, so 120 gives three steps, 150 ms, and 0 does nothing.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
