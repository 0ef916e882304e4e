/*
 * Drives the publish screen's template flow against a MockWebServer. openTemplates logs in, opens
 * the publish activity and switches to the template tab. The first test taps use and waits for the
 * album screen's intent, checks the unpacked files and the download's cookie, then follows album
 * and editor through to publishing. The second test checks that a template on another host is
 * fetched without a cookie. runFor advances the main looper in 50 ms steps while real time passes,
 * so background threads can finish their work.
 */
package com.valtalix.android.kinder.publish.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.publish.AlbumPublishActivity;
import com.valtalix.android.kinder.publish.EditActivity;
import com.valtalix.android.kinder.publish.PublishActivity;
import com.valtalix.android.kinder.retrofit.RequestParamsProvider;
import com.velbeno.utility.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The publish screen's template tab: the server's templates are listed with their names, the chosen
 * one is downloaded and unpacked, the album publish screen opens with it, its pictures open in the
 * template editor, and the publish step's export is uploaded and published as a moment.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishanFragmentTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void chosenTemplateIsDownloadedUnpackedAndOpensInTheEditor() throws Exception {
        // Builds the template zip in memory: config.json, an image, and an entry under a nested
        // folder with a non-ASCII name. ZipOutputStream writes entry names in UTF-8 by default.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("a.png"));
            out.write(new byte[]{1, 2, 3});
            out.putNextEntry(new ZipEntry("说明/海.txt"));
            out.write(new byte[]{4});
        }
        String host = System.getProperty("kinder.api.host");
        // The zip is served from the API host, so the download goes to the app's own host.
        String zipUrl = host + "/m1.zip";
        // CopyOnWriteArrayList is used because the dispatcher adds entries on server threads while
        // the test thread reads them.
        List<String> paths = new CopyOnWriteArrayList<>();
        List<String> zipCookies = new CopyOnWriteArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Zip downloads record only their Cookie header and stay out of paths.
                if (path.equals("/m1.zip")) {
                    zipCookies.add(request.getHeader("Cookie"));
                    return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
                }
                // Every other request is recorded as "METHOD path", e.g. "POST /upload".
                paths.add(request.getMethod() + " " + path);
                // photoMovie lists one template, m1 named Sea, with the zip address. upload/tokens
                // returns an item id and a token whose endpoint is the host itself, so the upload
                // reaches /upload on this server. Every other path gets a bare success.
                String body = path.endsWith("/photoMovie")
                        ? "{\"result\":0,\"photoMovieInfo\":[{\"materialId\":\"m1\",\"name\":\"Sea\",\"minPics\":1,\"maxPics\":9,\"zip\":\"" + zipUrl + "\"}]}"
                        : path.endsWith("/upload/tokens") ? "{\"result\":0,\"itemId\":\"item-7\",\"tokens\":[{\"token\":\"tk\",\"endpoints\":[\"" + host + "\"]}]}"
                        : "{\"result\":0}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            PublishActivity publish = openTemplates();
            Application app = RuntimeEnvironment.getApplication();
            // The template's page shows its name.
            assertNotNull(HomeTabsTest.findText(publish.findViewById(R.id.kuaishan_view_pager), R.id.tv_ks_title, "Sea"));
            publish.findViewById(R.id.tv_ks_use).performClick();
            Intent next = null;
            // Polls up to 50 times at 100 ms each, about 5 seconds, for the intent the publish
            // screen starts after the download.
            for (int i = 0; i < 50 && next == null; i++) {
                runFor(100);
                next = shadowOf(publish).getNextStartedActivity();
            }

            assertNotNull("the template was not opened", next);
            assertEquals(AlbumPublishActivity.class.getName(), next.getComponent().getClassName());
            // Templates are unpacked into photoMovieDir plus the MD5 of the zip address, so the
            // folder depends only on the URL.
            assertTrue(new File(StoragePaths.photoMovieDir() + Md5Utils.md5(zipUrl), "config.json").exists());
            // A name in UTF-8 keeps its characters.
            assertTrue(new File(StoragePaths.photoMovieDir() + Md5Utils.md5(zipUrl), "说明/海.txt").exists());
            // The app's own host gets the session token with the download.
            assertTrue(zipCookies.toString(), zipCookies.get(0).startsWith(RequestParamsProvider.sidStateKey + "=st;"));

            // The template's album hands the picked pictures to the template editor, which opens.
            AlbumPublishActivity album = Robolectric.buildActivity(AlbumPublishActivity.class, next).setup().get();
            File picture = new File(app.getCacheDir(), "sea.jpg");
            Files.write(picture.toPath(), new byte[]{4, 5, 6});
            // Starting the editor records an intent on the album's shadow, and the next line
            // builds the editor from it.
            EditActivity.startWithPath(album, picture.getPath());
            EditActivity editor = Robolectric.buildActivity(EditActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
            runFor(500);
            // The editor must still be open after half a second and show its focus view, so the
            // picture was accepted.
            assertFalse(editor.isFinishing());
            assertNotNull(editor.findViewById(R.id.focus_metering_view));

            // The export is written out, and 发布 uploads it and publishes the moment.
            clickText(editor.findViewById(R.id.root_layout), "下一步");
            assertTrue(HomeTabsTest.runUntil(() -> editor.getString(R.string.publish).equals(text(editor, R.id.progress_tv))));
            editor.findViewById(R.id.progress_tv).performClick();
            // Waits for the publish request. The upload is then checked with contains, which
            // ignores request order.
            assertTrue(paths.toString(), HomeTabsTest.runUntil(() -> paths.contains("POST /kinder-server/api/v1/moment/publish")));
            assertTrue(paths.toString(), paths.contains("POST /upload"));
        } finally {
            // Runs in finally, so the server stops and the user is logged out even when an
            // assertion fails.
            server.shutdown();
            TestUser.logOut();
        }
    }

    @Test
    public void templateOnAnotherHostIsDownloadedWithoutTheSessionCookie() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes("UTF-8"));
        }
        // The same test server under another name: a host the app does not own.
        String zipUrl = "http://localhost:" + okhttp3.HttpUrl.get(System.getProperty("kinder.api.host")).port() + "/m2.zip";
        List<RecordedRequest> zipRequests = new CopyOnWriteArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/m2.zip")) {
                    zipRequests.add(request);
                    return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
                }
                String body = request.getRequestUrl().encodedPath().endsWith("/photoMovie")
                        ? "{\"result\":0,\"photoMovieInfo\":[{\"materialId\":\"m2\",\"name\":\"Hill\",\"minPics\":1,\"maxPics\":9,\"zip\":\"" + zipUrl + "\"}]}"
                        : "{\"result\":0}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            PublishActivity publish = openTemplates();
            publish.findViewById(R.id.tv_ks_use).performClick();

            // Waits until the download has reached the server, so reading element 0 cannot fail on
            // an empty list.
            assertTrue(HomeTabsTest.runUntil(() -> !zipRequests.isEmpty()));
            // A null Cookie header means the session token was not sent to the other host.
            assertNull(zipRequests.get(0).getHeader("Cookie"));
        } finally {
            server.shutdown();
            TestUser.logOut();
        }
    }

    /** Logs in and opens the publish screen's template tab once its templates are listed. */
    private static PublishActivity openTemplates() throws InterruptedException {
        // Logs in with session token "st", the value the first test expects at the start of the
        // download cookie.
        TestUser.logIn("42", "st", "Ann", User.Gender.FEMALE);
        Application app = RuntimeEnvironment.getApplication();
        PublishActivity.start(app, 1);
        // PublishActivity.start records the intent on the application, and the activity is built
        // from that intent.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        runFor(500);
        // Switches to the template tab by tapping the tab whose text equals that label.
        clickText(publish.findViewById(R.id.rv_tab), "影集");
        // text returns "" until the index view has text, so this waits up to 50 rounds of 100 ms
        // for the templates to be listed. The extra 300 ms afterwards lets the pages settle.
        for (int i = 0; i < 50 && "".equals(text(publish, R.id.current_index_text)); i++) {
            runFor(100);
        }
        runFor(300);
        return publish;
    }

    /**
     * Returns "" when the activity has no view with that id; otherwise the view must be a
     * TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * Clicks every TextView in the subtree whose text equals the label exactly, not just the
     * first. contentEquals compares the CharSequence without converting it to a String.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Each round sleeps 50 ms of real time, then advances the main looper's clock by 50 ms. Rounds
     * repeat while the time spent is below millis, so 500 gives 10 rounds and 120 gives 3 rounds,
     * or 150 ms.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
