/*
 * Robolectric tests that call XiaomiPushReceiver directly with hand-built Xiaomi messages, then
 * poll with waitFor until the app's response shows up. Three kinds of response are checked: an
 * activity started on the application, a posted notification, or a request recorded by a
 * MockWebServer from TestApiServer. A tap must open LaunchActivity and later produce a click
 * acknowledgement carrying pushInfo. A pass-through message must post a notification, and a
 * register broadcast must reach the manifest's receiver and send its token to the bind endpoint.
 */
package com.valtalix.android.kinder.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.LaunchActivity;
import com.valtalix.android.kinder.setting.activity.SettingActivity;
import com.velbeno.gifshow.push.xiaomi.XiaomiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Push messages as the Xiaomi channel hands them in, with the user logged in and the app in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Runs once for the class, before any test runs app code that may load native libraries
     * through SoLoader.
     */
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TestUser.logIn("42", "t");
    }

    /**
     * The title, body and uri are fixed to the values the tests assert on. The id is spliced in
     * without escaping, so it must hold no quote or backslash.
     */
    private static MiPushMessage message(String id) {
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"id\":\"" + id + "\",\"title\":\"New match\",\"body\":\"Ann likes you too\",\"uri\":\"kinder://message\"}");
        return message;
    }

    /**
     * Polls up to 200 rounds, checking before each one, so a condition already met costs no wait.
     * Each round sleeps 25 ms so worker threads can progress, then runs main-looper tasks due in
     * the next 100 ms. On timeout it returns quietly after about 5 s, and the assertions that
     * follow fail instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void tappingAPushedMessageOpensItsScreen() throws Exception {
        new XiaomiPushReceiver().onNotificationMessageClicked(app, message("tap-1"));
        // getNextStartedActivity removes each intent it returns, so the one found is kept in this
        // array rather than fetched again.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(LaunchActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("kinder://message", opened[0].getDataString());
        // The parsed push rides along as a serializable KwaiPushMsgData extra whose title comes
        // from the content JSON.
        assertEquals("New match", ((KwaiPushMsgData) opened[0].getSerializableExtra("PUSH_MSG_DATA")).mTitle);
    }

    @Test
    public void aPushTappedWhileAScreenIsOpenIsReportedAsClicked() throws Exception {
        // The list is filled on MockWebServer's dispatch thread and read on the test thread, so it
        // must be thread-safe.
        List<String> clicks = new CopyOnWriteArrayList<>();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only click acknowledgements are recorded, by body; every request gets a result
                // of 1.
                if (request.getRequestUrl().encodedPath().endsWith("rest/infra/push/ack/kinder/click")) {
                    clicks.add(request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{\"result\":1}");
            }
        });
        try {
            MiPushMessage message = new MiPushMessage();
            // This content adds a pushInfo value to what message() builds, and the test expects
            // that value in the acknowledgement.
            message.setContent("{\"id\":\"tap-2\",\"title\":\"New match\",\"body\":\"Ann likes you too\",\"uri\":\"kinder://message\",\"pushInfo\":\"back-2\"}");
            new XiaomiPushReceiver().onNotificationMessageClicked(app, message);
            Intent[] opened = new Intent[1];
            waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
            // A screen is already running when the tap's intent arrives, so it gets it as a new intent.
            ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
            screen.newIntent(opened[0]);
            // The wait comes after newIntent because the test expects the running screen's
            // handling of the tap to send the acknowledgement.
            waitFor(() -> !clicks.isEmpty());
            screen.pause().stop().destroy();

            assertTrue(clicks.toString(), clicks.toString().contains("back-2"));
        } finally {
            // The server is shut down in finally, so a failed assertion still releases it before
            // the next test starts its own.
            server.shutdown();
        }
    }

    @Test
    public void aMessageArrivingInTheBackgroundShowsANotificationThatOpensTheApp() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A pass-through message arrives with no system-drawn notification, so any notification
        // found is one the app posted itself.
        new XiaomiPushReceiver().onReceivePassThroughMessage(app, message("arrive-1"));
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New match", shadowOf(notification).getContentTitle().toString());
        assertEquals("Ann likes you too", shadowOf(notification).getContentText().toString());
        // The PendingIntent's shadow gives the intent a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aXiaomiRegistrationReachesTheDeclaredReceiverAndItsTokenTheServer() throws Exception {
        StringBuilder bind = new StringBuilder();
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("rest/infra/push/token/kinder/bind/android")) {
                    bind.append(request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{\"result\":1}");
            }
        });
        try {
            MiPushCommandMessage registered = new MiPushCommandMessage();
            // The register result's single argument is the token expected at the server.
            registered.setCommand("register");
            registered.setCommandArguments(Collections.singletonList("xiaomi-token-7"));
            // The Xiaomi push service's broadcast, handed by the host to the receiver the manifest declares for it.
            Intent broadcast = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                    .putExtra("command", registered);
            // The broadcast is resolved against the receivers declared in the merged manifest for
            // this package.
            List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
            // The first match must be XiaomiPushReceiver. The next statement builds that resolved
            // class by reflection and hands it the broadcast through onReceive, so the test goes
            // through the manifest declaration rather than a direct call.
            assertEquals(XiaomiPushReceiver.class.getName(), declared.get(0).activityInfo.name);
            ((BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, broadcast);
            waitFor(() -> bind.length() > 0);

            assertTrue(bind.toString(), bind.toString().contains("xiaomi-token-7"));
        } finally {
            server.shutdown();
        }
    }
}
