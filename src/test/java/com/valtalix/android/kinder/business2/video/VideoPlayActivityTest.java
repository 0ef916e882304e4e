/*
 * Robolectric tests of the video play screen. The first test builds a moment with a video, caption
 * and author, and registers a 5000 ms clip for the cache-proxy URL of that video. It starts the
 * screen from a bare list activity, then builds the screen from the captured intent and checks the
 * author and caption views and the result on finish. The second test clears the static source rect
 * by reflection and opens the screen with only a wrapped video, then checks that its texture frame
 * still draws. Both tests advance time with runFor.
 */
package com.valtalix.android.kinder.business2.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.model.CDNUrl;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A moment's video opened from a list, as the moments screens open it: it plays with its author, and
 * closing hands the position back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        // Runs once before any activity is built, so SoLoader calls made by app code do not try to
        // load native libraries in the JVM.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void momentVideoPlaysThroughTheCacheProxyWithItsAuthor() throws Exception {
        Moment moment = new Moment();
        moment.itemId = "m-7";
        moment.content = "sea";
        moment.videoInfo = new VideoInfo();
        moment.videoInfo.photoId = 7;
        moment.videoInfo.videoUrl = new CDNUrl("cdn", "http://cdn.example/v/7.mp4");
        moment.authorInfo = new User();
        moment.authorInfo.userId = "5";
        moment.authorInfo.name = "Ann";
        // ShadowMediaPlayer only plays data sources it has info for, so the info is keyed by the
        // same proxy URL the video's CDN address maps to, with the photo id as the second
        // argument. MediaInfo(5000, 0) means a 5000 ms duration and no preparation delay.
        String source = KwaiApp.getProxyServer().getProxyUrl("http://cdn.example/v/7.mp4", "7");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(5000, 0));

        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The shared-element view is a fresh view that is not attached to any layout. Idling 200
        // ms lets anything start posts run before the started intent is read.
        VideoPlayActivity.start(list, null, moment, 0, new View(list));
        runFor(200);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        // The play screen is built from the exact intent the list sent, so it receives whatever
        // extras start put there.
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // 1000 ms is 20 rounds of runFor, enough for the screen to bind the author and content
        // views.
        runFor(1000);
        assertEquals("Ann", ((TextView) play.findViewById(R.id.tv_m_name)).getText().toString());
        assertEquals("sea", ((TextView) play.findViewById(R.id.tv_m_content)).getText().toString());

        // Closing hands the playing position back to the list.
        play.finish();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(play).getResultCode());
        // A missing extra would come back as the -1 default and fail the check, so the extra must
        // be present and at least 0.
        assertTrue(shadowOf(play).getResultIntent().getLongExtra("video_seek_ts", -1) >= 0);
    }

    @Test
    public void videoOpenedWithoutASourceRectIsDrawn() throws Exception {
        // As when the app is started again on this screen: no list has recorded where the video came from.
        Field sourceRect = VideoPlayActivity.class.getDeclaredField("sourceRect");
        // The null target works only because the field is static; clearing it undoes any value an
        // earlier start in this JVM left behind.
        sourceRect.setAccessible(true);
        sourceRect.set(null, null);
        VideoInfo video = new VideoInfo();
        video.photoId = 8;
        video.videoUrl = new CDNUrl("cdn", "http://cdn.example/v/8.mp4");
        String source = KwaiApp.getProxyServer().getProxyUrl("http://cdn.example/v/8.mp4", "8");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // Unlike start, which carries a whole moment, this intent holds only the Parceler-wrapped
        // video under "video".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("video", Parcels.wrap(video));
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        runFor(200);

        // true would mean a pre-draw listener cancelled the frame.
        assertFalse(play.findViewById(R.id.texture_view_frame).getViewTreeObserver().dispatchOnPreDraw());
    }

    /**
     * Each round sleeps 50 ms of real time and then advances the paused main looper by 50 ms, so
     * background threads get wall time and delayed main-thread tasks fall due. The time is rounded
     * up to whole rounds: 120 runs rounds at 0, 50 and 100, which is 150 ms.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
