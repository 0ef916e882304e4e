/*
 * Robolectric tests of the main camera screen against a MockWebServer started through
 * TestApiServer, each one shutting the server down in finally. Before each test the four
 * permissions are granted, an Android ID is set and a front camera is registered. The first test
 * follows the face model download, the shutter panel, a sticker tap through the operator and
 * sticker manager, the preview state and a captured picture opening the photo preview. Two tests
 * open the camera from the card editor, record, and end segments with finishSegment. Another test
 * unpacks a two-entry zip and checks the progress it reports.
 */
package com.valtalix.android.kinder.camera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.kuaishou.download2.DirectDelivery;
import com.kuaishou.download2.DownloadCallback;
import com.kuaishou.download2.DownloadTask;
import com.kuaishou.download2.UnzipStage;
import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.business.edit.VideoClipV2ActivityTest;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.business.mine.MyCardEditActivityTest;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.editor.operator.EditorOperator;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.event.CapturePictureEvent;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.HardwareEncodeTestService;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.video.VideoPreviewActivity;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.home.store.HomeCardStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MainCameraActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Each named entry holds the same three bytes, so zipOf("a.bin", "b.bin") gives two 3-byte
     * entries. A repeated name makes ZipOutputStream throw a ZipException, which is rethrown
     * unchecked.
     */
    private static byte[] zipOf(String... entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // try-with-resources closes the zip before toByteArray; closing writes the central
            // directory, and bytes read before it would not form a complete archive.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String entry : entries) {
                    zip.putNextEntry(new ZipEntry(entry));
                    zip.write(new byte[]{1, 2, 3});
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The permissions granted and a front camera, as on a device the camera has run on. */
    @Before
    public void frontCameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Gives ANDROID_ID a fixed value in secure settings for every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void cameraFetchesItsModelOpensWithItsShutterAppliesAStickerAndAShotOpensThePreview() throws Exception {
        // The camera waits for its face model, which the app fetches from the server's config.
        String host = System.getProperty("kinder.api.host");
        CountDownLatch stickerFetched = new CountDownLatch(1);
        CountDownLatch loadingSeen = new CountDownLatch(1);
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The prefix host/res and the resource name model.zip lead the app to request
                // /res/model.zip, which the next branch serves.
                if (request.getPath().startsWith("/kinder-server/api/system/checkMF")) {
                    return new MockResponse().setBody("{\"result\":0,\"prefixes\":[\"" + host + "/res\"],"
                            + "\"model_resource\":\"model.zip\"}");
                }
                if (request.getPath().equals("/res/model.zip")) {
                    // Held until the test has seen the loading hint, which the model's arrival hides.
                    loadingSeen.await(5, TimeUnit.SECONDS);
                    return new MockResponse().setBody(new Buffer().write(zipOf("stdface/model.bin")));
                }
                if (request.getPath().startsWith("/kinder-server/api/v1/stickers")) {
                    // Lists one sticker, s1, whose zip is at /s1.zip; its icon at /s1.png falls
                    // through to 404.
                    return new MockResponse().setBody("{\"status\":0,\"data\":{\"stickerResInfo\":[{\"list\":[{\"materialId\":\"s1\",\"type\":\"body\","
                            + "\"icon\":\"" + host + "/s1.png\",\"zip\":\"" + host + "/s1.zip\"}]}]}}");
                }
                if (request.getPath().equals("/s1.zip")) {
                    // Counting down lets the test's await confirm that the sticker zip was
                    // requested.
                    stickerFetched.countDown();
                    return new MockResponse().setBody(new Buffer().write(zipOf("params.txt")));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<MainCameraActivity> controller;
        MainCameraActivity activity;
        // Declared outside the try so the checks after finally can use it; it ends up holding the
        // service bound to the second activity.
        WesterosService westeros = null;
        try {
            controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
            activity = controller.get();
            // The hint is checked while the model reply is still held; counting down then lets the
            // server answer.
            assertTrue(activity.findViewById(R.id.tv_loading_hint).isShown());
            loadingSeen.countDown();
            // Polls up to 50 times, 100 ms each, which is 5 s, until the WesterosService is bound
            // to the activity.
            for (int i = 0; i < 50 && westeros == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                westeros = Targaryen.getService(activity, ActivityLifeCycleService.class)
                        .getBindActivityLifeCycleService(activity, WesterosService.class);
            }
            // The shutter panel is up as soon as the fetched model lets the camera open.
            assertTrue(activity.findViewById(R.id.btn_capture).isShown());
            // The first activity is torn down, and a second one is built after the model has been
            // fetched.
            controller.pause().stop().destroy();

            // With the model and the permissions in place, the camera opens with its shutter panel up.
            controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
            activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.btn_capture).isShown());
            westeros = Targaryen.getService(activity, ActivityLifeCycleService.class)
                    .getBindActivityLifeCycleService(activity, WesterosService.class);

            // A sticker tap reaches the effect operator, which fetches the sticker and has the
            // activity's sticker manager load it into the engine; the operator hears it applied.
            activity.findViewById(R.id.iv_magic).performClick();
            // The server lists only s1, yet the loop waits for two children and the tap goes to
            // index 1, so s1 sits second in the list.
            RecyclerView stickers = activity.findViewById(R.id.rv_sticker);
            for (int i = 0; i < 50 && stickers.getChildCount() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            stickers.getChildAt(1).performClick();
            assertTrue(stickerFetched.await(5, TimeUnit.SECONDS));
            EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
            // Polls up to 5 s until the operator reports a current sticker.
            for (int i = 0; i < 50 && operator.getCurrentSticker() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("s1", operator.getCurrentSticker().getMaterialId());
            // The sticker manager must hold exactly one material id, s1.
            assertEquals(Collections.singletonList("s1"), BaseStickerManager.getManager(false).getMaterialIds());
        } finally {
            // The server is shut down even when a check fails; the checks after this block need no
            // network.
            server.shutdown();
        }
        // The model zip's only entry is unpacked under the model directory at stdface/model.bin.
        assertTrue(new File(StoragePaths.modelDir(), "stdface/model.bin").exists());
        // Waits up to 2 s, 20 passes of 100 ms, for the camera to reach PreviewState.
        for (int i = 0; i < 20 && westeros.getCameraService().getState() != CameraController.CameraState.PreviewState; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(CameraController.CameraState.PreviewState, westeros.getCameraService().getState());
        // The device encoder check starts beside the camera.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                service -> HardwareEncodeTestService.class.getName().equals(service.getComponent().getClassName())));

        // The stand-in recorder delivers no frame, so the shot is posted as the capture callback
        // posts it; the taken picture opens in the preview.
        String picture = StoragePaths.newPicturePath();
        // Posts a 72 by 128 ARGB bitmap with the fresh picture path, and the idle that follows
        // runs the posted handling.
        EventBus.getDefault().post(new CapturePictureEvent(0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888),
                false, 0, 3, picture));
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview binds its screen, then closes: the stand-in recorder wrote no picture.
        Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup();
        controller.pause().stop().destroy();
    }

    @Test
    public void recordedSegmentIsPreviewedAndUploadedAsTheCardVideo() throws Exception {
        // A CopyOnWriteArrayList because the dispatcher adds from the server's threads while the
        // test reads the list.
        List<String> uploads = new CopyOnWriteArrayList<>();
        MockWebServer server = cameraServer(uploads);
        try {
            MyCardEditActivity editor = MyCardEditActivityTest.editorWithCoverMenuItem(R.id.tv_video_record);
            // The editor's next started intent is the one that opens the camera, so the camera is
            // built with the extras the card editor sends.
            Intent cameraIntent = shadowOf(editor).getNextStartedActivity();
            MainCameraActivity camera = Robolectric.buildActivity(MainCameraActivity.class, cameraIntent).setup().get();
            // runUntil waits until the shutter button exists and is shown.
            assertTrue(HomeTabsTest.runUntil(() -> camera.findViewById(R.id.btn_capture) != null && camera.findViewById(R.id.btn_capture).isShown()));
            // Switches to record mode and allows 1000 ms for the switch before pressing record and
            // waiting 500 ms more.
            camera.findViewById(R.id.tv_switch_record).performClick();
            runFor(1000);
            camera.findViewById(R.id.btn_record).performClick();
            runFor(500);

            File segment = VideoClipV2ActivityTest.portraitVideo(new File(StoragePaths.newTempVideoPath()), "4200");
            // Code 0 with the file's path ends the segment; the other test uses code 1 with an
            // empty path as the failing case.
            finishSegment(camera, 0, segment.getPath());

            // The segment opens in the preview, whose 确定 hands it back through the camera to the card.
            assertTrue(HomeTabsTest.runUntil(() -> shadowOf(camera).peekNextStartedActivity() != null));
            Intent previewIntent = shadowOf(camera).getNextStartedActivity();
            assertEquals(VideoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
            MyCardEditActivityTest.confirmPreviewAndUpload(editor, cameraIntent, camera, previewIntent, uploads, segment);
        } finally {
            server.shutdown();
            // Logs the test user out and resets the card store singleton, so later tests do not
            // start with this user or card.
            TestUser.logOut();
            HomeCardStore.getInstance().reset();
        }
    }

    @Test
    public void cancelledSegmentThatFailsLeavesTheNextOneKept() throws Exception {
        MockWebServer server = cameraServer(new CopyOnWriteArrayList<>());
        try {
            MyCardEditActivity editor = MyCardEditActivityTest.editorWithCoverMenuItem(R.id.tv_video_record);
            ActivityController<MainCameraActivity> controller = Robolectric.buildActivity(MainCameraActivity.class,
                    shadowOf(editor).getNextStartedActivity()).setup();
            MainCameraActivity camera = controller.get();
            // The camera opens in the shoot mode last used.
            assertTrue(HomeTabsTest.runUntil(() -> camera.findViewById(R.id.tv_switch_record) != null && camera.findViewById(R.id.tv_switch_record).isShown()));
            camera.findViewById(R.id.tv_switch_record).performClick();
            runFor(1000);
            camera.findViewById(R.id.btn_record).performClick();
            runFor(500);

            // Leaving the camera mid-segment cancels it, and the recorder reports that segment failed.
            controller.pause();
            finishSegment(camera, 1, "");
            runFor(500);
            controller.resume();
            runFor(500);

            // The next segment is kept and opens in the preview.
            camera.findViewById(R.id.btn_record).performClick();
            // The same camera records again after resume, and this segment ends with code 0 and a
            // real file.
            runFor(500);
            finishSegment(camera, 0, VideoClipV2ActivityTest.portraitVideo(new File(StoragePaths.newTempVideoPath()), "4200").getPath());
            assertTrue(HomeTabsTest.runUntil(() -> shadowOf(camera).peekNextStartedActivity() != null));
            assertEquals(VideoPreviewActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.shutdown();
            TestUser.logOut();
            HomeCardStore.getInstance().reset();
        }
    }

    /** Unpacking a downloaded archive reports the entries done against the archive's total. */
    @Test
    public void unzipProgressCountsTheEntriesDoneOfTheTotal() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File archive = new File(dir, "two.zip");
        // The archive has two entries, so the progress must read 1 of 2 and then 2 of 2.
        Files.write(archive.toPath(), zipOf("a.bin", "b.bin"));
        List<String> progress = new CopyOnWriteArrayList<>();
        DownloadTask task = DownloadTask.builder().setPath(archive.getPath()).setUnzipPath(new File(dir, "two").getPath())
                .setListener(new DownloadCallback.DownloadCallbackAdapter() {
                    @Override
                    public void unzipProgress(int totalSize, int unzipSize) {
                        // Each call is stored as "done of total", for example unzipSize 1 and
                        // totalSize 2 become "1 of 2".
                        progress.add(unzipSize + " of " + totalSize);
                    }
                }).build();
        // Only the task and the delivery are given; the other two arguments are null.
        new UnzipStage().execute(null, task, null, new DirectDelivery());
        assertEquals(Arrays.asList("1 of 2", "2 of 2"), progress);
    }

    /**
     * The face model for the camera, and upload tokens and uploads for the card video, recorded in {@code uploads}.
     * The model is announced until it has been fetched once: each later announcement would download it again and
     * set the camera screen up anew, dropping a segment being recorded.
     */
    private static MockWebServer cameraServer(List<String> uploads) throws IOException {
        String host = System.getProperty("kinder.api.host");
        // An AtomicBoolean because it is set and read on the server's dispatch threads.
        AtomicBoolean modelFetched = new AtomicBoolean();
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // After the model has been fetched, checkMF falls through to a plain {"result":0}
                // reply.
                if (path.startsWith("/kinder-server/api/system/checkMF") && !modelFetched.get()) {
                    return new MockResponse().setBody("{\"result\":0,\"prefixes\":[\"" + host + "/res\"],\"model_resource\":\"model.zip\"}");
                } else if (path.equals("/res/model.zip")) {
                    modelFetched.set(true);
                    return new MockResponse().setBody(new Buffer().write(zipOf("stdface/model.bin")));
                } else if (path.startsWith("/upload?token=tk")) {
                    // Each upload is recorded as method and body size, for example a 2048-byte
                    // POST becomes "POST 2048".
                    uploads.add(request.getMethod() + " " + request.getBodySize());
                }
                // The tokens reply names token tk with this host as its endpoint, so uploads come
                // back to /upload?token=tk. Every other path, uploads included, gets {"result":0}.
                return new MockResponse().setBody(path.contains("/upload/tokens")
                        ? "{\"result\":0,\"tokens\":[{\"token\":\"tk\",\"endpoints\":[\"" + host + "\"]}]}" : "{\"result\":0}");
            }
        });
    }

    /** The stand-in recorder captures no frame: its native side is told the segment ended, as it would be. */
    private static void finishSegment(MainCameraActivity camera, int code, String path) {
        // Finds the WesterosService bound to the camera, then reaches its mDaenerys recorder
        // control, that control's mediaRecorderImpl and that object's internalListener.
        WesterosService westeros = Targaryen.getService(camera, ActivityLifeCycleService.class)
                .getBindActivityLifeCycleService(camera, WesterosService.class);
        Object recorder = ((Daenerys) ReflectionHelpers.getField(westeros, "mDaenerys")).getRecorderControl();
        Object natives = ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "mediaRecorderImpl"), "internalListener");
        // Calls onFinished with the code and a serialized RecordingStats that carries the path and
        // a 4200 ms duration.
        ReflectionHelpers.callInstanceMethod(natives, "onFinished", ClassParameter.from(int.class, code), ClassParameter.from(byte[].class,
                RecordingStats.newBuilder().setPath(path).setDurationMs(4200).build().toByteArray()));
    }

    /**
     * Same scheme as the other runFor: 50 ms real sleeps, each followed by 50 ms of main-looper
     * time, rounded up to whole rounds.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
