/*
 * Runs the settings screen's update check against a MockWebServer. Every request except /new.apk
 * is answered with an offer of version 9.9.9 whose download_url points back at the server. The
 * test clicks the update row, waits for the latest dialog to show and clicks its update_container.
 * It then waits for the file at UpdateManager's complete path for 9.9.9. The file must match the
 * served bytes, and a notification must exist under the id DefaultPrefs holds.
 */
package com.valtalix.android.kinder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.valtalix.android.kinder.DefaultPrefs;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.setting.activity.SettingActivity;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen's update check: the server offers a new version, the update is taken, and the
 * package downloads in the background with its notification, then is moved to its complete name.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** ButterKnife ignores clicks until a click's re-enable runs; an earlier test may have ended before it did. */
    @Before
    public void clicksEnabled() throws Exception {
        TestUser.enableClicks();
    }

    @Test
    public void offeredUpdateDownloadsInBackgroundWithNotification() throws Exception {
        // 64 * 1024 = 65536 zero bytes. Only the size of the finished file is compared.
        byte[] apk = new byte[64 * 1024];
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The package path is checked first. Any other call, including the update check,
                // gets the offer JSON.
                if (request.getPath().endsWith("/new.apk")) {
                    return new MockResponse().setBody(new Buffer().write(apk));
                }
                String url = System.getProperty("kinder.api.host") + "/new.apk";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"result\":0,\"ver\":\"9.9.9\",\"ver_code\":999,\"can_upgrade\":true,\"force_update\":0,"
                                + "\"ver_msg\":\"better\",\"download_url\":\"" + url + "\"}");
            }
        });
        try {
            // A file left by an earlier run is deleted, so the wait below only ends on this run's
            // download.
            File complete = new File(UpdateManager.getCompleteFilePath("9.9.9"));
            complete.delete();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.siv_setting_update).performClick();
            Dialog dialog = null;
            // Polls up to 100 times at 100 ms each, about 10 s, until the latest dialog exists and
            // is showing. With no dialog at all, the click below fails with a
            // NullPointerException.
            for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
                runFor(100);
                dialog = ShadowDialog.getLatestDialog();
            }
            dialog.findViewById(R.id.update_container).performClick();
            NotificationManager notifications = (NotificationManager) KwaiApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits up to about 10 s for the file to appear under its complete name.
            for (int i = 0; i < 100 && !complete.exists(); i++) {
                runFor(100);
            }
            // Runs the main-looper work that was queued around the move before the checks.
            runFor(200);

            assertEquals(apk.length, complete.length());
            // The notification is looked up by the id stored in DefaultPrefs, so the download and
            // the check must agree on that id.
            assertNotNull(shadowOf(notifications).getNotification(DefaultPrefs.getUpgradeAppDownloadId()));
        } finally {
            server.shutdown();
        }
    }

    /**
     * Same stepping as elsewhere: a real 50 ms sleep lets the download thread progress, then the
     * looper clock moves 50 ms. A value that is not a multiple of 50 rounds up a step.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
