/*
 * Runs VideoClipV2Activity under Robolectric on files in the app cache. One file is reported by
 * the shadow metadata reader as a 5 s portrait video, and 下一步 must start EditActivity with an
 * identical copy of it. The other holds plain text, so the unsupported-video dialog must appear
 * and its positive button must finish the activity. portraitVideo, which MyCardEditActivityTest
 * also uses, fakes a video by registering metadata for a path rather than by writing real frames.
 */
package com.valtalix.android.kinder.business.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.publish.EditActivity;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** An album video opens in the clip screen as a project, and its 下一步 hands the clip to the editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoClipV2ActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void albumVideoIsClippedAndGoesToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The publish screen, whose album opens the clip screen this way, sets the holder's count to 0.
        PhotoMoviePublishHolder.getInstance().count = 0;
        // "5000" is the duration in milliseconds read back as METADATA_KEY_DURATION, well under
        // the 60000 passed as key_duration.
        File video = portraitVideo(new File(app.getCacheDir(), "walk.mp4"), "5000");

        Intent intent = new Intent(app, VideoClipV2Activity.class).setData(Uri.fromFile(video))
                .putExtra("key_duration", 60000).putExtra("key_adjust_radio", false).putExtra("key_change_range", true);
        VideoClipV2Activity clip = Robolectric.buildActivity(VideoClipV2Activity.class, intent).setup().get();
        // 下一步 refuses (with a toast) until the screen holds the video's project.
        TextView next = clip.findViewById(R.id.tv_title_right_normal);
        assertEquals(clip.getString(R.string.clip_title_next), next.getText().toString());
        // The condition clicks 下一步 each time it is evaluated and holds once an activity has
        // started; peek leaves that start queued for getNextStartedActivity below.
        assertTrue("the clip never went on", HomeTabsTest.runUntil(() -> {
            next.performClick();
            return shadowOf(clip).peekNextStartedActivity() != null;
        }));
        Intent editor = shadowOf(clip).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The whole video, untouched, is written out as the clip.
        File clipped = new File(editor.getStringArrayListExtra("key_path").get(0));
        // Byte equality shows that the file's eight bytes went into the clip unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(clipped.toPath()));
    }

    /** A file the editor cannot open as a video gets the unsupported-video notice, whose 关闭 closes the screen. */
    @Test
    public void unreadableFileShowsTheUnsupportedNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notes = new File(app.getCacheDir(), "notes.mp4");
        // No metadata is registered for this path, so the shadow retriever reports no video
        // properties for it.
        Files.write(notes.toPath(), "not a video".getBytes());
        // As on a device, the platform reads no picture from it either.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        Intent intent = new Intent(app, VideoClipV2Activity.class).setData(Uri.fromFile(notes))
                .putExtra("key_duration", 60000).putExtra("key_adjust_radio", false).putExtra("key_change_range", true);
        VideoClipV2Activity clip = Robolectric.buildActivity(VideoClipV2Activity.class, intent).setup().get();
        String notice = clip.getString(R.string.video_not_support);
        assertTrue("no notice", HomeTabsTest.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && HomeTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message, notice) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(clip.isFinishing());
    }

    /** Writes a small file that the platform's metadata reader gives, as a device would, as a 720x1280 video of the given length. */
    public static File portraitVideo(File video, String durationMs) throws Exception {
        video.getParentFile().mkdirs();
        // Eight fixed bytes give the file content to copy and compare; the video's properties come
        // only from the metadata registered below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Registered under video.getPath(): width 720 and height 1280 make the video portrait, and
        // durationMs goes through as the string a real retriever returns.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return video;
    }
}
