package com.valtalix.android.kinder.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.setting.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static MockWebServer serve(String checkUpdateReply) throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("system/checkupdate")) {
                    return new MockResponse().setBody(checkUpdateReply);
                }
                return new MockResponse().setBody("{\"result\":1}");
            }
        });
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    @Test
    public void updateRowOffersTheServersNewVersionOrSaysThereIsNone() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MockWebServer server = serve("{\"result\":0,\"can_upgrade\":true,\"ver\":\"9.9.9\",\"ver_code\":999,"
                + "\"ver_msg\":\"Faster cards\",\"download_url\":\"http://127.0.0.1:18631/kinder.apk\"}");
        try {
            activity.findViewById(R.id.siv_setting_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Faster cards", ((TextView) dialog.findViewById(R.id.version_msg_tv)).getText().toString());
            assertTrue(server.takeRequest().getRequestUrl().encodedPath().endsWith("log-server/api/v1/system/checkupdate"));
        } finally {
            server.shutdown();
        }

        server = serve("{\"result\":0,\"can_upgrade\":false}");
        try {
            ShadowToast.reset();
            activity.findViewById(R.id.siv_setting_update).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.no_new_version),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void logoutUnbindsThePushTokenAndLogsTheUserOut() throws Exception {
        TestUser.logIn("42", "t");
        assertTrue(KwaiApp.ME.isLogin());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MockWebServer server = serve("{\"result\":1}");
        try {
            activity.findViewById(R.id.siv_setting_logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
            waitFor(activity::isFinishing);

            assertTrue(activity.isFinishing());
            assertFalse(KwaiApp.ME.isLogin());
            RecordedRequest unbind = server.takeRequest();
            assertTrue(unbind.getRequestUrl().encodedPath().endsWith("rest/infra/push/token/kinder/unbind/android"));
            assertTrue(unbind.getBody().readUtf8().contains("did="));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aboutRowOpensTheAboutPage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.siv_setting_about).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getData().getPath().endsWith("/html/kinder/app/about/index.html"));
    }
}
