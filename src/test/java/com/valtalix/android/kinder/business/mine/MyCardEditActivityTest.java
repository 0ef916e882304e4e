/*
 * Drives the own-card editor MyCardEditActivity in Robolectric against MockWebServer instances
 * started through TestApiServer. One test edits the name and hometown, then checks the profile
 * edit request and the finished result. The others go through the add-video menu to the album and
 * on through photo or video preview, then check that an upload reaches the server and that the
 * card's player is shown and enabled. Activities are chained by hand: each started intent is taken
 * from a shadow, built with Robolectric, and its result fed back with receiveResult. Time passes
 * only through runFor and HomeTabsTest.runUntil. Every test signs in, and @After signs out and
 * resets the card store.
 */
package com.valtalix.android.kinder.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.business.album.AlbumCoverActivity;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.business.edit.VideoClipV2Activity;
import com.valtalix.android.kinder.business.edit.VideoClipV2ActivityTest;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.video.VideoPreviewActivity;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.model.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The own profile editor: the name and hometown are changed and saved to the server; the add-video
 * tile opens the cover menu, whose album picture is previewed, uploaded and shown as the cover; an
 * album video is trimmed in the clip screen, confirmed in the cover preview and uploaded as the card video.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardEditActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        // Puts SoLoader into its test mode before any test in the class, so that native library
        // loads do nothing under the JVM.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** ButterKnife ignores clicks until a click's re-enable runs; an earlier test may have ended before it did. */
    @Before
    public void clicksEnabled() throws Exception {
        TestUser.enableClicks();
    }

    /** The logout leaves the card store's own card in place; the next test's editor builds it anew. */
    @After
    public void logOut() {
        TestUser.logOut();
        HomeCardStore.getInstance().reset();
    }

    @Test
    public void editedNameAndHometownAreSavedAndTheAddVideoTileOpensTheCoverMenu() throws Exception {
        // The server's thread fills this queue and the test thread polls it, so a thread-safe
        // queue is used.
        BlockingQueue<String> edits = new LinkedBlockingQueue<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = "{\"result\":0}";
                // Only /editProfile records its body and answers with a user named Bea. Every
                // other path gets a bare result 0.
                if (request.getRequestUrl().encodedPath().endsWith("/editProfile")) {
                    edits.add(request.getBody().readUtf8());
                    body = "{\"result\":0,\"userInfo\":{\"id\":\"42\",\"nickName\":\"Bea\",\"gender\":\"f\"}}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            // Signs in user 42 named Ann, the name the editor must show first.
            TestUser.logIn("42", "st", "Ann", User.Gender.FEMALE);

            Application app = RuntimeEnvironment.getApplication();
            // The intent that start sends is taken from the application's shadow and built into an
            // activity, so the test holds the instance.
            MyCardEditActivity.start(app);
            Intent intent = shadowOf(app).getNextStartedActivity();
            MyCardEditActivity editor = Robolectric.buildActivity(MyCardEditActivity.class, intent).setup().get();
            TextView name = editor.findViewById(R.id.tv_edit_name);
            assertEquals("Ann", name.getText().toString());

            // The name editor appears after this click, and runFor lets its posted work run before
            // the input is looked up.
            editor.findViewById(R.id.layout_edit_name).performClick();
            runFor(200);
            EditText input = editor.findViewById(R.id.edit_view);
            input.setText("Bea");
            View panel = input;
            // Climbs from the input to the direct child of android.R.id.content, the panel that
            // holds it. Its iv_title_right is looked up inside that panel because the editor has
            // an iv_title_right of its own, which is tapped later to save.
            while (((View) panel.getParent()).getId() != android.R.id.content) {
                panel = (View) panel.getParent();
            }
            panel.findViewById(R.id.iv_title_right).performClick();
            // The name must read Bea at once, before anything has been sent.
            assertEquals("Bea", name.getText().toString());

            editor.findViewById(R.id.layout_edit_home).performClick();
            runFor(100);
            // Tapping finish without picking anything must set the hometown text to the value
            // asserted here.
            editor.findViewById(R.id.finish).performClick();
            assertEquals("北京海淀区", ((TextView) editor.findViewById(R.id.tv_edit_home)).getText().toString());

            // The add-video tile must show the cover menu with the mine_upload_cover title.
            editor.findViewById(R.id.iv_add_video).performClick();
            runFor(100);
            TextView menuTitle = editor.findViewById(R.id.tv_menu_title);
            assertTrue(menuTitle.isShown());
            assertEquals(editor.getString(R.string.mine_upload_cover), menuTitle.getText().toString());

            // Saves the card. The queue is polled up to 50 times, each after 100 ms of runFor,
            // about 5 s before the check gives up.
            editor.findViewById(R.id.iv_title_right).performClick();
            String sent = null;
            for (int i = 0; i < 50 && sent == null; i++) {
                runFor(100);
                sent = edits.poll();
            }
            assertNotNull("no profile edit sent", sent);
            // The sent body is shown if the check fails; it must hold both the new name and
            // "110108".
            assertTrue(sent, sent.contains("Bea") && sent.contains("110108"));
            // Gives the response time to arrive before the result code, the finish and
            // KwaiApp.ME's name are checked.
            runFor(300);
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            assertTrue(editor.isFinishing());
            assertEquals("Bea", KwaiApp.ME.name);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void albumPictureIsPreviewedUploadedAndShownAsTheCover() throws Exception {
        // The server's thread adds entries while the test thread reads them, so a copy-on-write
        // list is used.
        List<String> uploads = new CopyOnWriteArrayList<>();
        MockWebServer server = uploadServer(uploads);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Tapping the album item must start AlbumCoverActivity for a result. Peeking leaves
            // that intent in place, so it can be used for receiveResult below.
            MyCardEditActivity editor = editorWithCoverMenuItem(R.id.tv_video_local);
            Intent album = shadowOf(editor).peekNextStartedActivityForResult().intent;
            assertEquals(AlbumCoverActivity.class.getName(), album.getComponent().getClassName());

            // The album hands its picked picture to the cover preview as AlbumFragment does.
            File picture = new File(app.getCacheDir(), "cover.png");
            // Writes a blank 30 by 40 PNG whose size matches the cover_width and cover_height
            // extras.
            ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
            Intent intent = new Intent(app, PhotoPreviewActivity.class).putExtra(Intent.EXTRA_STREAM, picture.getPath())
                    .putExtra("cover_width", 30).putExtra("cover_height", 40).putExtra("cover_type", 11)
                    .putExtra("need_delete", false);
            PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
            runFor(300);
            // Both parts must hold after 300 ms: the confirm button is shown and the preview has
            // not closed.
            assertTrue("the preview closed", preview.findViewById(R.id.iv_confirm).isShown() && !preview.isFinishing());
            preview.findViewById(R.id.iv_confirm).performClick();
            // Confirming must finish the preview with RESULT_OK. Its result intent is handed to
            // the editor below as if the album had returned it.
            assertTrue(HomeTabsTest.runUntil(preview::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

            // Delivered against the album intent, so the editor receives it as the result of the
            // album request.
            shadowOf(editor).receiveResult(album, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
            assertTrue("no upload", HomeTabsTest.runUntil(() -> !uploads.isEmpty()));
            // Entries have the form "method size", so only the method is checked here.
            assertTrue(uploads.get(0), uploads.get(0).startsWith("POST"));
            // The card's player shows the new cover, enabled again once the upload has completed.
            View player = editor.findViewById(R.id.edit_video_player);
            assertTrue(HomeTabsTest.runUntil(() -> player.isShown() && player.isEnabled()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void albumVideoIsTrimmedPreviewedAndUploadedAsTheCardVideo() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        MockWebServer server = uploadServer(uploads);
        try {
            Application app = RuntimeEnvironment.getApplication();
            MyCardEditActivity editor = editorWithCoverMenuItem(R.id.tv_video_local);
            Intent album = shadowOf(editor).peekNextStartedActivityForResult().intent;
            // The album activity is built only to serve as the source of the clip intent.
            AlbumCoverActivity albumScreen = Robolectric.buildActivity(AlbumCoverActivity.class, album).setup().get();

            // The album hands its picked 15.25 s video to the clip screen as AlbumFragment does.
            File video = VideoClipV2ActivityTest.portraitVideo(new File(app.getCacheDir(), "walk.mp4"), "15250");
            // The video path goes in as the intent's data Uri; key_change_range is passed as it
            // stands.
            Intent clipIntent = new Intent(albumScreen, VideoClipV2Activity.class).putExtra("key_change_range", false)
                    .setData(Uri.parse(video.getPath()));
            VideoClipV2Activity clip = Robolectric.buildActivity(VideoClipV2Activity.class, clipIntent).setup().get();
            // Clicks again in each runUntil round until the clip screen has started an activity,
            // so clicks made before the screen is ready do not fail the test.
            assertTrue("the clip never went on", HomeTabsTest.runUntil(() -> {
                clip.findViewById(R.id.tv_title_right_normal).performClick();
                return shadowOf(clip).peekNextStartedActivity() != null;
            }));

            // The trimmed clip opens in the cover preview, whose 确定 hands it back to the card.
            Intent previewIntent = shadowOf(clip).getNextStartedActivity();
            assertEquals(VideoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
            confirmPreviewAndUpload(editor, album, clip, previewIntent, uploads, video);
        } finally {
            server.shutdown();
        }
    }

    /** A cover whose file is gone by the time its upload starts fails, and the card's upload view shows it. */
    @Test
    public void coverWhoseFileIsGoneWhenItsUploadStartsFails() throws Exception {
        // The recorded uploads are not needed here; only the server's token answer is.
        MockWebServer server = uploadServer(new CopyOnWriteArrayList<>());
        try {
            MyCardEditActivity editor = editorWithCoverMenuItem(R.id.tv_video_local);
            File picture = new File(editor.getCacheDir(), "gone.png");
            ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
            // The upload is started directly through UploadStore with its arguments as they stand,
            // and the file is deleted right after.
            UploadStore.getInstance().uploadVideo(picture.getPath(), new Intent(), 4, 2);
            // Makes sure the file is really gone, so the failure checked below comes from the
            // missing file.
            assertTrue(picture.delete());
            // Polls until the editor's upload view reports FAILED.
            assertTrue(HomeTabsTest.runUntil(() -> editor.mVideoUpload.getStatus() == UploadNewInfo.Status.FAILED));
        } finally {
            server.shutdown();
        }
    }

    /** Signed in, the own card editor with its add-video menu open and the given item tapped. */
    public static MyCardEditActivity editorWithCoverMenuItem(int item) throws Exception {
        // Signs in first, so the editor opens for user 42.
        TestUser.logIn("42", "st", "Ann", User.Gender.FEMALE);
        Application app = RuntimeEnvironment.getApplication();
        MyCardEditActivity.start(app);
        MyCardEditActivity editor = Robolectric.buildActivity(MyCardEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Each tap is followed by 100 ms of runFor, so the menu and the item's action have run
        // before the caller looks.
        editor.findViewById(R.id.iv_add_video).performClick();
        runFor(100);
        editor.findViewById(item).performClick();
        runFor(100);
        return editor;
    }

    /**
     * Opens the video preview the opener started, taps its 确定 and hands its result back; the opener
     * closes with it and hands it to the card editor, which uploads the video's file and shows it in
     * its player once the upload completes.
     */
    public static void confirmPreviewAndUpload(MyCardEditActivity editor, Intent openerIntent, Activity opener,
                                               Intent previewIntent, List<String> uploads, File video) throws Exception {
        // Built from the intent the opener started, so its result answers that request.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        runFor(300);
        preview.findViewById(R.id.iv_confirm).performClick();
        assertTrue(HomeTabsTest.runUntil(preview::isFinishing));
        // The preview's result code and intent go back to the opener against the preview intent,
        // and the opener must finish with them.
        shadowOf(opener).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(opener.isFinishing());
        // The opener's own result then goes to the editor against the intent the editor used to
        // start the opener.
        shadowOf(editor).receiveResult(openerIntent, shadowOf(opener).getResultCode(), shadowOf(opener).getResultIntent());

        View player = editor.findViewById(R.id.edit_video_player);
        // The upload, the shown player and its enabled state are required in a single poll, so the
        // wait lasts until the upload has ended, not just until it has started.
        assertTrue("no upload", HomeTabsTest.runUntil(() -> !uploads.isEmpty() && player.isShown() && player.isEnabled()));
        // The whole file goes in one POST: the recorded body size must equal the file's length in
        // bytes.
        assertEquals("POST " + video.length(), uploads.get(0));
    }

    /** The API server handing out one upload token whose endpoint is itself; uploads lists each upload's method and size. */
    private static MockWebServer uploadServer(List<String> uploads) throws Exception {
        // Read once, when the dispatcher is made. Every token answer lists this value as its only
        // endpoint.
        String host = System.getProperty("kinder.api.host");
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // An upload is recognised by token tk in the query. Each one adds its method and
                // body size, separated by a space.
                if (request.getPath().startsWith("/upload?token=tk")) {
                    uploads.add(request.getMethod() + " " + request.getBodySize());
                }
                // /upload/tokens gets one token, tk, with the host as its only endpoint, in the
                // token and endpoints fields that TokenInfo reads. All other paths get result 0.
                String body = request.getPath().contains("/upload/tokens")
                        ? "{\"result\":0,\"tokens\":[{\"token\":\"tk\",\"endpoints\":[\"" + host + "\"]}]}"
                        : "{\"result\":0}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
    }

    /**
     * Advances in 50 ms steps. Each step sleeps 50 ms of real time for other threads, then moves
     * the main looper's clock by 50 ms and runs whatever falls due. For example, 100 gives two
     * steps, and 120 is rounded up to three steps (spent 0, 50, 100).
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
